/*
 * Stand-in for Google Play services' GoogleSignInApi. The sign-in intent opens the stand-in screen
 * (GoogleSignInActivity); the account is read from the result Intent's extras "email", "id",
 * "displayName" and optional "photoUrl": a success when "email" is there, else a failure. A null
 * result Intent gives no result. Sign-out always succeeds.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) return null;
        String email = data.getStringExtra("email");
        if (TextUtils.isEmpty(email)) return new GoogleSignInResult(null);
        String photoUrl = data.getStringExtra("photoUrl");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"), email,
                data.getStringExtra("displayName"), photoUrl == null ? null : Uri.parse(photoUrl)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }
}
