/*
 * Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: the video is handed to
 * whatever app views YouTube links (an ACTION_VIEW intent; nothing is fetched here). Start time,
 * autoplay and lightbox mode are not carried.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
