package com.easemob.easeui.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseImageUtils;

/**
 * A picture over the whole screen: the file of the "uri" extra, else the one at "remotepath"
 * (a tap closes it).
 */
public class EaseShowBigImageActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_big_image);
        ImageView image = (ImageView) findViewById(R.id.image);
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            Bitmap bitmap = EaseImageUtils.decodeScaleImage(uri.getPath(), getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageResource(R.drawable.ease_default_image);
            }
        } else {
            Glide.with(this).load(getIntent().getStringExtra("remotepath")).placeholder(R.drawable.ease_default_image).into(image);
        }
        image.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }
}
