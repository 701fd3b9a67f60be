/*
 * Acts as a trampoline: it starts the Intent passed in the "target_intent" extra and finishes at
 * once, so it shows no screen of its own.
 */
package com.jalvirex.mobile.account.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 空的<code>Activity</code>，启动<code>target_intent</code>中携带的<code>Intent</code>后立即结束.
 */
public class EmptyActivity extends Activity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent target = (Intent) intent.getParcelableExtra("target_intent");

        startActivity(target);
        finish();

    }


}
