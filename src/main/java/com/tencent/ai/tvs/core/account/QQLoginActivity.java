package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the QQ login: hands itself and its results to the callback registered under the
 * intent's "REQ_ID" (TVSAuthDelegate).
 */
public class QQLoginActivity extends Activity {
    private int reqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqId = getIntent().getIntExtra("REQ_ID", -1);
        TVSAuthDelegate.onQQLoginActivityCreate(reqId, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TVSAuthDelegate.onQQLoginActivityResult(reqId, requestCode, resultCode, data);
        finish();
    }
}
