/*
 * Runs the news screens end to end under Robolectric: sign-in through LoginActivity into
 * MasterActivity, its drawer items and sub-category grid, NewsViewPage with comments, bookmarks,
 * sharing and video, deep links choosing the screen, and the push-token upload. master starts the
 * app as a launcher or link would and returns the MasterActivity that LoginActivity opens; page
 * opens one news item directly; comments, clickItem and bookmarks read or drive lists and the
 * bookmark file. Answers come from the server started by AppRun.app, whose stored comments and
 * tokens are read back from StubServer.stateDir().
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alexvasilkov.foldablelayout.FoldableListLayout;
import com.google.firebase.messaging.FirebaseMessagingService;

import in.talvoro.iem.benchmarkbi.fcm.CustomFirebaseMessageService;

import in.talvoro.iem.benchmarkbi.fragment.ExamPrepFragment;
import in.talvoro.iem.benchmarkbi.fragment.HomeFragment;
import in.talvoro.iem.benchmarkbi.fragment.IbpsWebFragment;
import in.talvoro.iem.benchmarkbi.fragment.NewsFragment;
import in.talvoro.iem.benchmarkbi.fragment.StudyMaterialFragment;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7-J15, J18, J19: the news screens of MasterActivity and NewsViewPage, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /** Starts the app signed in (optionally from a link), through LoginActivity, up to MasterActivity. */
    private static MasterActivity master(String link) {
        // Only the mail varies; tokenRejectedByServerKeepsFlag passes a different one.
        return master(link, "asha.rao@example.com");
    }

    private static MasterActivity master(String link, String mail) {
        AppRun.signIn("U1001", "Asha Rao", mail);
        // No link means a plain launcher start with ACTION_MAIN; a link turns it into an
        // ACTION_VIEW carrying the link as data.
        Intent launch = new Intent(link == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW)
                .setClassName(AppRun.app(), LoginActivity.class.getName());
        if (link != null) launch.setData(Uri.parse(link));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        File paid = new File(login.getFilesDir(), "PaidMaterial");
        // LoginActivity must be finishing and the PaidMaterial file must exist in the files dir
        // before the next activity is followed.
        assertTrue(AppRun.waitFor(() -> login.isFinishing() && paid.exists()));
        MasterActivity master = AppRun.follow(login);
        // Turns the looper until a fragment sits in R.id.frame before handing the activity back.
        AppRun.waitFor(() -> frame(master) != null);
        return master;
    }

    private static Fragment frame(MasterActivity master) {
        return master.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static NewsViewPage page(String newsId) {
        // Signs in, then starts NewsViewPage straight from a news_id extra, skipping LoginActivity
        // and MasterActivity; a shown heading marks the item as loaded.
        AppRun.signIn("U1001", "Asha Rao", "asha.rao@example.com");
        Intent intent = new Intent(AppRun.app(), NewsViewPage.class).putExtra("news_id", newsId);
        NewsViewPage page = Robolectric.buildActivity(NewsViewPage.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> page.findViewById(R.id.news_heading) != null
                && page.findViewById(R.id.news_heading).isShown()));
        return page;
    }

    /** The texts of the comment rows, the list scrolled to its end as a user would. */
    private static List<String> comments(NewsViewPage page) {
        ListView list = page.findViewById(R.id.comments_list);
        // Scrolling to the last entry brings the end of the list into the laid-out children; only
        // rows holding user_comments_tx count, so other rows add no text.
        list.setSelection(list.getCount() - 1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.user_comments_tx) != null) texts.addAll(AppRun.texts(list.getChildAt(i)));
        }
        return texts;
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter and fires the item click with the position as id, so
        // it works even for items not laid out on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String bookmarks(File dir) throws Exception {
        // Files.readAllBytes throws NoSuchFileException if no bookmark file was ever written.
        return new String(Files.readAllBytes(new File(dir, "BOOKMARK_LIST").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void homeFeedRowOpensNewsPage() {
        MasterActivity master = master(null);
        RecyclerView rows = master.findViewById(R.id.recyclerView);
        // The feed has arrived once the list has more than one child; tapping row 0 opens
        // NewsViewPage, whose comments load separately, hence the second wait.
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() > 1));
        assertTrue(AppRun.texts(master).contains("Government launches a rural housing portal"));
        rows.getChildAt(0).performClick();
        NewsViewPage page = AppRun.follow(master);
        assertTrue(AppRun.texts(page).contains("RBI raises repo rate by 25 basis points"));
        assertTrue(AppRun.waitFor(() -> comments(page).contains("First hike in four years.")));
    }

    @Test
    public void subCategoryFiltersNewsAndBackKeyReturnsHome() {
        MasterActivity master = master(null);
        AdapterView<?> grid = master.findViewById(R.id.sub_category_grid);
        clickItem(grid, 0); // Trending
        assertTrue(AppRun.waitFor(() -> frame(master) instanceof NewsFragment));
        FoldableListLayout fold = master.findViewById(R.id.container);
        assertEquals(1, fold.getCount());
        assertEquals("NEWS_ID-101", ((NewsIndex) fold.getAdapter().getItem(0)).getNEWS_ID());

        // a cell that once showed the blank last cell shows its own label and icon again
        View cell = grid.getAdapter().getView(0, grid.getAdapter().getView(14, null, grid), grid);
        // getView is given cell 14's view as its convertView, the way a grid recycles cells.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.nav_sub_cate_tx).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.sub_img_iv).getVisibility());

        clickItem(grid, 11); // Obituaries: no item
        // Position 11 has no items, so only a toast appears and the earlier NewsFragment stays.
        assertEquals("No update for now in Obituaries", ShadowToast.getTextOfLatestToast());
        assertTrue(frame(master) instanceof NewsFragment);

        // The fragment's back key opens a new HomeFragment without arguments: it takes the activity's list.
        frame(master).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.waitFor(() -> frame(master) instanceof HomeFragment));
        RecyclerView rows = master.findViewById(R.id.recyclerView);
        // The adapter must reach all seven feed items, not the single Trending item shown before.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7));
    }

    @Test
    public void newsPageFromIdPostsComment() throws Exception {
        NewsViewPage page = page("NEWS_ID-102");
        assertTrue(AppRun.texts(page).contains("Government launches a rural housing portal"));
        EditText box = page.findViewById(R.id.comment_et);
        // Three spaces count as blank.
        box.setText("   ");
        page.findViewById(R.id.post_comment_bt).performClick();
        // A blank comment is not sent: no answer ever clears the box.
        assertFalse(AppRun.waitFor(1500, () -> box.getText().length() == 0));

        box.setText("Useful for the prelims.");
        page.findViewById(R.id.post_comment_bt).performClick();
        // The posted comment appears with the signed-in user's name, the box is emptied, and the
        // server's comments.json records the user id together with the news id.
        assertTrue(AppRun.waitFor(() -> comments(page).contains("Useful for the prelims.")));
        assertTrue(comments(page).contains("Asha Rao"));
        assertEquals("", box.getText().toString());
        String stored = new String(Files.readAllBytes(new File(StubServer.stateDir(), "comments.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"userId\": \"U1001\"") && stored.contains("NEWS_ID-102"));
    }

    @Test
    public void bookmarkAddListRemove() throws Exception {
        MasterActivity master = master(null);
        master.findViewById(R.id.nav_bookmark_tx).performClick();
        // With no saved bookmarks, the drawer item only shows a toast instead of a list.
        assertEquals("No Bookmarks yet..", ShadowToast.getTextOfLatestToast());

        NewsViewPage page = page("NEWS_ID-104");
        page.findViewById(R.id.bookmark_ib).performClick();
        assertEquals("Bookmark Saved.", ShadowToast.getTextOfLatestToast());
        // page and master are separate activities sharing the files dir, so the bookmark saved on
        // the page shows up in master's list.
        assertTrue(bookmarks(page.getFilesDir()).contains("NEWS_ID-104"));

        master.findViewById(R.id.nav_bookmark_tx).performClick();
        assertTrue(AppRun.waitFor(() -> frame(master) instanceof NewsFragment));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(master).contains("India wins the one-off test by an innings")));

        // The same button toggles: a second tap removes the id from BOOKMARK_LIST, and the drawer
        // item falls back to the empty toast.
        page.findViewById(R.id.bookmark_ib).performClick(); // un-bookmark
        assertFalse(bookmarks(page.getFilesDir()).contains("NEWS_ID-104"));
        master.findViewById(R.id.nav_bookmark_tx).performClick();
        assertEquals("No Bookmarks yet..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarksRemovedElsewhereLoseTheirIconWhenTheListReturns() {
        // Each page() call makes a new NewsViewPage, and one tap bookmarks its item.
        for (String id : new String[]{"NEWS_ID-101", "NEWS_ID-102", "NEWS_ID-103"}) {
            page(id).findViewById(R.id.bookmark_ib).performClick();
        }
        // Built directly through an ActivityController, without LoginActivity, so the test can
        // later drive it through pause, stop, restart and resume.
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class).setup();
        master.get().findViewById(R.id.nav_bookmark_tx).performClick();
        assertTrue(AppRun.waitFor(() -> frame(master.get()) instanceof NewsFragment));
        page("NEWS_ID-101").findViewById(R.id.bookmark_ib).performClick();
        page("NEWS_ID-102").findViewById(R.id.bookmark_ib).performClick();
        // Two of the three bookmarks are removed on other pages while the list is open; on return
        // the list still holds three items, but only NEWS_ID-103 keeps the filled icon and the
        // others show the border one.
        master.pause().stop().restart().resume();
        FoldableListLayout fold = master.get().findViewById(R.id.container);
        for (int i = 0; i < 3; i++) {
            // Each view is built fresh from the adapter, so the icon reflects the adapter's
            // current data, not a stale row on screen.
            ImageButton icon = fold.getAdapter().getView(i, null, fold).findViewById(R.id.bookmark_ib);
            boolean kept = ((NewsIndex) fold.getAdapter().getItem(i)).getNEWS_ID().equals("NEWS_ID-103");
            assertEquals(kept ? R.drawable.ic_bookmark_white_24dp : R.drawable.ic_bookmark_border_white_24dp,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void shareNewsAndScreenshot() {
        NewsViewPage page = page("NEWS_ID-103");
        page.findViewById(R.id.share_ib).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the news id as a NEWS_ID= parameter, the same form the deep
        // links below use.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("NEWS_ID=NEWS_ID-103"));

        page.findViewById(R.id.screenshot_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_ib).performClick();
        // The screenshot share is not started at once; peek waits for a queued start without
        // taking it, and getNext then takes it.
        assertTrue(AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", shared.getType());
        // The PNG goes out through the FileProvider's documents/ path, and the file written there
        // must be non-empty.
        assertEquals("content://in.talvoro.iem.benchmarkbi.provider/documents/Screenshot.png",
                String.valueOf(shared.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertTrue(new File(page.getFilesDir(), "documents/Screenshot.png").length() > 0);
    }

    @Test
    public void playButtonStartsVideo() {
        NewsViewPage page = page("NEWS_ID-101");
        page.findViewById(R.id.news_play_button_image).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video opens through a plain ACTION_VIEW whose data ends with the item's video id.
        assertTrue(video.getDataString(), video.getDataString().endsWith("aB3dE5gH7jK"));
    }

    @Test
    public void gkUpdatesOpenPager() {
        MasterActivity master = master(null);
        master.findViewById(R.id.nav_gk_updates_tx).performClick();
        assertTrue(AppRun.waitFor(() -> master.findViewById(R.id.listView) != null));
        // Item 1 opens GkExamItemActivity, which loads the entry's text and shows the GK Updates
        // title.
        clickItem((ListView) master.findViewById(R.id.listView), 1);
        GkExamItemActivity item = AppRun.follow(master);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(item).contains("National parks and their states")));
        assertTrue(AppRun.texts(item).contains("GK Updates"));
    }

    @Test
    public void notificationsOpenPager() {
        MasterActivity master = master(null);
        master.findViewById(R.id.nav_notification_tx).performClick();
        assertTrue(AppRun.waitFor(() -> master.findViewById(R.id.listView) != null
                && ((ListView) master.findViewById(R.id.listView)).getAdapter() != null));
        clickItem((ListView) master.findViewById(R.id.listView), 1);
        NotifyItemActivity item = AppRun.follow(master);
        android.support.v4.view.ViewPager pager = item.findViewById(R.id.viewpager);
        // The pager starts at the clicked position, 1, not at the first page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(item).contains("SBI Clerk main exam admit cards available")));
    }

    @Test
    public void newsLinkOpensNewsPage() {
        // The link's NEWS_ID names a news item, so MasterActivity goes on to start NewsViewPage,
        // which is followed once it is queued.
        MasterActivity master = master("benchmarkbi://open?NEWS_ID=NEWS_ID-103&fileName=x");
        assertTrue(AppRun.waitFor(() -> shadowOf(master).peekNextStartedActivity() != null));
        NewsViewPage page = AppRun.follow(master);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(page).contains("Two public sector banks announce merger talks")));
    }

    @Test
    public void linkIdsPickTheScreen() {
        MasterActivity study = master("benchmarkbi://open?NEWS_ID=1000&fileName=RBI_Basics.pdf&category=Banking");
        // Numeric ids pick a screen instead of a news page: 1000 opens StudyMaterialFragment and
        // 2000 ExamPrepFragment, each within two seconds.
        assertTrue(AppRun.waitFor(2000, () -> frame(study) instanceof StudyMaterialFragment));
        MasterActivity prep = master("benchmarkbi://open?NEWS_ID=2000&fileName=IBPS_PO_Strategy.pdf&category=x");
        assertTrue(AppRun.waitFor(2000, () -> frame(prep) instanceof ExamPrepFragment));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) continue;
        // The application's queue was drained just before, because AppRun.follow falls back to it
        // when LoginActivity's own queue is empty and could otherwise take a start left by the two
        // masters above; an unknown NEWS_ID then gives only a toast and starts nothing.
        MasterActivity unknown = master("benchmarkbi://open?NEWS_ID=NEWS_ID-999&fileName=x");
        assertTrue(AppRun.waitFor(() -> "News not found".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void ibpsGuideShowsWebPage() {
        MasterActivity master = master(null);
        master.findViewById(R.id.nav_ibps_guide_tx).performClick();
        assertTrue(AppRun.waitFor(() -> frame(master) instanceof IbpsWebFragment));
        WebView web = master.findViewById(R.id.webview);
        // Only the scheme is checked: the guide loads an https page into the WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MasterActivity master = master(null);
        master.findViewById(R.id.nav_about_tx).performClick();
        AboutActivity about = AppRun.follow(master);
        // About shows the app name and version, and its back arrow finishes it.
        assertTrue(AppRun.texts(about).contains("Bench Mark"));
        assertTrue(AppRun.texts(about).contains("Version 1.0"));
        about.findViewById(R.id.back_arrow).performClick();
        assertTrue(about.isFinishing());
    }

    private static SharedPreferences newToken(String token) {
        // Delivers a new token to the messaging service as an ACTION_NEW_TOKEN Intent with a token
        // extra, then runs create and onStartCommand; TFLAG in TOKEN_PREF must then be true, and
        // the later sign-in clears it once the token is sent.
        Robolectric.buildService(CustomFirebaseMessageService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token)).create().startCommand(0, 1);
        SharedPreferences prefs = AppRun.app().getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("TFLAG", false));
        return prefs;
    }

    @Test
    public void newTokenIsSentAndFlagCleared() throws Exception {
        SharedPreferences prefs = newToken("tok-5501");
        master(null);
        // The default of true keeps a missing key from passing as cleared; the sign-in must send
        // the token, and the server's tokens.json must list it.
        assertTrue(AppRun.waitFor(() -> !prefs.getBoolean("TFLAG", true)));
        String tokens = new String(Files.readAllBytes(new File(StubServer.stateDir(), "tokens.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(tokens, tokens.contains("tok-5501"));
    }

    @Test
    public void tokenRejectedByServerKeepsFlag() {
        SharedPreferences prefs = newToken("tok-7");
        master(null, "nobody@example.com");
        // With a mail the server turns down, TFLAG must stay true for the full two seconds, so
        // waitFor returning false is the pass.
        assertFalse(AppRun.waitFor(2000, () -> !prefs.getBoolean("TFLAG", true)));
    }
}
