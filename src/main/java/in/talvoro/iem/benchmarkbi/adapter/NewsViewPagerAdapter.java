/*
 * Binds a list of NewsIndex items to card rows, each showing heading, content, date, categories
 * and a remote image or YouTube thumbnail, with buttons to open, share, screenshot or bookmark the
 * item. Bookmarks are kept in the app-private file BOOKMARK_LIST: the constructor loads it into
 * bookMarkList, the bookmark button toggles entries, and each change rewrites the file as a JSON
 * array. currentList holds the bookmark icon chosen for each position, so getView and the click
 * handlers agree on it. Callers pass changed bookmark lists through applyBookmarkChangeIfAny,
 * which redraws the visible rows.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.talvoro.iem.benchmarkbi.NewsViewPage;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.DeepLink;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsViewPagerAdapter extends BaseAdapter {

    private static final String TAG = "NewsViewPagerAdapter";
    LayoutInflater layoutInflater;
    Context context;
    List<NewsIndex> newsIndices;
    /**
     * Assigned by the share and screenshot handlers and later read by the screenshot dialog's
     * share button, so it refers to the item whose share or screenshot button was pressed last.
     */
    DeepLink deepLink;
    Filler filler;
    /**
     * Null only when reading an existing file failed; each use below checks for null before
     * touching it.
     */
    List<NewsIndex> bookMarkList;
    /**
     * One bookmark icon per position, sized from the item list at construction, so positions must
     * stay below that original count.
     */
    List<Drawable> currentList;
    /**
     * Set by applyBookmarkChangeIfAny when the incoming list is shorter than the held one, telling
     * the next getView to reload bookmarks from the file; cleared once that reload succeeds.
     */
    boolean isRemoved=false;

    public NewsViewPagerAdapter(Context context, List<NewsIndex> newsIndices) {
        this.newsIndices = newsIndices;
        this.context = context;
        filler = new Filler(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentList = new ArrayList<>(newsIndices.size());
        // Every position starts with the border icon; getView replaces it once bookmarks are
        // compared.
        for (int i = 0; i < newsIndices.size(); i++) {
            currentList.add(ContextCompat.getDrawable(context, R.drawable.ic_bookmark_border_white_24dp));
        }
        // A read failure is only logged and leaves bookMarkList null rather than empty.
        try {
            File prevFile = new File(context.getFilesDir(), "BOOKMARK_LIST");
            if (prevFile.exists()) {
                bookMarkList = filler.fileToPojo("BOOKMARK_LIST", NewsIndex.class);
            } else {
                bookMarkList = new ArrayList<>();
                Log.i(TAG, "NewsViewPagerAdapter: File NOT exist");
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return newsIndices.size();
    }

    @Override
    public NewsIndex getItem(int position) {
        return newsIndices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its child views cached in a ViewHolder tag; a recycled
        // row reuses that holder, so everything bound below has to be set again for the new item.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.activity_news_view_page, parent, false);
            viewHolder.news_img = convertView.findViewById(R.id.news_img);
            viewHolder.news_play_button_image = convertView.findViewById(R.id.news_play_button_image);
            viewHolder.bookmark_ib = convertView.findViewById(R.id.bookmark_ib);
            viewHolder.share_ib = convertView.findViewById(R.id.share_ib);
            viewHolder.screenshot_ib = convertView.findViewById(R.id.screenshot_ib);
            // Hidden by default; setData shows it only for items with a video.
            viewHolder.news_play_button_image.setVisibility(View.GONE);
            viewHolder.news_date_tx = convertView.findViewById(R.id.news_date_tx);
            viewHolder.news_category_tx = convertView.findViewById(R.id.news_category_tx);
            viewHolder.news_subcategory_tx = convertView.findViewById(R.id.news_subcategory_tx);
            viewHolder.news_content_tx = convertView.findViewById(R.id.news_content_tx);
            viewHolder.news_heading = convertView.findViewById(R.id.news_heading);
            viewHolder.layout_background = convertView.findViewById(R.id.layout_background);
            viewHolder.cardView = convertView.findViewById(R.id.cardView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewsIndex selectedNewsIndex = newsIndices.get(position);
        // Final copy so the click listeners below can reach this row's views.
        final ViewHolder finalHolder = viewHolder;
        setData(viewHolder, selectedNewsIndex);

        // After a shorter list arrived through applyBookmarkChangeIfAny, bookmarks are re-read
        // from the file rather than taken from the passed list, and this row's icon is reset
        // before the match below recomputes it.
        if(isRemoved){
            File prevFile = new File(context.getFilesDir(), "BOOKMARK_LIST");
            if(prevFile.exists()){
                try {
                    Log.i(TAG, "getView: fileSaved");
                    bookMarkList=filler.fileToPojo("BOOKMARK_LIST",NewsIndex.class);
                       currentList.set(position,ContextCompat.getDrawable(context,R.drawable.ic_bookmark_border_white_24dp));
                    isRemoved=false;

                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
        // A row starts with the border icon and a match sets the filled one, so a row whose
        // bookmark was removed elsewhere loses the filled icon.
        if (bookMarkList != null) {
            if (bookMarkList.size() > 0) {
                currentList.set(position, ContextCompat.getDrawable(context, R.drawable.ic_bookmark_border_white_24dp));
                for (NewsIndex bookmarkedNewsIndex : bookMarkList) {
                    if (bookmarkedNewsIndex.getNEWS_ID().equals(selectedNewsIndex.getNEWS_ID())) {
                        currentList.set(position, ContextCompat.getDrawable(context, R.drawable.ic_bookmark_white_24dp));
                    }
                }
            } else {
                currentList.set(position,ContextCompat.getDrawable(context,R.drawable.ic_bookmark_border_white_24dp));            }
        }
        viewHolder.bookmark_ib.setImageDrawable(currentList.get(position));
        // Tapping the card opens NewsViewPage with the whole NewsIndex passed as the "NewsIndex"
        // extra.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(context, NewsViewPage.class);
                viewIntent.putExtra("NewsIndex", selectedNewsIndex);
                Log.i(TAG, "onClick: newID " + selectedNewsIndex.getNEWS_ID());
                Log.i(TAG, "onClick: comments size " + selectedNewsIndex.getComments().size());
                context.startActivity(viewIntent);

            }

        });


        viewHolder.share_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs a connection; offline, only a toast is shown.
                if (filler.isOnline()) {
                    deepLink = new DeepLink(context, selectedNewsIndex.getNEWS_ID(), selectedNewsIndex.getHeading(), "Share this news");
                    deepLink.linkShare();
                } else {
                    filler.showToast("Please check your Network Connection..");
                }

            }
        });

        viewHolder.screenshot_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three buttons are hidden before drawing so the capture shows only the card;
                // takeScreenShot draws at once and shows them again. deepLink is built first
                // because the dialog's share button uses it.
                if (filler.isOnline()) {
                    finalHolder.screenshot_ib.setVisibility(View.INVISIBLE);
                    finalHolder.share_ib.setVisibility(View.INVISIBLE);
                    finalHolder.bookmark_ib.setVisibility(View.INVISIBLE);
                    deepLink = new DeepLink(context, selectedNewsIndex.getNEWS_ID(), selectedNewsIndex.getHeading(), "Share this news");
                    takeScreenShot(finalHolder);
                } else {
                    filler.showToast("Please check your Network Connection..");
                }
            }
        });

        viewHolder.bookmark_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {


                    // Toggles by NEWS_ID: a match is removed and the remaining list written back,
                    // while no match, an empty list or a null list all lead to addToList.
                    if (bookMarkList != null) {

                        if (bookMarkList.size() > 0) {
                            Log.i(TAG, "onClick: file exist ");
                            boolean exist = false;
                            for (int i = 0; i < bookMarkList.size(); i++) {
                                NewsIndex newsIndex = bookMarkList.get(i);
                                if (newsIndex.getNEWS_ID().equals(selectedNewsIndex.getNEWS_ID())) {
                                    exist = true;
                                    bookMarkList.remove(i);
                                    // The list is serialized and parsed as a JSONArray before
                                    // writing, so text that is not a valid JSON array throws
                                    // JSONException and the file is left as it was.
                                    String info = filler.pojoToJsonString(bookMarkList);
                                    JSONArray jsonArray = new JSONArray(info);
                                    Log.i(TAG, "onClick: Bookmarked Removed ");
                                    currentList.set(position, ContextCompat.getDrawable(context, R.drawable.ic_bookmark_border_white_24dp));
                                    finalHolder.bookmark_ib.setImageDrawable(currentList.get(position));
                                    filler.stringToFile(jsonArray.toString(), "BOOKMARK_LIST");

                                }
                            }
                            if (!exist) {
                                addToList(selectedNewsIndex, finalHolder, position);
                            }

                        } else if (bookMarkList.size() == 0) {

                            addToList(selectedNewsIndex, finalHolder, position);
                        }

                    } else {

                        addToList(selectedNewsIndex, finalHolder, position);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }


            }
        });


        return convertView;
    }

    /**
     * Marks the row bookmarked and appends the item to the file-backed list: starts a vibration of
     * 100L, shows a toast, puts the filled icon into currentList, stamps the bookmark date, then
     * rewrites BOOKMARK_LIST with the whole list. The bookmark click handler catches the
     * JSONException or IOException it throws.
     */
    private void addToList(NewsIndex selectedNewsIndex, ViewHolder finalHolder, int position) throws JSONException, IOException {
        filler.startVibrate(100L);
        filler.showToast("Bookmark Saved.");
        currentList.set(position, ContextCompat.getDrawable(context, R.drawable.ic_bookmark_white_24dp));
        // The bookmark date is stored as the string form of whatever getCurrentDate returns.
        selectedNewsIndex.setBookMarkDate(String.valueOf(filler.getCurrentDate()));
        // A stored list that failed to load is read again, so saving keeps its bookmarks; only a
        // file that still can't be read is replaced.
        if (bookMarkList == null && new File(context.getFilesDir(), "BOOKMARK_LIST").exists()) {
            try {
                bookMarkList = filler.fileToPojo("BOOKMARK_LIST", NewsIndex.class);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (bookMarkList == null) {
            bookMarkList = new ArrayList<>();
        }
        bookMarkList.add(selectedNewsIndex);
        String info = filler.pojoToJsonString(bookMarkList);
        JSONArray jsonArray = new JSONArray(info);
        filler.stringToFile(jsonArray.toString(), "BOOKMARK_LIST");
        Log.i(TAG, "onClick: Bookmarked ");
        finalHolder.bookmark_ib.setImageDrawable(currentList.get(position));
    }

    /**
     * Renders the window's root view into a bitmap and shows it in a title-less dialog whose share
     * button saves it as a PNG and hands the file to deepLink.shareDocument.
     */
    private void takeScreenShot(ViewHolder finalHolder) {

        // initialising Bitmap, Canvas, Dialog, ImageView.
        final Bitmap bitmap;
        final Canvas canvas;
        Dialog dialog;
        ImageView screenshot_img;
        ImageButton img_share_ib;
        // getting screenshot of a view/relative layout.
        bitmap = Bitmap.createBitmap(finalHolder.layout_background.getRootView().getWidth(), finalHolder.layout_background.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap matches the root view at 4 bytes per pixel for ARGB_8888, e.g. 1080 x 1920
        // takes 8,294,400 bytes, about 8.3 MB; a root view not yet laid out has zero size, and
        // createBitmap throws.
        canvas = new Canvas(bitmap);
        finalHolder.layout_background.getRootView().draw(canvas);

        // Undoes the hiding done in the screenshot click handler, now that the capture is drawn.
        finalHolder.screenshot_ib.setVisibility(View.VISIBLE);
        finalHolder.share_ib.setVisibility(View.VISIBLE);
        finalHolder.bookmark_ib.setVisibility(View.VISIBLE);

        //showing image in the dialog box along with share button.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_share);
        screenshot_img = dialog.findViewById(R.id.screenshot_img);
        img_share_ib = dialog.findViewById(R.id.img_share_ib);

        screenshot_img.setImageBitmap(bitmap);
        dialog.show();

        // click listener on share button
        img_share_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share overwrites the same files/documents/Screenshot.png; the documents
                // directory is created on first use.
                try {

                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    String temp_file_name = "Screenshot.png";
                    File fileWithinMyDir = new File(context.getFilesDir(), "documents" + "/" + temp_file_name);
                    File fileDocDir = new File(context.getFilesDir() + "/documents");
                    if (!fileDocDir.exists()) {
                        if (fileDocDir.mkdir()) {

                            FileOutputStream out = new FileOutputStream(fileWithinMyDir);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        }
                    } else {
                        FileOutputStream out = new FileOutputStream(fileWithinMyDir);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    }

                    String extension = MimeTypeMap.getFileExtensionFromUrl(fileWithinMyDir.getAbsolutePath());
                    if (extension != null) {
                        intentShareFile.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                    }
                    // Same path as the file just written; deepLink is the one built by the last
                    // share or screenshot click.
                    File file = new File(context.getFilesDir(), "documents" + "/" + temp_file_name);
                    deepLink.shareDocument(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView news_img;
        ImageButton bookmark_ib, share_ib, screenshot_ib;
        ImageView news_play_button_image;
        TextView news_date_tx;
        TextView news_category_tx;
        TextView news_subcategory_tx;
        TextView news_content_tx;
        TextView news_heading;
        RelativeLayout layout_background;
        CardView cardView;


    }

    /**
     * Fills the text views and picks the image: a YouTube thumbnail with a visible play button
     * when vdo_url is non-empty, otherwise Constants.NEWS_IMG_URL plus NEWS_ID plus ".jpg" with
     * the play button hidden, so a recycled row that last showed a video loses the button.
     */
    private void setData(final ViewHolder viewHolder, NewsIndex newsIndex) {
        viewHolder.news_heading.setText(newsIndex.getHeading());
        viewHolder.news_content_tx.setText(newsIndex.getContent());
        viewHolder.news_date_tx.setText(filler.getDateString(newsIndex.getDate()));
        viewHolder.news_category_tx.setText(newsIndex.getMain_category());
        viewHolder.news_subcategory_tx.setText(newsIndex.getSub_category());

        if (newsIndex.getVdo_url() != null && !newsIndex.getVdo_url().isEmpty()) {
            String vdo_url = newsIndex.getVdo_url();
            final String vdo[] = vdo_url.split("/");
            Log.i(TAG, "getView: Video " + vdo_url);

            // the last 11 characters of the fourth path segment are the YouTube video id
            final String videoId = vdo[3].substring(vdo[3].length() - 11);
            final String path = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";

            Log.i(TAG, "getView: Path " + path);
            viewHolder.news_play_button_image.setVisibility(View.VISIBLE);
            // The play handler casts context to Activity, so the adapter must be built with an
            // Activity; the player starts at 0 ms with autoplay on and lightbox mode off.
            viewHolder.news_play_button_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(YouTubeStandalonePlayer.createVideoIntent(
                            (Activity) context, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false));

                }
            });

            loadImage(viewHolder, path);
        } else {
            final String path = Constants.NEWS_IMG_URL + newsIndex.getNEWS_ID() + ".jpg";
            viewHolder.news_play_button_image.setVisibility(View.GONE);

            loadImage(viewHolder, path);
        }
    }

    /**
     * Picasso's fit() waits until the image view is measured, then center-crops into it; on
     * success the card background takes Palette's dark vibrant color, or gray when the image has
     * none. onError leaves the image and background unchanged.
     */
    private void loadImage(final ViewHolder viewHolder, String path) {
        Picasso.with(context).load(path).fit().centerCrop().into(viewHolder.news_img, new Callback() {
            @Override
            public void onSuccess() {
                Drawable drawable = viewHolder.news_img.getDrawable();
                if (drawable != null) {
                    // The loaded drawable is cast to BitmapDrawable to reach its pixels for
                    // Palette.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        Palette p = Palette.generate(bitmap);
                        viewHolder.layout_background.setBackgroundColor(p.getDarkVibrantColor(Color.GRAY));
                    }
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Replaces the held bookmark list with the one passed in and redraws; nothing happens if
     * either list is null. When the new list is shorter, e.g. 2 entries against 3 held, isRemoved
     * makes the next getView reload bookmarks from the file.
     */
    public void applyBookmarkChangeIfAny(List<NewsIndex> bookMarkList) {

        if (bookMarkList != null && this.bookMarkList != null) {
            if (bookMarkList.size() >= 0 && this.bookMarkList.size() >= 0) {
                boolean isShorter=false;
                if(bookMarkList.size()<this.bookMarkList.size())
                    isShorter=true;
                Log.i(TAG, "applyBookmarkChangeIfAny: condition "+isShorter);
                isRemoved=isShorter;
                this.bookMarkList = bookMarkList;
            }
            Log.i(TAG, "applyBookmarkChangeIfAny: bookMarkList size "+bookMarkList.size());
            // Causes getView to run again for visible rows, which recomputes each bookmark icon
            // from the new list.
            notifyDataSetChanged();
        }
    }

}
