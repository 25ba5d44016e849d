/*
 * Stand-in for the Instamojo SDK's payment screen. No payment can be made here: it finishes at
 * once with RESULT_CANCELED and a result Intent without "orderId", "transactionID" or "paymentID",
 * i.e. unpaid.
 */
package com.instamojo.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
