/*
 * Stand-in for Google Play services' sign-in screen. There is no Google here: it finishes at once,
 * answering RESULT_OK with the account extras it was started with ("email", "id", "displayName",
 * "photoUrl"), or RESULT_CANCELED when it was given no "email". A test answers for it with
 * shadowOf(activity).receiveResult(startedIntent, RESULT_OK, accountIntent).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("email")) {
            setResult(RESULT_OK, new Intent().putExtras(intent));
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
