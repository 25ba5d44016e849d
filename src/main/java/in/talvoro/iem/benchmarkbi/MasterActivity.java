/*
 * Runs the app's main screen: a full-screen activity with a navigation drawer whose entries swap
 * fragments into the R.id.frame container through replaceFragment. On create it loads a cached
 * news list from the "ALL_NEWS" file, wires the drawer views, builds the current-affairs
 * sub-category grid, refreshes the list from the network when online, and may then open a fragment
 * or news item named by the launch intent's extras. The shared newsIndices list is what the
 * category filters (swapWithPrimSeco, swapGkOnly, swapPrimaryOnly) read, and getAllNews replaces
 * it and pushes it into homeFragment when a fresh reply arrives. A Google sign-in client lives
 * between onStart and onStop for logOut's use, and both onDestroy and logOut delete files the app
 * stored locally.
 */
package in.talvoro.iem.benchmarkbi;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import in.talvoro.iem.benchmarkbi.adapter.NavGridAdapter;
import in.talvoro.iem.benchmarkbi.fragment.ExamPrepFragment;
import in.talvoro.iem.benchmarkbi.fragment.GkFragment;
import in.talvoro.iem.benchmarkbi.fragment.HomeFragment;
import in.talvoro.iem.benchmarkbi.fragment.IbpsWebFragment;
import in.talvoro.iem.benchmarkbi.fragment.MyDownloadsFragment;
import in.talvoro.iem.benchmarkbi.fragment.NewsFragment;
import in.talvoro.iem.benchmarkbi.fragment.NotificationFragment;
import in.talvoro.iem.benchmarkbi.fragment.QuizFragment;
import in.talvoro.iem.benchmarkbi.fragment.StudyMaterialFragment;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.ui.ExpandableHeightGridView;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the activity, this class is the click listener for every drawer entry wired in
 * init, the NavigationView item listener and the Google client's connection-failure listener, so
 * all of those callbacks land in methods of this one object and share its fields.
 */
public class MasterActivity extends AppCompatActivity implements Scont, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MasterActivity";
    /**
     * Helper built in onCreate from this activity. Every cache file read and write, the stored
     * profile and login-type lookups, the FCM token flag and the online check go through it, so it
     * must exist before getAllNews, checkBranch, setUserDetails, sendTokenIfRefreshed or any of
     * their callbacks run.
     */
    Filler filler;

    /**
     * Two stacked images in the drawer header: profile_image receives the photo Picasso loads,
     * while profile_image_bg shows a default account icon when there is no URL or the load fails.
     * init hides the background one, and setUserDetails decides which of the two ends up visible.
     */
    ImageView profile_image, profile_image_bg;
    /**
     * Drawer entries handled in onClick, plus news_category_tx, the heading above the content
     * frame that is set to the chosen category or blanked by entries that show non-news content,
     * and the two header lines filled by setUserDetails.
     */
    TextView news_category_tx, nav_bookmark_tx, nav_study_material_tx,
            nav_downloads_tx, nav_logout_tx, nav_quiz_tx, nav_ibps_guide_tx, nav_paid_material_tx, user_name_tx, user_mail_tx;

    /**
     * More drawer entries. Each one's left compound drawable is switched between a white icon and
     * a blue-grey icon in onClick, and that icon is the only marker of which entry is active.
     */
    TextView nav_current_affairs_tx, nav_gk_updates_tx, nav_exam_prep_tips_tx
            , nav_settings_tx, nav_notification_tx, nav_about_tx;
    /**
     * subCategory_layout holds the sub-category grid and is shown or hidden beneath the
     * current-affairs row; nav_current_affairs_layout is that row, and it is the view that
     * receives the toggle click, not nav_current_affairs_tx.
     */
    LinearLayout subCategory_layout, nav_current_affairs_layout;
    /**
     * nav_button opens the drawer from the main screen; collapse_ib is the arrow that the rotate
     * and rotate_reverse animators turn when the sub-category panel opens or closes.
     */
    ImageButton nav_button, collapse_ib;
    NavigationView navigationView;
    DrawerLayout drawer_layout;
    /**
     * Last fragment built by checkBranch for a study material or exam prep link; the same field is
     * reused by both branches and is not read anywhere else in this class.
     */
    Fragment fragment;
    /**
     * Built anew in every onStart and disconnected in every onStop, so it is null until the first
     * onStart; logOut reads it only from a click, which comes after the activity has started.
     */
    GoogleApiClient mGoogleApiClient;
    StudyMaterialFragment studyMaterialFragment;
    /**
     * Set only by startHomeFragment. getAllNews uses it to hand a fresh list to the home screen,
     * and it stays null when the cache was empty at create time, in which case fresh data reaches
     * newsIndices alone.
     */
    HomeFragment homeFragment;
    /**
     * Filled and wired by setSubCategoryList; its cell positions 0 to 14 map to the parallel lists
     * built there.
     */
    ExpandableHeightGridView sub_category_grid;
    /**
     * 0 while the sub-category panel is hidden and 1 while it is shown. onClick flips it on each
     * tap of the current-affairs row and hideSubMenus sets it back to 0, which keeps the arrow's
     * rotation in step with the panel.
     */
    int scl_visibility = 0;
    /**
     * True for two seconds after a first back press with the drawer closed; only a second press
     * inside that window lets the activity close.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Shared news list: loaded from the ALL_NEWS cache in onCreate, replaced by getAllNews only on
     * a non-empty reply, and read by every swap method. It is null when there is no cache and no
     * reply has arrived yet, and the swap methods each treat that case in their own way.
     */
    public List<NewsIndex> newsIndices;
    /**
     * Loading dialog made once from filler in onCreate; checkBranch shows it while handling a
     * launch link and closes it either right after its switch or in the network callback.
     */
    ProgressDialog dialog;

    // Delete Temporary Material Files
    @Override
    protected void onDestroy() {
        // Only entries directly inside files/documents are deleted; the folder itself is kept.
        // Each delete is tried once and a failure is only logged, after which the loop moves on to
        // the next name.
        File fileDocDir = new File(getFilesDir() + "/documents");
        if (fileDocDir.exists()) {
            String[] fileList = fileDocDir.list();
            for (String aFileList : fileList) {
                File file = new File(fileDocDir, aFileList);
                if (file.delete()) { // Delete the file here
                    Log.i(TAG, "onDestroy: File Deleted");
                } else {
                    Log.i(TAG, "onDestroy: Not deleted");
                }
            }
        } else Log.i(TAG, "onDestroy: Not Exist");
        // The superclass teardown runs after the cleanup, so the activity's files folder is still
        // reachable through getFilesDir while the loop runs.
        super.onDestroy();
    }

    /**
     * Builds the screen in a fixed order: layout, Filler and dialog, cached list, views,
     * listeners, sub-category grid, network refresh, home fragment, intent link, header and token
     * upload. All of it sits in one try, so an exception in any step is printed and every later
     * step is skipped, leaving the screen only partly set up instead of crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // The full-screen flag hides the status bar for this window only.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Filler must come first because the loading dialog, the cache read and every later
            // network step depend on it.
            filler = new Filler(MasterActivity.this);
            dialog = filler.getLoadingProgressDialog();
            // The cached "ALL_NEWS" file written by getAllNews on an earlier run is read first.
            // This lets the home screen open from cached data before, or without, any network
            // reply. An unreadable cache is passed over, so the rest of the screen is still set up.
            try {
                // When the file is absent, newsIndices stays null, which getDataForFragment treats
                // as nothing to show and the category filters treat as an empty list.
                if (new File(getFilesDir(), "ALL_NEWS").exists()) newsIndices = filler.fileToPojo("ALL_NEWS", NewsIndex.class);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
            // init must run before the listener registration and setSubCategoryList below, because
            // both use views that init looks up.
            init();
            Log.i(TAG, "onCreate: tokken " + filler.getFCMToken());
            // Menu items of the NavigationView then route to onNavigationItemSelected, which only
            // closes the drawer; the working drawer entries are the text views wired in init.
            navigationView.setNavigationItemSelectedListener(this);
            // The grid is built before any network reply; its clicks filter whatever newsIndices
            // holds at the moment of the tap, so a later refresh is picked up without rebuilding
            // it.
            setSubCategoryList();
            // A fresh news list is only requested when online. Otherwise the cached list read above
            // is all this screen works with.
            if (filler.isOnline()) {
                // getAllNews returns at once; its reply arrives later and may refresh the home
                // fragment that getDataForFragment creates just below.
                getAllNews();
            } else showToast("Please check your Network Connection..");
            // A launch intent carrying "NEWS_ID" opens a specific fragment or news item. checkBranch
            // runs after getDataForFragment, so its fragment replaces the home fragment.
            getDataForFragment();
            // With no "NEWS_ID" extra, checkBranch does nothing and the home fragment from
            // getDataForFragment stays on screen.
            checkBranch();
            // Header text comes from stored profile data, so it is shown even offline.
            setUserDetails();
            // Only the closed event does anything: every close collapses the sub-category panel,
            // so the drawer always opens next time with the panel folded.
            DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    hideSubMenus();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            };
            drawer_layout.addDrawerListener(mDrawerListener);
            // Runs last; it only contacts the server when the stored refreshed flag is set.
            sendTokenIfRefreshed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full news list. The body is read as gzip-compressed UTF-8 JSON and only a
     * top-level "result" field is used. newsIndices is replaced only by a non-empty parse, so an
     * empty, malformed or failed reply keeps the list from the cache, and errors are only logged.
     */
    private void getAllNews() {
        Log.i(TAG, "getAllNews: ");
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch homeFragment and its views
        // directly.
        apil.getAllNews().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // A body that is not gzip data makes GZIPInputStream throw an IOException,
                        // which lands in the catch below with nothing changed.
                        GZIPInputStream gStream = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);
                        // A reply without "result" is passed over silently: neither the cache nor
                        // newsIndices changes.
                        if (jsonObject.has("result")) {
                            Log.i(TAG, "onResponse: success");
                            // The result text is used twice: stored as-is for the next launch,
                            // then parsed into NewsIndex objects for this run.
                            String result = jsonObject.getString("result");
                            // The raw result string is written to the cache first, so the next
                            // launch reads it in onCreate even if parsing below yields nothing.
                            filler.stringToFile(result, "ALL_NEWS");
                            List<NewsIndex> nwsIndices = filler.stringToPojo(result, NewsIndex.class);
                            // A null or empty parse leaves newsIndices as it was, even though the
                            // cache file has just been overwritten with that result.
                            if (nwsIndices != null && nwsIndices.size() > 0) {
                                newsIndices = nwsIndices;
                                // homeFragment exists only if the screen opened from a non-empty
                                // cache; otherwise the fresh list is kept in newsIndices but no
                                // fragment is created from it here.
                                if (homeFragment != null) {
                                    homeFragment.newsIndices = newsIndices;
                                    // The fragment's onStart is invoked by hand only while it is
                                    // visible, after its newsIndices field has been set to the new
                                    // list.
                                    if (homeFragment.isVisible()) homeFragment.onStart();
                                }
                            }
                        }
                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        Log.i(TAG, "onResponse: error");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure: ");
                t.printStackTrace();
            }
        });
    }

    //----------------- Set Navigation Sub Menu Content.-------------------//
    private void setSubCategoryList() {
        // The three lists are parallel: index i of sub_category (title string), images (grey icon)
        // and drawables (cell background) all describe grid cell i, so they must keep the same
        // length, 15 here, and the same order. The 0 entries at index 14 are placeholders for an
        // empty last cell.
        List<Integer> sub_category = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
        List<Drawable> drawables = new ArrayList<>();
        sub_category.add(R.string.trending);
        sub_category.add(R.string.national);
        sub_category.add(R.string.international);
        sub_category.add(R.string.appointments);
        sub_category.add(R.string.awards_amp_honors);
        sub_category.add(R.string.banking_news);
        sub_category.add(R.string.business_news);
        sub_category.add(R.string.sports_news);
        sub_category.add(R.string.agreements_amp_mous);
        sub_category.add(R.string.science_amp_technology);
        sub_category.add(R.string.books_amp_authors);
        sub_category.add(R.string.obituaries);
        sub_category.add(R.string.important_days);
        sub_category.add(R.string.important_days);
        sub_category.add(0); // Empty
        // Backgrounds repeat the pattern 01, 02, 02, 01 from index 0; changing a position's title
        // or icon does not change its background.
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_01));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        drawables.add(ContextCompat.getDrawable(this, R.drawable.submenu_grid_02));
        images.add(R.drawable.ic_trending_up_blue_grey_500_24dp);
        images.add(R.drawable.ic_account_balance_blue_grey_500_24dp);
        images.add(R.drawable.ic_public_blue_grey_500_24dp);
        images.add(R.drawable.ic_event_note_blue_grey_500_24dp);
        images.add(R.drawable.ic_pages_blue_grey_500_24dp);
        images.add(R.drawable.ic_card_travel_blue_grey_500_24dp);
        images.add(R.drawable.ic_business_center_blue_grey_500_24dp);
        images.add(R.drawable.ic_pool_blue_grey_500_24dp);
        images.add(R.drawable.ic_description_blue_grey_500_24dp);
        images.add(R.drawable.ic_lightbulb_outline_blue_grey_500_24dp);
        images.add(R.drawable.ic_import_contacts_blue_grey_500_24dp);
        images.add(R.drawable.ic_info_outline_blue_grey_500_24dp);
        images.add(R.drawable.ic_today_blue_grey_500_24dp);
        images.add(R.drawable.ic_today_blue_grey_500_24dp);
        images.add(0); // Empty
        NavGridAdapter adapter;
        // adapter is assigned once, so it is effectively final and the click listener below can
        // call changeData on it.
        adapter = new NavGridAdapter(this, sub_category, images, drawables);
        sub_category_grid.setAdapter(adapter);
        sub_category_grid.setExpanded(true);
        sub_category_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemSelected: position " + position);
                // A fresh grey icon list is rebuilt on every tap and passed to changeData with the
                // tapped position and that position's white icon. It must match the images list
                // above entry for entry, or a cell would get another category's icon.
                List<Integer> images = new ArrayList<>();
                images.add(R.drawable.ic_trending_up_blue_grey_500_24dp);
                images.add(R.drawable.ic_account_balance_blue_grey_500_24dp);
                images.add(R.drawable.ic_public_blue_grey_500_24dp);
                images.add(R.drawable.ic_event_note_blue_grey_500_24dp);
                images.add(R.drawable.ic_pages_blue_grey_500_24dp);
                images.add(R.drawable.ic_card_travel_blue_grey_500_24dp);
                images.add(R.drawable.ic_business_center_blue_grey_500_24dp);
                images.add(R.drawable.ic_pool_blue_grey_500_24dp);
                images.add(R.drawable.ic_description_blue_grey_500_24dp);
                images.add(R.drawable.ic_lightbulb_outline_blue_grey_500_24dp);
                images.add(R.drawable.ic_import_contacts_blue_grey_500_24dp);
                images.add(R.drawable.ic_info_outline_blue_grey_500_24dp);
                images.add(R.drawable.ic_today_blue_grey_500_24dp);
                images.add(R.drawable.ic_today_blue_grey_500_24dp);
                images.add(0); // Empty
                String secondary_category;
                // Cases 0 to 12 match grid positions; each sets the white icon, closes the drawer
                // and filters newsIndices by the current-affairs row's label as main category and
                // the tapped title as sub-category. Positions 13 and 14 have no case, so tapping
                // them changes nothing. Example: tapping position 5 keeps items whose sub-category
                // equals the banking_news string.
                switch (position) {
                    case 0:
                        adapter.changeData(images, position, R.drawable.ic_trending_up_white_24dp);
                        secondary_category = getResources().getString(R.string.trending);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        // The main category is taken from the label's displayed text, so that text
                        // must equal the main_category values in the data for any item to match.
                        String mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 1:
                        adapter.changeData(images, position, R.drawable.ic_account_balance_white_24dp);
                        secondary_category = getResources().getString(R.string.national);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 2:
                        adapter.changeData(images, position, R.drawable.ic_public_white_24dp);
                        secondary_category = getResources().getString(R.string.international);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 3:
                        adapter.changeData(images, position, R.drawable.ic_event_note_white_24dp);
                        secondary_category = getResources().getString(R.string.appointments);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 4:
                        adapter.changeData(images, position, R.drawable.ic_pages_white_24dp);
                        secondary_category = getResources().getString(R.string.awards_amp_honors);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 5:
                        adapter.changeData(images, position, R.drawable.ic_card_travel_white_24dp);
                        secondary_category = getResources().getString(R.string.banking_news);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 6:
                        adapter.changeData(images, position, R.drawable.ic_business_center_white_24dp);
                        secondary_category = getResources().getString(R.string.business_news);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 7:
                        adapter.changeData(images, position, R.drawable.ic_pool_white_24dp);
                        secondary_category = getResources().getString(R.string.sports_news);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 8:
                        adapter.changeData(images, position, R.drawable.ic_description_white_24dp);
                        secondary_category = getResources().getString(R.string.agreements_amp_mous);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 9:
                        adapter.changeData(images, position, R.drawable.ic_lightbulb_outline_white_24dp);
                        secondary_category = getResources().getString(R.string.science_amp_technology);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 10:
                        adapter.changeData(images, position, R.drawable.ic_import_contacts_white_24dp);
                        secondary_category = getResources().getString(R.string.books_amp_authors);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 11:
                        adapter.changeData(images, position, R.drawable.ic_info_outline_white_24dp);
                        secondary_category = getResources().getString(R.string.obituaries);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                    case 12:
                        adapter.changeData(images, position, R.drawable.ic_today_white_24dp);
                        secondary_category = getResources().getString(R.string.important_days);
                        drawer_layout.closeDrawer(GravityCompat.START);
                        mainCategory = nav_current_affairs_tx.getText().toString();
                        swapWithPrimSeco(mainCategory, secondary_category);
                        break;
                }
            }
        });
    }

    /**
     * Called from onClick when the panel is open and from the drawer-closed listener on every
     * close, whether or not the panel was open, so the reverse rotation can run while the panel is
     * already hidden.
     */
    private void hideSubMenus() {
        subCategory_layout.setVisibility(View.GONE);
        scl_visibility = 0;
        Animator animator = AnimatorInflater.loadAnimator(MasterActivity.this, R.animator.rotate_reverse);
        animator.setTarget(collapse_ib);
        animator.start();
    }

    /**
     * Opens the home fragment only when the cached list is non-empty. A null list is only logged
     * and an empty one is passed over silently, so with no usable cache the frame stays empty
     * until the user picks an entry or a link opens something.
     */
    private void getDataForFragment() {
        if (getIntent() != null) {
            if (newsIndices != null) {
                if (newsIndices.size() > 0) {
                    startHomeFragment();
                }
            } else Log.i(TAG, "onCreate: newsIndices " + newsIndices);
        } else {
            Log.i(TAG, "onCreate: No Data found");
        }
    }

    /**
     * Keeps a reference in homeFragment so getAllNews can push later replies into it. The list
     * goes in the bundle under "NewsIndices", the same key used for every news list passed in this
     * class.
     */
    private void startHomeFragment() {
        homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("NewsIndices", (ArrayList<? extends Parcelable>) newsIndices);
        homeFragment.setArguments(args);
        replaceFragment(homeFragment);
    }


    //------------------branch implement-------------------//
    private void checkBranch() {
        // Handles a launch intent that names content by "NEWS_ID". "1000" opens study material for
        // a "filename" and "category" using the cached "PaidMaterial" list, "2000" opens exam prep
        // for a "filename", and any other id is fetched from the server and opened in
        // NewsViewPage. Offline, only a toast is shown; without the extra, nothing happens.
        if (getIntent() != null) {
            final String newsID = getIntent().getStringExtra("NEWS_ID");
            if (newsID != null) {
                if (filler.isOnline()) {
                    // The dialog is shown for every id; the two local cases close it just after
                    // the switch, while the server case closes it inside its callback.
                    dialog.show();
                    Log.i(TAG, "onResponse: newsID " + newsID);
                    switch (newsID) {
                        case "1000":
                            String fileName = getIntent().getStringExtra("filename");
                            String category = getIntent().getStringExtra("category");
                            Log.i(TAG, "checkBranch: newsID " + newsID);
                            Log.i(TAG, "checkBranch: fileName " + fileName);
                            try {
                                // If this cache yields null or an empty list, or reading it
                                // throws, no fragment is opened and the home fragment stays in the
                                // frame.
                                List<PaidMaterial> indices = (List<PaidMaterial>) filler.fileToPojo("PaidMaterial", PaidMaterial.class);
                                if (indices != null && indices.size() > 0) {
                                    // Arguments passed: filename, category, type "StudyMaterial"
                                    // and the whole PaidMaterial list under "PaidMaterial".
                                    fragment = new StudyMaterialFragment();
                                    Bundle args = new Bundle();
                                    args.putString("filename", fileName);
                                    args.putString("category", category);
                                    args.putString("type", "StudyMaterial");
                                    args.putParcelableArrayList("PaidMaterial", (ArrayList<? extends Parcelable>) indices);

                                    fragment.setArguments(args);
                                    replaceFragment(fragment);
                                }
                            } catch (IOException | ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "2000":
                            Log.i(TAG, "checkBranch: newsID " + newsID);
                            fileName = getIntent().getStringExtra("filename");
                            // The exam prep link needs no cache; only filename and type "ExamPrep"
                            // are passed, so it opens even when no material list has been stored.
                            fragment = new ExamPrepFragment();
                            Bundle args = new Bundle();
                            args.putString("filename", fileName);
                            args.putString("type", "ExamPrep");

                            fragment.setArguments(args);
                            replaceFragment(fragment);
                            break;
                        default:
                            // Any other id is treated as a single news id and fetched from the
                            // server on its own.
                            apil.getNews(newsID).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // Dismissed first, so the dialog closes whether the reply is
                                    // good, bad or unparseable.
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try {
                                            GZIPInputStream gStream = new GZIPInputStream(response.body().byteStream());
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
                                            String raw_string = filler.streamToString(reader);
                                            JSONObject jsonObject = new JSONObject(raw_string);
                                            if (jsonObject.has("result")) {
                                                Log.i(TAG, "onResponse: success");
                                                String result = jsonObject.getString("result");

                                                List<NewsIndex> nwsIndices = filler.stringToPojo(result, NewsIndex.class);

                                                // Only the first item of the result list is opened
                                                // in NewsViewPage; any further items are ignored.
                                                if (nwsIndices != null && nwsIndices.size() > 0) {
                                                    Intent intent = new Intent(MasterActivity.this, NewsViewPage.class);
                                                    intent.putExtra("NewsIndex", nwsIndices.get(0));
                                                    startActivity(intent);
                                                }
                                            }
                                            // A "message" field is shown to the user whether or
                                            // not a "result" was also present in the same reply.
                                            if (jsonObject.has("message")) {
                                                String msg = jsonObject.getString("message");
                                                showToast(msg);
                                            }
                                        } catch (IOException | ClassNotFoundException | JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Log.i(TAG, "onResponse: getNews success");
                                    } else Log.i(TAG, "onResponse: failure");
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Log.i(TAG, "onFailure: ");
                                    t.printStackTrace();
                                    dialog.dismiss();
                                }
                            });
                            break;
                    }
                    // enqueue returns at once, so this runs before the default branch's callback;
                    // that branch's dialog stays until the callback closes it.
                    if (dialog.isShowing() && (newsID.equals("1000") || newsID.equals("2000"))) dialog.dismiss();
                } else showToast("Please check your Network Connection..");

            }
        }
    }

    /**
     * Fills the drawer header from stored profile data. A URL that is blank after trim shows the
     * default icon at once; otherwise Picasso loads the photo fitted and centre-cropped into
     * profile_image, hiding the fallback on success and switching to it on error. getProfileUrl
     * must not return null, since trim is called on its result.
     */
    private void setUserDetails() {
        user_name_tx.setText(filler.getUserName());
        user_mail_tx.setText(filler.getUserEmail());
        String prof_url = filler.getProfileUrl();
        if (!prof_url.trim().isEmpty()) {
            Picasso.with(this)
                    .load(prof_url)
                    .fit()
                    .centerCrop()
                    .into(profile_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            profile_image_bg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            profile_image.setVisibility(View.GONE);
                            profile_image_bg.setVisibility(View.VISIBLE);
                            profile_image_bg.setImageDrawable(ContextCompat.getDrawable(MasterActivity.this, R.drawable.ic_account_circle_white_18dp));
                        }
                    });
        } else {
            profile_image.setVisibility(View.GONE);
            profile_image_bg.setVisibility(View.VISIBLE);
            profile_image_bg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_account_circle_white_18dp));
        }
    }

    /**
     * Looks up every drawer view and registers this activity as the click listener for each entry.
     * The current-affairs entry is wired through its layout, so onClick's case for it uses the
     * layout id, not the text view's.
     */
    private void init() {
        sub_category_grid = findViewById(R.id.sub_category_grid);
        navigationView = findViewById(R.id.nav_view);
        drawer_layout = findViewById(R.id.drawer_layout);
        nav_current_affairs_tx = findViewById(R.id.nav_current_affairs_tx);
        nav_gk_updates_tx = findViewById(R.id.nav_gk_updates_tx);
        nav_exam_prep_tips_tx = findViewById(R.id.nav_exam_prep_tips_tx);
        nav_settings_tx = findViewById(R.id.nav_settings_tx);
        nav_notification_tx = findViewById(R.id.nav_notification_tx);
        nav_about_tx = findViewById(R.id.nav_about_tx);
        news_category_tx = findViewById(R.id.news_category_tx);
        nav_bookmark_tx = findViewById(R.id.nav_bookmark_tx);
        nav_downloads_tx = findViewById(R.id.nav_downloads_tx);
        nav_logout_tx = findViewById(R.id.nav_logout_tx);
        nav_quiz_tx = findViewById(R.id.nav_quiz_tx);
        nav_ibps_guide_tx = findViewById(R.id.nav_ibps_guide_tx);
        nav_paid_material_tx = findViewById(R.id.nav_paid_material_tx);

        nav_button = findViewById(R.id.nav_button);

        nav_study_material_tx = findViewById(R.id.nav_study_material_tx);

        subCategory_layout = findViewById(R.id.subCategory_layout);
        collapse_ib = findViewById(R.id.collapse_ib);
        nav_current_affairs_layout = findViewById(R.id.nav_current_affairs_layout);

        user_name_tx = findViewById(R.id.user_name_tx);
        user_mail_tx = findViewById(R.id.user_mail_tx);
        profile_image = findViewById(R.id.profile_image);
        profile_image_bg = findViewById(R.id.profile_image_bg);
        // The fallback icon stays hidden until setUserDetails decides which of the two header
        // images to show.
        if (profile_image_bg != null) profile_image_bg.setVisibility(View.GONE);

        nav_current_affairs_layout.setOnClickListener(this);
        nav_gk_updates_tx.setOnClickListener(this);
        nav_exam_prep_tips_tx.setOnClickListener(this);
        nav_settings_tx.setOnClickListener(this);
        nav_about_tx.setOnClickListener(this);
        nav_button.setOnClickListener(this);
        nav_bookmark_tx.setOnClickListener(this);
        nav_study_material_tx.setOnClickListener(this);
        nav_downloads_tx.setOnClickListener(this);
        nav_logout_tx.setOnClickListener(this);
        nav_notification_tx.setOnClickListener(this);
        nav_quiz_tx.setOnClickListener(this);
        nav_ibps_guide_tx.setOnClickListener(this);
        nav_paid_material_tx.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Entries that show content close the drawer and replace
     * the frame; the current-affairs row only toggles its sub-category panel and leaves the drawer
     * open, and the paid-material entry only blanks the heading and closes the drawer.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Most cases highlight their own item with a white icon and reset the others to grey. The
        // highlight lives only in these icon calls, so adding an item means adding its reset to
        // every case.
        switch (v.getId()) {
            // Opens the drawer and resets only the nav_ibps_guide_tx icon; the other icons keep
            // whatever the last pick set.
            case R.id.nav_button:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                drawer_layout.openDrawer(GravityCompat.START);
                break;
            case R.id.nav_current_affairs_layout:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);
                // First tap (0) rotates collapse_ib and shows the grid; the next tap (1) hides it
                // through hideSubMenus, which also resets the state to 0.
                if (scl_visibility == 0) {
                    scl_visibility = 1;
                    Animator animator = AnimatorInflater.loadAnimator(MasterActivity.this, R.animator.rotate);
                    animator.setTarget(collapse_ib);
                    animator.start();
                    subCategory_layout.setVisibility(View.VISIBLE);
                } else if (scl_visibility == 1) hideSubMenus();
                // The row's own icon turns white at once, although no fragment changes until a
                // grid cell is tapped.
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_white_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;

            // Shows QuizFragment with the heading blanked, then highlights the quiz entry.
            case R.id.nav_quiz_tx:
                news_category_tx.setText("");
                setQuizData();
                drawer_layout.closeDrawer(GravityCompat.START);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_white_24dp, 0, 0, 0);
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                break;


            // Shows GkFragment for items whose main category is "GK_Updates"; with a null or empty
            // list, swapGkOnly does nothing and shows no toast, but the icons still change.
            case R.id.nav_gk_updates_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_white_24dp, 0, 0, 0);
                // This fixed string must equal main_category in the data exactly for any item to
                // match.
                String mainCategory = "GK_Updates";
                swapGkOnly(mainCategory);
                drawer_layout.closeDrawer(GravityCompat.START);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Blanks the heading and shows a new StudyMaterialFragment with no arguments.
            case R.id.nav_study_material_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                news_category_tx.setText("");
                materialFragment("StudyMaterial");
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // For exam prep, the heading is blanked inside materialFragment, which also passes
            // type "ExamPrep".
            case R.id.nav_exam_prep_tips_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                materialFragment("ExamPrep");
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);

                break;
            // setNotificationDatas blanks the heading itself before showing the notification
            // fragment.
            case R.id.nav_notification_tx:
                setNotificationDatas();
                drawer_layout.closeDrawer(GravityCompat.START);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_white_24dp, 0, 0, 0);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // The drawer entry's own label becomes the heading above the bookmark list.
            case R.id.nav_bookmark_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                String bookmark = nav_bookmark_tx.getText().toString();
                displayBookmarkList(bookmark);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Blanks the heading and shows the downloads list, or only a toast if no pdf or epub
            // files are stored.
            case R.id.nav_downloads_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                news_category_tx.setText("");
                getDownloadedFileList();
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Shows IbpsWebFragment and highlights its entry; the heading is left as it was.
            case R.id.nav_ibps_guide_tx: // set Ibps web link
                setIbpsData();
                drawer_layout.closeDrawer(GravityCompat.START);
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_white_24dp, 0, 0, 0);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Only blanks the heading and closes the drawer; no fragment or icon changes.
            case R.id.nav_paid_material_tx:
                news_category_tx.setText("");
                drawer_layout.closeDrawer(GravityCompat.START);
                break;
            // Clears nav_about_tx's background, using setBackground from API 16 on and the older
            // setBackgroundDrawable below it, then only shows a "Settings" toast.
            case R.id.nav_settings_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    nav_about_tx.setBackground(null);
                else nav_about_tx.setBackgroundDrawable(null);
                Toast.makeText(MasterActivity.this, "Settings", Toast.LENGTH_SHORT).show();
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Starts AboutActivity on top of this one, which stays in place beneath it.
            case R.id.nav_about_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                nav_notification_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_speaker_notes_blue_grey_500_24dp, 0, 0, 0);

                nav_about_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline_white_24dp, 0, 0, 0);
                drawer_layout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MasterActivity.this, AboutActivity.class);
                startActivity(intent);
                nav_current_affairs_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_carousel_blue_grey_500_24dp, 0, 0, 0);
                nav_gk_updates_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_library_blue_grey_500_24dp, 0, 0, 0);
                nav_exam_prep_tips_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assignment_blue_grey_500_24dp, 0, 0, 0);
                nav_study_material_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chrome_reader_mode_blue_grey_500_24dp, 0, 0, 0);
                nav_bookmark_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_blue_grey_500_24dp, 0, 0, 0);
                nav_downloads_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_blue_grey_500_24dp, 0, 0, 0);
                nav_settings_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_settings_blue_grey_500_24dp, 0, 0, 0);
                nav_quiz_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dashboard_blue_grey_500_24dp, 0, 0, 0);
                break;
            // Resets one icon, then hands over to logOut, which may finish this activity.
            case R.id.nav_logout_tx:
                nav_ibps_guide_tx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_blue_grey_500_24dp, 0, 0, 0);
                logOut();
                break;
        }
    }

    /**
     * Each call builds a new fragment instance; replaceFragment swaps it into the frame.
     */
    private void setIbpsData() {
        IbpsWebFragment fragment = new IbpsWebFragment();
        replaceFragment(fragment);
    }

    private void setQuizData() {
        QuizFragment fragment = new QuizFragment();
        replaceFragment(fragment);
    }

    /**
     * Blanks the heading, then shows a new NotificationFragment with no arguments.
     */
    private void setNotificationDatas() {
        news_category_tx.setText("");
        NotificationFragment fragment = new NotificationFragment();
        replaceFragment(fragment);
    }

    /**
     * "StudyMaterial" gets a fragment with no arguments and "ExamPrep" one with type set; any
     * other string is ignored and the frame stays unchanged.
     */
    private void materialFragment(String type) {
        if (type.equals("StudyMaterial")) {
            studyMaterialFragment = new StudyMaterialFragment();
            replaceFragment(studyMaterialFragment);
        } else if (type.equals("ExamPrep")) {
            news_category_tx.setText("");
            ExamPrepFragment fragment = new ExamPrepFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            fragment.setArguments(args);
            replaceFragment(fragment);
        }
    }

    /**
     * Lists pdf and epub files at the top of the app's files folder and passes them as one
     * Serializable list under "FILES"; with none, shows a toast instead. The cast holds because
     * the list is an ArrayList and File is Serializable.
     */
    private void getDownloadedFileList() {
        List<File> files = getMaterialFiles(getFilesDir());
        if (files != null) {
            if (files.size() > 0) {
                MyDownloadsFragment fragment = new MyDownloadsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("FILES", (Serializable) files);
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            } else showToast("No Downloads yet..");
        }
    }

    /**
     * Returns the direct entries of a folder, files and subfolders alike, or an empty list when
     * listFiles returns null, as it does for a missing path or one that is not a folder.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            Collections.addAll(inFiles, files);
        }
        return inFiles;
    }

    /**
     * Keeps entries whose name, after Filler.replaceExtenstionFilename, contains ".pdf" or
     * ".epub". contains is used rather than endsWith, so the text anywhere in the processed name
     * counts.
     */
    private List<File> getMaterialFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (Filler.replaceExtenstionFilename(file.getName()).contains(".pdf") ||
                    Filler.replaceExtenstionFilename(file.getName()).contains(".epub")) {
                inFiles.add(file);
            }
        }
        return inFiles;
    }

    /**
     * Reads the BOOKMARK_LIST cache and shows it in a NewsFragment with the extra "Bookmark"
     * argument. A missing file, a null list and an empty list all give the same toast, and a read
     * error is only printed.
     */
    private void displayBookmarkList(String heading) {
        try {
            File prevFile = new File(getFilesDir(), "BOOKMARK_LIST");
            if (prevFile.exists()) {
                List<NewsIndex> nwsIndices = filler.fileToPojo("BOOKMARK_LIST", NewsIndex.class);
                if (nwsIndices != null) {
                    if (nwsIndices.size() > 0) {
                        news_category_tx.setText(heading);
                        NewsFragment fragment = new NewsFragment();
                        Bundle args = new Bundle();
                        args.putParcelableArrayList("NewsIndices", (ArrayList<? extends Parcelable>) nwsIndices);
                        args.putString("Bookmark", "Bookmark");

                        fragment.setArguments(args);
                        replaceFragment(fragment);
                    } else showToast("No Bookmarks yet..");
                } else showToast("No Bookmarks yet..");
            } else {
                showToast("No Bookmarks yet..");
                Log.i(TAG, "NewsViewPagerAdapter: File NOT exist");
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        // A new sign-in client is built and connected on every start and disconnected on stop.
        // logOut depends on it, and Google sign-out is attempted only while it is connected.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // connect is asynchronous, so isConnected can still be false for a moment after start; a
        // logout tapped in that window skips the Google sign-out.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The client made in onStart is let go here; the next start makes a new one.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    //----------Google And facebook Logout Implementation-------//
    private void logOut() {
        // Signs out by the stored login type: "facebook" logs out of the SDK at once; "gmail"
        // signs out through the Google client and, in the result callback, clears preferences and
        // returns to LoginActivity. Any other type, or a Google client not yet connected, leaves
        // the user on this screen; the file deletion below runs in every case.
        Log.i(TAG, "logOut: Status Before logout " + isLoggedIn());
        if (TextUtils.equals(filler.getType(), "facebook")) {
            LoginManager.getInstance().logOut();
            Log.i(TAG, "logOut: Status after logout " + isLoggedIn());
            clearPreference();
            // start_Activity finishes this activity, but the method keeps going, so the file
            // deletion below still runs.
            start_Activity(LoginActivity.class);
        } else if (TextUtils.equals(filler.getType(), "gmail")) {
            if (mGoogleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        Toast.makeText(getApplicationContext(), "Logged Out", Toast.LENGTH_SHORT).show();
                        clearPreference();
                        start_Activity(LoginActivity.class);
                    }
                });
            }
        }

        // Collects every top-level entry of the files folder plus the direct entries of the quiz
        // folder and deletes each one; File.delete removes a folder only when it is empty, and
        // only successful deletions are logged.
        List<File> listFiles = getListFiles(getFilesDir());
        // The quiz folder lives inside the files folder under the name Constants.QUIZ_FOLDER.
        File quizDir = new File(getFilesDir() + File.separator + Constants.QUIZ_FOLDER);
        List<File> folderFiles = getListFiles(quizDir);
        if (folderFiles != null && folderFiles.size() > 0) listFiles.addAll(folderFiles);
        for (File file : listFiles) {
            if (file.delete())
                Log.i(TAG, "logOut: FileName " + file.getName());
        }
    }

    //-----------Start an Activity----------//
    private void start_Activity(Class activity) {
        // Opens the given activity and finishes this one, so pressing back from the new screen
        // does not return here.
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    //------------Clear Preference File Edit SharedPreference File----------//
    private void clearPreference() {
        // Wipes the whole "LOGIN" preference file. apply updates the in-memory copy at once and
        // writes to disk in the background.
        SharedPreferences preferences = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    //-----------Checks if user is logged in-----------//
    public boolean isLoggedIn() {
        // Reports only whether the Facebook SDK holds a current token; it says nothing about
        // Google sign-in and is used here only in log lines.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    /**
     * A failed Google connection is ignored; logOut then skips the Google sign-out because
     * isConnected is false.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Keeps items whose main and sub category both equal the given strings, exact and
     * case-sensitive, in list order. Example: with items tagged (A, x), (A, y) and (B, x), asking
     * for (A, x) keeps just the first. With no matches, or no list at all, a toast names the
     * sub-category; otherwise the heading becomes that sub-category and a NewsFragment shows the
     * matches.
     */
    private void swapWithPrimSeco(String primCt, String subCt) {
        List<NewsIndex> nwsIndices = new ArrayList<>();
        if (newsIndices != null) {
            for (int i = 0; i < newsIndices.size(); i++) {
                NewsIndex newsIndex = newsIndices.get(i);
                String primaryTag = newsIndex.getMain_category();
                String secndryTag = newsIndex.getSub_category();
                if (primaryTag.equals(primCt) && secndryTag.equals(subCt)) nwsIndices.add(newsIndex);
            }
        }
        if (nwsIndices.size() > 0) {
            news_category_tx.setText(subCt);
            NewsFragment fragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("NewsIndices", (ArrayList<? extends Parcelable>) nwsIndices);

            fragment.setArguments(args);
            replaceFragment(fragment);
        } else Toast.makeText(this, "No update for now in " + subCt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike swapWithPrimSeco, a null or empty list returns silently. Matches go to a GkFragment
     * with the category under "heading", and the page heading above the frame is blanked.
     */
    private void swapGkOnly(String mainCategory) {
        if (newsIndices != null && newsIndices.size() > 0) {
            List<NewsIndex> nwsIndices = new ArrayList<>();
            for (int i = 0; i < newsIndices.size(); i++) {
                NewsIndex newsIndex = newsIndices.get(i);
                String primaryTag = newsIndex.getMain_category();
                if (primaryTag.equals(mainCategory)) nwsIndices.add(newsIndex);
            }
            if (nwsIndices.size() > 0) {
                news_category_tx.setText("");
                GkFragment fragment = new GkFragment();
                Bundle args = new Bundle();
                args.putString("heading", mainCategory);
                args.putParcelableArrayList("NewsIndices", (ArrayList<? extends Parcelable>) nwsIndices);

                fragment.setArguments(args);
                replaceFragment(fragment);
            } else
                Toast.makeText(this, "No update for now in " + mainCategory, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters by main category alone. As in swapGkOnly, a null or empty cache gives no
     * feedback.
     */
    public void swapPrimaryOnly(String mainCategory) {
        // Unlike swapGkOnly, the matches go to a NewsFragment and the category itself becomes the
        // page heading.
        if (newsIndices != null && newsIndices.size() > 0) {
            List<NewsIndex> nwsIndices = new ArrayList<>();
            for (int i = 0; i < newsIndices.size(); i++) {
                NewsIndex newsIndex = newsIndices.get(i);
                String primaryTag = newsIndex.getMain_category();
                if (primaryTag.equals(mainCategory)) nwsIndices.add(newsIndex);
            }
            if (nwsIndices.size() > 0) {
                news_category_tx.setText(mainCategory);
                NewsFragment fragment = new NewsFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("NewsIndices", (ArrayList<? extends Parcelable>) nwsIndices);
                fragment.setArguments(args);
                replaceFragment(fragment);
            } else
                Toast.makeText(this, "No update for now in " + mainCategory, Toast.LENGTH_SHORT).show();
        }
    }

    //---------Replace the fragment in fragment container--------//
    @SuppressLint("NewApi")
    public int replaceFragment(Fragment fragment) {
        // Replaces whatever is in R.id.frame without adding to the back stack, so back never
        // returns to an earlier fragment but goes to onBackPressed's exit logic. commit is
        // asynchronous and returns the back stack id, which is negative when nothing is added.
        return getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_to_left, R.anim.left_to_right)
                .replace(R.id.frame, fragment)
                .commit();
    }

    /**
     * Sends the stored FCM token with the user's email only when filler's refreshed flag is set. A
     * reply with "result" clears the flag through updateToken(token, false); a failed or rejected
     * send leaves it set, so the send is tried again on the next create.
     */
    private void sendTokenIfRefreshed() {
        boolean isRefreshed = filler.getTokenBoolean();
        if (isRefreshed) {
            Log.i(TAG, "sendTokenIfRefreshed: Token is refreshed");
            final String userEmail = filler.getUserEmail();
            final String token = filler.getFCMToken();
            Log.i(TAG, "sendTokenIfRefreshed: token " + token);
            apil.updateToken(userEmail, token).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jO = response.body();
                        if (jO.has("result")) {
                            Log.i(TAG, "onResponse: token response " + jO.get("result").getAsString());
                            // The token passed here is the one captured before the call, so the
                            // stored flag is cleared for exactly the token that was sent.
                            filler.updateToken(token, false);
                        }
                        if (jO.has("message")) {
                            Log.i(TAG, "onResponse: Token Updation Failed..");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.i(TAG, "onFailure: updateToken ");
                    t.printStackTrace();
                }
            });
        } else Log.i(TAG, "sendTokenIfRefreshed: FCM token already updated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A payment result (request code 9) goes to the exam prep list when the purchase started
        // there; without all three payment IDs the payment counts as cancelled.
        if (requestCode == 9 && data != null) {
            if (data.getStringExtra("orderId") != null && data.getStringExtra("transactionID") != null
                    && data.getStringExtra("paymentID") != null) {
                // The page that started the payment is read from "FROM_PAGE" preferences under
                // "FRAGMENT", mode 0 being MODE_PRIVATE. The result reaches ExamPrepFragment only
                // if that page is also the fragment now in the frame; otherwise a completed result
                // goes nowhere from here.
                String from = getSharedPreferences("FROM_PAGE", 0).getString("FRAGMENT", "");
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame);
                if (from.equals("ExamPrepFragment") && current instanceof ExamPrepFragment) {
                    ((ExamPrepFragment) current).data(data);
                }
            } else {
                showToast("Payment Cancelled");
            }
        }
    }

    /**
     * Back first closes an open drawer. Otherwise the first press only arms the flag and shows a
     * toast, and a second press within 2000 ms finishes through super. Example: presses at 0 ms
     * and 1500 ms exit; presses at 0 ms and 2500 ms only arm the flag again.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // new Handler() binds to the main thread's looper because back presses arrive
                    // there, so the reset runs on the same thread that reads the flag.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Menu items in the NavigationView only close the drawer and report the event as handled; no
     * fragment changes here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
