/*
 * Stand-in for Branch's Branch. There is no Branch service here: a link is the app's own
 * "benchmarkbi://open?..." Uri whose query parameters are the content's metadata, and initSession
 * hands the launching Uri's query parameters back, with "+clicked_branch_link" true when there are
 * any.
 */
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }

    public static Branch getInstance() {
        return instance;
    }

    public static Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    /** Answers on the main thread, as the real session does. */
    public boolean initSession(final BranchReferralInitListener callback, final Uri data, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    if (data != null && data.isHierarchical()) {
                        for (String name : data.getQueryParameterNames()) {
                            params.put(name, data.getQueryParameter(name));
                        }
                    }
                    params.put("+clicked_branch_link", params.length() > 0);
                } catch (JSONException e) {
                    callback.onInitFinished(params, new BranchError(e.getMessage()));
                    return;
                }
                callback.onInitFinished(params, null);
            }
        });
        return true;
    }
}
