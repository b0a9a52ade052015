/*
 * Presenter that also acts as the Activity (it calls getWindow, finish and setResult) and shows a
 * course PDF with MuPDF, first downloading it through MyService when no finished copy is cached.
 * initData validates the intent, restores the last page and study time from TrainCacheDb, picks
 * the orientation, and either opens the cached file or starts the download. onResume listens on
 * the event bus for that download's progress and opens the file once it completes. Each page
 * change saves a TrainInfo record locally and may upload a progress report. Leaving through back,
 * the error dialog or onItemClick calls reportProgress, which sets the activity result with the
 * current page.
 */
package com.zendarel.train.mvp.course_pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.google.gson.Gson;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MD5Util;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.train.adapter.ChapterAdapter;
import com.zendarel.train.bean.TrainInfo;
import com.zendarel.train.cache2.TrainCacheDb;
import com.zendarel.train.http.ChapterBean;
import com.zendarel.train.http.ReadPDFProgressNew;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.utils.MyService;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.view.TestOrAppraiseView;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PDFReadPresenter extends MiguBasePresenter<PDFReadView>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FilePicker.FilePickerSupport,
        ChapterAdapter.OnChapterClickListener, TestOrAppraiseView.OnItemClickListener {
    /**
     * Zero-based page to open first; the seek bar also overwrites it while dragging.
     */
    private int pageIndex = 0;

    /**
     * 0 selects portrait; any other value selects landscape.
     */
    private int mCourseDisplayMode = 0;

    private String mCourseId;
    private String mCurFilePath;
    private String mCourseName;
    private String courseFileId = "";

    /**
     * Page count minus one, but never below 1; used to size the seek bar scale.
     */
    private int maxPage;
    /**
     * Seek bar ticks per page. Progress is divided by it, with rounding, to get a page index; 0,
     * before a document loads, disables that mapping.
     */
    private int seekScale;

    private MuPDFPageAdapter pageAdapter;

    private Gson gson = new Gson();

    private ChapterAdapter chapterList;

    /**
     * Study time in milliseconds already recorded in the cache before this session; the session's
     * elapsed time is added to it when saving.
     */
    private long studyTimeBase;
    /**
     * One-based page currently shown, restored from the cache and updated by the page listener.
     */
    private int curPage = 0;
    private long startTime;//开始浏览的时间
    /**
     * The record written to TrainCacheDb; filled in initData and refreshed on every save.
     */
    private TrainInfo trainInfo = new TrainInfo();

    @Override
    public PDFReadView createView() {
        return new PdfReaderView();
    }

    private Subscription busSubscription;

    private Timer timer;
    private MuPDFCore pdfCore;

    @Override
    public void initData(Bundle bundle) {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        timer = new Timer();
        startTime = System.currentTimeMillis();
        mCourseId = getIntent().getStringExtra("train_course_id");
        courseFileId = getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        // Account used as part of the cache lookup and sent with uploaded progress.
        String userAcc = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");

        // Without both ids neither the cache record nor the file path can be built, so the
        // activity closes right away.
        if (TextUtil.isEmpty(mCourseId) || TextUtil.isEmpty(courseFileId)) {
            ToastUtils.showShortToast(this, getString(R.string.sol_cannot_open_document));
            finish();
            return;
        }

        TrainCacheDb cacheDb = TrainCacheDb.getInstance();
        // A local trainInfo shadows the field here and its values are copied into the field; for a
        // new record the current page starts at 1.
        TrainInfo trainInfo = cacheDb.queryInfo(mCourseId, courseFileId, userAcc);
        if (trainInfo != null) {
            studyTimeBase = trainInfo.getStudyTime();
            curPage = trainInfo.getCurPage();
            this.trainInfo.setCourseId(trainInfo.getCourseId());
            this.trainInfo.setStartTime(trainInfo.getStartTime());
            this.trainInfo.setAccount(trainInfo.getAccount());
            this.trainInfo.setCurPage(curPage);
        } else {
            this.trainInfo.setCourseId(mCourseId);
            this.trainInfo.setFiledId(courseFileId);
            this.trainInfo.setStartTime(startTime);
            this.trainInfo.setAccount(userAcc);
            this.trainInfo.setCurPage(1);
        }

        // The extra holds a one-based page, converted to zero-based here, and if it is behind the
        // cached page the cached page wins. Example: extra 3 and cached curPage 5 give pageIndex
        // 2, then 4. With no cache record curPage stays 0, so the extra is kept.
        pageIndex = getIntent().getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0);
        if (pageIndex > 0) {
            pageIndex--;
        }
        if (pageIndex < curPage) {
            pageIndex = curPage - 1;
        }

        mCourseDisplayMode = getIntent().getIntExtra("TRAIN_COURSE_DISPLAY_MODE", 0);
        mCourseName = getIntent().getStringExtra("TRAIN_COURSE_MAME");
        if (0 == mCourseDisplayMode) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        mView.setFileName(mCourseName);
        mView.setOnSeekBarChangeListener(this);
        mView.setBackClickListener(this);
        mView.setListClickListener(this);
        // The view reports zero-based indexes; each one is stored as one-based and saved on every
        // change, so each page turn writes the cache and may upload a report.
        mView.setPageListener(new PageListener() {
            @Override
            public void onPageChanged(int index) {
                curPage = index + 1;
                saveReadingRecord();
            }
        });

        // Names longer than 31 characters are cut to their first 30 for later use in openPdf, so a
        // 40-character name becomes 30 characters while one of exactly 31 is kept. The full name
        // was already shown above.
        if (mCourseName.length() > 31) {
            mCourseName = mCourseName.substring(0, 30);
        }

        String url = getIntent().getStringExtra("TRAIN_COURSE_THIRD_CATEGORY_ID");
        // The cache file name combines the file id with the MD5 of the download URL, so a new URL
        // for the same file id gives a new file; the .temp path sits beside it.
        mCurFilePath = getExternalCacheDir() + File.separator + "pdf" + File.separator +
                getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID") + "." + MD5Util
                .MD5(url) + ".pdf";
        tempFilePath = getExternalCacheDir() + File.separator + "pdf" + File.separator +
                getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID") + "." + MD5Util
                .MD5(url) + ".pdf.temp";
        file = new File(mCurFilePath);
        tempFile = new File(tempFilePath);
        // A leftover temp file is treated as an unfinished download and restarts the service even
        // if the final file also exists; the existing PDF is opened directly only when there is no
        // temp file.
        if (tempFile.exists()) {
            mView.hideDocumentView();
            mView.showDownloadView();
            startDownloadService();
        } else if (file.exists()) {
            // The null check keeps a document already opened by this class from being opened
            // again.
            if (pdfCore == null) {
                mView.showDocumentView();
                mView.hideDownloadView();
                pdfCore = openPdf(mCurFilePath);
                onDocumentLoaded(pdfCore);
            }
        } else {
            mView.hideDocumentView();
            mView.showDownloadView();
            startDownloadService();
        }
    }

    /**
     * Passes the original intent extras plus the target path to MyService; onResume listens for
     * TrainEvent messages carrying the same file id.
     */
    private void startDownloadService() {
        Intent intent = new Intent(this, MyService.class);
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", getIntent().getStringExtra
                ("TRAIN_COURSE_FIRST_CATEGORY_ID"));
        intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", getIntent()
                .getIntExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", 0));
        intent.putExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", getIntent().getStringExtra
                ("TRAIN_COURSE_THIRD_CATEGORY_ID"));
        intent.putExtra("TRAIN_COURSE_DISPLAY_MODE", getIntent()
                .getIntExtra("TRAIN_COURSE_DISPLAY_MODE", 0));
        intent.putExtra("TRAIN_COURSE_FILE_PATH", mCurFilePath);
        intent.putExtra("TRAIN_COURSE_MAME", getIntent().getStringExtra("TRAIN_COURSE_MAME"));
        startService(intent);
    }

    File tempFile;
    File file;
    private String tempFilePath;

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any earlier subscription so that repeated resumes do not stack duplicate handlers.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = EventBusManager.getInstance().toObservable().observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Only events whose course id equals this activity's file id are handled. Code -1
                // shows failure, 0 shows msg as an integer percentage, and 1 shows completion and
                // opens the document if none is open yet.
                if (event instanceof TrainEvent) {
                    if (TextUtils.equals(getIntent().getStringExtra("TRAIN_COURSE_FIRST_CATEGORY_ID"), ((TrainEvent) event).getCourseId())) {
                        if (-1 == ((TrainEvent) event).getCode()) {
                            mView.setProgress("下载失败");
                        } else if (((TrainEvent) event).getCode() == 0) {
                            mView.setProgress(Integer.parseInt(((TrainEvent) event).getMsg()) +
                                    "%");
                        } else if (1 == ((TrainEvent) event).getCode()) {
                            mView.setProgress("下载完成");
                            if (pdfCore == null) {
                                mView.hideDownloadView();
                                mView.showDocumentView();
                                pdfCore = openPdf(mCurFilePath);
                                onDocumentLoaded(pdfCore);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 上报阅读进度
     */
    protected void reportProgress() {
        // The result intent is set every time, with the one-based current page and the file id,
        // even when no upload follows.
        Intent intent = new Intent();
        intent.putExtra("TRAIN_COURSE_SECOND_CATEGORY_ID", curPage);
        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", courseFileId);
        setResult(RESULT_OK, intent);
        if (pdfCore != null) {
            String userAcc = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
            long endTime = System.currentTimeMillis();
            // Whole seconds since this session started, not counting studyTimeBase; a session
            // shorter than one second sends nothing.
            int time = (int) ((endTime - startTime) / 1000);
            if (time > 0) {
                // Serialised with Gson into a JSON body and posted through TrainRepo, bound to the
                // presenter lifecycle; both outcomes are only logged.
                ReadPDFProgressNew progress = new ReadPDFProgressNew(userAcc,
                        AndroidUtils.getString(mCourseId),
                        courseFileId, curPage, pdfCore.countPages(),
                        getTimeStr(startTime), getTimeStr(endTime),
                        (int) (endTime - startTime) / 1000);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;" +
                        "charset=UTF-8"), gson.toJson(progress));
                TrainRepo.api().setUserHistoryCourseLearn(requestBody)
                        .compose(NetworkHelper.bindToLifecycle(lifecycle))
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String cCWareVOBeen) {
                                onProgressUploaded(cCWareVOBeen);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onProgressUploadError(throwable);
                            }
                        });
            }
        }
    }

    private static void onProgressUploaded(String response) {
        Log.i("PDFRead", "updateUserCourseProgress=========== ");
    }

    private static void onProgressUploadError(Throwable throwable) {
        Log.i("PDFRead", "E=========== " + throwable.getMessage());
    }

    protected void onDocumentLoaded(MuPDFCore core) {
        // A document that opens but has no pages is treated like one that failed to open, and both
        // show the error dialog.
        if (core != null && core.countPages() == 0)
            core = null;

        if (core == null) {
            showErrorDialog("文件损坏");
        } else {
            initPageView();
        }
    }

    private void initPageView() {
        // seekScale follows by integer arithmetic: maxPage 1 gives 10 / 1 * 2 = 20 ticks per page,
        // maxPage 5 gives 14 / 5 = 2, times 2 = 4, and any maxPage of 10 or more gives 2.
        maxPage = Math.max(pdfCore.countPages() - 1, 1);

        // 拖动条每页对应的刻度数
        seekScale = (maxPage + 10 - 1) / maxPage * 2;

        pageAdapter = new MuPDFPageAdapter(this, this, pdfCore, false, this);
        // A start position on the last page is reset to the first page.
        if (pageIndex == pdfCore.countPages() - 1) {
            pageIndex = 0;
        }
        mView.showPdf(this, pdfCore, pageIndex, pageAdapter);

    }

    /**
     * 记录学习进度
     */
    protected void saveReadingRecord() {
        long endTime = System.currentTimeMillis();//结束浏览时间
        // Read as an int extra defaulting to 0, which never equals a page count, since documents
        // with no pages are rejected before this runs.
        long progressType = getIntent().getIntExtra("TRAIN_COURSE_FORTH_CATEGORY_ID", 0);
        // Total study time is the cached base plus this session so far, recomputed from startTime
        // on each save rather than accumulated.
        trainInfo.setStudyTime(studyTimeBase + endTime - startTime);
        trainInfo.setCourseId(mCourseId);
        trainInfo.setFiledId(courseFileId);
        trainInfo.setEndTime(endTime);
        // The stored page follows curPage only while it is below the page count, and once it
        // reaches the last page it stays there. With 10 pages and a stored 10, turning back to
        // page 3 keeps 10.
        if (trainInfo.getCurPage() < pdfCore.countPages()) {
            trainInfo.setCurPage(curPage);
        }

        if (progressType == pdfCore.countPages()) {  //progressType设置的是最后一页
            trainInfo.setCurPage(pdfCore.countPages());  //设置为最大页数
        }

        trainInfo.setPages(pdfCore.countPages());
        TrainCacheDb.getInstance().saveInfo(trainInfo);
        if (file.exists()) {
            reportProgress();
        }
    }

    private void showErrorDialog(String text) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // OK returns through onBackPressed, so closing the error also sets the activity result
        // and, if the file exists, calls reportProgress.
        AlertDialog mAlertDialog = alert.create();
        mAlertDialog.setTitle(getString(R.string.sol_cannot_open_document));
        mAlertDialog.setMessage(text);
        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sol_okay),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UEMAgent.onClick(this, dialog, which);
                        PDFReadPresenter.this.onBackPressed();
                    }
                });

        mAlertDialog.show();
    }

    /**
     * Also sets pdfCore as a side effect. On any exception it returns null, which onDocumentLoaded
     * turns into the error dialog.
     */
    protected MuPDFCore openPdf(String uri) {
        if ((mCourseName != null) && (mCourseName.length() > 0)) {
            mView.setFileName(mCourseName);
        }
        try {
            pdfCore = new MuPDFCore(this, uri);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return pdfCore;
    }

    @Override
    public void performPickFor(FilePicker filePicker) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekScale != 0) {
            // Rounds to the nearest page: with seekScale 2, progress 5 gives (5 + 1) / 2 = 3.
            // While dragging, only the page number label moves; the document jumps in
            // onStopTrackingTouch.
            pageIndex = (progress + seekScale / 2) / seekScale;
            mView.setPageNumber(pageIndex);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UEMAgent.onStopTrackingTouch(this, seekBar);
        if (seekScale != 0) {
            int progress = seekBar.getProgress();
            int newIndex = (progress + seekScale / 2) / seekScale;
            mView.setDisplayedViewIndex(newIndex);
        }
    }

    @Override
    public void onChapterClick(View view, ChapterBean chapter) {
        mView.hideChapterPanel();
        // Chapter page numbers are one-based, while both the displayed view and the label take
        // zero-based indexes.
        mView.setDisplayedViewIndex(chapter.getChapterPageNumber() - 1);

        mView.setPageNumber(chapter.getChapterPageNumber() - 1);
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.sol_ib_back) {
            onBackPressed();
        } else if (id == R.id.sol_ib_list) {
            // Syncs the chapter adapter's current page to pageIndex before dismissChapterList,
            // when an adapter exists.
            if (chapterList != null) {
                chapterList.setCurrentPage(pageIndex);
                mView.dismissChapterList();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The view is released before the superclass teardown; the bus subscription and timer are
        // dropped afterwards.
        mView.onRelease();
        super.onDestroy();
        // 取消
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // reportProgress sets the activity result, which must happen before the normal back
        // handling finishes the activity for the caller to receive it.
        if (file.exists()) {
            reportProgress();
        }
        super.onBackPressed();
    }

    @Deprecated
    @Override
    public void onItemClick(View v) {
        // Same report-then-close order as onBackPressed, but closes with finish directly.
        if (file.exists()) {
            reportProgress();
        }
        this.finish();
    }

    /**
     * Builds a new formatter on each call and formats epoch milliseconds in the default time zone;
     * for example, 0 ms in UTC gives 1970-01-01 00:00:00.
     */
    public String getTimeStr(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); //时间格式
        return sdf.format(time);
    }

    /**
     * index is zero-based; the presenter stores it as curPage = index + 1.
     */
    public interface PageListener {
        void onPageChanged(int index);
    }
}
