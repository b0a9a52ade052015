/*
 * Plays the video whose path comes in the "videoPath" intent extra in a VideoView as soon as the
 * screen is created. After the first completion it switches the player to looping and restarts it.
 * It also tags the view with the transition name "video" so a shared-element transition can target
 * it.
 */
package com.zendarel.gsyvideoplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.zendarel.impression.R;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

public class ClipVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sol_activity_clip_video);

        videoView = (VideoView) findViewById(R.id.sol_gvideoplayer);

        List<GSYVideoModel> types = new ArrayList<>();

        String videoUrl = getIntent().getStringExtra("videoPath");

        types.add(new GSYVideoModel(videoUrl, "gg"));

        videoView.setVideoPath(videoUrl);

        // On the first completion the MediaPlayer is set to loop and restarted, so every later
        // pass repeats on its own.
        videoView.setOnCompletionListener(mp -> playLooping(mp));

        videoView.start();

        ViewCompat.setTransitionName(videoView, "video");
    }

    private static void playLooping(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }
}
