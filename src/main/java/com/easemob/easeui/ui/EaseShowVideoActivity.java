package com.easemob.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.easemob.easeui.R;

import java.io.File;

/** Plays a video: the local copy ("localpath") where it is there, else the one at "remotepath". */
public class EaseShowVideoActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_video);
        VideoView video = (VideoView) findViewById(R.id.video);
        String local = getIntent().getStringExtra("localpath");
        String source = !TextUtils.isEmpty(local) && new File(local).exists() ? local : getIntent().getStringExtra("remotepath");
        if (TextUtils.isEmpty(source)) {
            return;
        }
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(source));
        video.start();
    }
}
