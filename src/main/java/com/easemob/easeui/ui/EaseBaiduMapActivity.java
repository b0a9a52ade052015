package com.easemob.easeui.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.easemob.easeui.R;

/**
 * A shared location: maps are not drawn on this machine (the map SDK is not here), so the screen
 * shows the "address" and the "latitude"/"longitude" extras.
 */
public class EaseBaiduMapActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_location);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        String address = getIntent().getStringExtra("address");
        ((TextView) findViewById(R.id.tv_location)).setText(getString(R.string.ease_location_text,
                address == null ? "" : address, latitude, longitude));
    }
}
