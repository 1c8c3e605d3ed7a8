/*
 * Shows a message screen on the watch. The "step" and "cal" strings come from the starting
 * intent's extras and go to MessageTextListener, which receives them once the stub has inflated
 * its layout.
 */
package com.norratix.store;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;

import com.norratix.clean.R;

public class MessageActivity extends Activity {

    public WatchViewStub rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        rootView = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // Both extras are read now, so either is null if the starting intent lacks it.
        rootView.setOnLayoutInflatedListener(new MessageTextListener(this,
                getIntent().getStringExtra("step"), getIntent().getStringExtra("cal")));
    }
}
