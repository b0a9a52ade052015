/*
 * Plays one course video and reports viewing progress to the server. initData takes the course id,
 * name, display mode, start position and video URL from the launching intent, hands them to the
 * view, and registers itself as the player callback. The user can leave through the controller's
 * back button, system back, or onPause, and each of these calls uploadProgress. uploadProgress
 * reads position and duration from the view, returns the position as the activity result, stores
 * the duration once in the "video" preferences under the course name, and posts a JSON progress
 * record. TrainVideoViewImpl reads that same preference entry when it resumes.
 */
package com.zendarel.train.mvp.course_video;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.train.http.ReadPDFProgress;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.uem.amberio.UEMAgent;
import com.universalvideoview.UniversalVideoView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Deprecated
public class TrainVideoPresenter extends MiguBasePresenter<TrainVideoView2> implements UniversalVideoView.VideoViewCallback {
    //上次播放的位置
    private int secondCategoryId = 0;
    //视频播放模式
    private int mCourseDisplayMode = 0;
    //课程id
    private String mCourseId = "";
    //课程名字
    private String mCourseName = "";

    //视频地址
    private String videoUrl = "";
    //课程开始时间
    private long startTime;
    //记录课程的视频的时间长度
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public TrainVideoView2 createView() {
        return new TrainVideoViewImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // startTime is set only here, so the uploaded start timestamp and elapsed seconds cover
        // the whole time since setup, not the time since the last resume.
        startTime = System.currentTimeMillis();
        mCourseId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        secondCategoryId = getIntent().getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0);
        mCourseDisplayMode = getIntent().getIntExtra("TRAIN_COURSE_DISPLAY_MODE", 0);
        mCourseName = getIntent().getStringExtra("TRAIN_COURSE_MAME");
        // The video URL is read from the extra under this key and passed unchanged to
        // setVideoPath.
        videoUrl = getIntent().getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID");
        mView.setPlayInfo(videoUrl, mCourseName, mCourseDisplayMode);
        mView.setVideoViewCallback(this);
        // The start position from the intent becomes the view's stored position, so a later resume
        // can seek to it.
        mView.setSecondCategoryId(secondCategoryId);
        mView.setDisplayMode(mCourseDisplayMode);
        mView.setCourseName(mCourseName);
        preferences = getSharedPreferences("video", MODE_PRIVATE);
        editor = preferences.edit();
        mView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // uploadProgress calls setResult, and setResult has to run before finish for the
                // caller to receive the position.
                TrainVideoPresenter.this.uploadProgress();
                TrainVideoPresenter.this.finish();
            }
        });
    }

    @Override
    public void onScaleChange(boolean b) {

    }

    @Override
    public void onBackPressed() {
        uploadProgress();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The upload reads the live position before mView.pause, which then saves that position
        // for the next resume.
        uploadProgress();
        mView.pause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mView.resume();
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }


    private void uploadProgress() {
        // A position or duration of 0 or less means nothing has played. In that case the method
        // returns without setting a result or sending anything.
        if (mView.getCurrentPosition() <= 0 || mView.getDuration() <= 0) //说明视频根本没有开始播放
            return;
        int currentPosition = mView.getCurrentPosition();
        Intent intent = new Intent();
        // The position goes back under the same key the launcher used for the start position, so
        // the caller can relaunch from this point.
        intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", currentPosition);
        setResult(Activity.RESULT_OK, intent);
        //首次记录视频时长
        if (preferences.getInt(mCourseName, 0) == 0) {
            editor.putInt(mCourseName, mView.getDuration());
            editor.commit();
        }
        String username = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        long currentTimeMillis = System.currentTimeMillis();
        ReadPDFProgress readPDFProgress = new ReadPDFProgress(username, mCourseId,
                "",
                currentPosition,
                mView.getDuration(),
                getTimeStr(startTime),
                getTimeStr(currentTimeMillis),
                (int) (currentTimeMillis - startTime) / 1000);
        RequestBody requestBody = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), new Gson().toJson(readPDFProgress));
        // The request is bound to the presenter's lifecycle. Success and failure are only logged,
        // and a failure is not retried.
        TrainRepo.api().updateUserCourseProgress(requestBody).compose(NetworkHelper.bindToLifecycle(this.lifecycle)).subscribe(response -> {
            logUploadSuccess(response);
        }, error -> {
            logUploadError(error);
        });
    }

    private static void logUploadSuccess(Object response) {
        Log.i("TEST", "updateUserCourseProgress===========success " + response);
    }

    private static void logUploadError(Throwable error) {
        Log.i("TEST", "E=========== " + error.getMessage());
    }

    /**
     * A new formatter is built on each call. The long is accepted as epoch milliseconds, the
     * device time zone applies, and the output looks like "yyyy-MM-dd HH:mm:ss".
     */
    public String getTimeStr(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(time);
    }
}
