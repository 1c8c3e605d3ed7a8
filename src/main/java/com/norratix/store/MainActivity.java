package com.norratix.store;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;

import com.norratix.clean.R;

/**
 * The program's start: asks to turn the launcher on (confirm) or leaves it as it is (cancel).
 */
public class MainActivity extends Activity {

    public WatchViewStub rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootView = (WatchViewStub) findViewById(R.id.watch_view_stub);
        rootView.setOnLayoutInflatedListener(new ConfirmButtonsListener(this));
    }
}
