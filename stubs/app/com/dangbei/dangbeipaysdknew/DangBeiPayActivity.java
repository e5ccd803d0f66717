// Stand-in for the TV store's pay screen (in a real build it comes from the store's pay SDK).
// Billing is not rebuilt: the screen always answers unpaid, RESULT_OK with "back" = 2.
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DangBeiPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DangBeiPay", "order " + getIntent().getStringExtra("order") + ", "
                + getIntent().getStringExtra("Pprice") + ": unpaid");
        setResult(RESULT_OK, new Intent().putExtra("back", 2));
        finish();
    }
}
