/*
 * Stand-in for Branch's BranchUniversalObject. Its link is "benchmarkbi://open?" with the content
 * metadata as query parameters (made here, nothing is sent); the share sheet is a plain chooser of
 * an ACTION_SEND text holding the message and the link.
 */
package io.branch.indexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
    private final Map<String, String> metadata = new LinkedHashMap<>();
    private String title;
    private String description;

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    private String link() {
        Uri.Builder builder = new Uri.Builder().scheme("benchmarkbi").authority("open");
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public void showShareSheet(Activity activity, LinkProperties linkProperties, ShareSheetStyle style,
                               Branch.BranchLinkShareListener callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, style.getMessageBody() + "\n" + description + "\n" + link());
        activity.startActivity(Intent.createChooser(send, style.getMessageTitle()));
        // Only the launch callback is called; dismissal, channel choice and share response never
        // come, unlike Branch's own sheet.
        if (callback != null) callback.onShareLinkDialogLaunched();
    }

    /** Answers on the main thread, as the real link request does. */
    public void generateShortUrl(Context context, LinkProperties linkProperties, final Branch.BranchLinkCreateListener callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hands back the long local link with a null error, not a Branch short URL;
                // linkProperties are ignored.
                callback.onLinkCreate(link(), null);
            }
        });
    }
}
