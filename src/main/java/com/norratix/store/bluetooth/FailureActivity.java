/*
 * Screen that reports a failed connection. It shows a default disconnected message, which the
 * intent's "message" extra replaces when present, and it closes when the container or the text is
 * tapped. The logo gets a FailureClickListener.
 */
package com.norratix.store.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;

public class FailureActivity extends Activity implements View.OnClickListener {

    private ImageView logoView;
    private TextView infoView;

    private Context context = null;

    private void initViews() {
        logoView = (ImageView) findViewById(R.id.failure_logo);
        logoView.setOnClickListener(new FailureClickListener(this));
        infoView = (TextView) findViewById(R.id.failure_info);
        // Default text, kept when the intent carries no message.
        infoView.setText(getString(R.string.disconnected));
        infoView.setOnClickListener(this);
    }

    private void showMessageFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("message")){
            String message = intent.getStringExtra("message");
            infoView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure);
        context = this;
        findViewById(R.id.failure_container).setOnClickListener(this);
        // initViews must run first because showMessageFromIntent writes to infoView, which
        // initViews assigns.
        initViews();
        showMessageFromIntent();

    }
}
