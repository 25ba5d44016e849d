/*
 * Stand-in for the Facebook SDK's sign-in screen. There is no Facebook here: it finishes at once,
 * answering RESULT_OK with the account extras it was started with ("id", "name", "email",
 * "gender", optional "token"), or RESULT_CANCELED when it was given no "id". A test answers for it
 * with shadowOf(activity).receiveResult(startedIntent, RESULT_OK, accountIntent).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            setResult(RESULT_OK, new Intent().putExtras(intent));
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
