/*
 * Presenter for the feedback home screen. onStart seeds the attachment grid with one "add"
 * placeholder row, then fetches feedback tags from the server, falling back to a copy cached in
 * prefs. Once the tags arrive or fail, it waits 300ms and may offer, or directly attach, a
 * recorded screen capture. Two lists are kept in step: mediaList holds the chosen media, and
 * fileList holds the grid rows derived from it. While fewer than four media exist, a trailing row
 * with isAdded false acts as the add button. Tag choice plus typed text decide whether submit is
 * enabled, and submitFeedback passes tag code, text and rows to the result screen.
 */
package cn.zendarel.fd.feedback.mvp.feedback_home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.FeedbackReporter;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.adapter.AddFdImageItem;
import cn.zendarel.fd.feedback.adapter.FeedbackTabItem;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.bean.TabBean;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.helper.FileOpenUtil;
import cn.zendarel.fd.feedback.helper.NetworkUtil2;
import cn.zendarel.fd.feedback.helper.PermissionHelper;
import cn.zendarel.fd.feedback.helper.ScreenCaptureStore;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.cache.PrefsRegistry;
import cn.zendarel.fd.feedback.config.DefaultValues;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.base.BasePresenter2;
import cn.zendarel.fd.feedback.mvp.feedback_result.FeedbackResultActivity;
import cn.zendarel.fd.feedback.mvp.select_files.FileSelectActivity;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.SnapShotActivity;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.Stroke;
import cn.zendarel.fd.feedback.url.FeedbackUrlBuilder;
import cn.zendarel.fd.feedback.error.FeedbackException;
import cn.zendarel.fd.feedback.view.AddOrSelectMediaDialog;
import cn.zendarel.fd.feedback.view.MediaPreviewDialog;
import cn.zendarel.fd.http.HttpCallback;
import cn.zendarel.fd.http.HttpClient;
import cn.zendarel.fd.http.HttpMethod;
import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.log.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHomePresenter extends BasePresenter2<FeedbackHomeView>
        implements AddFdImageItem.OnDeleteListener,
        FeedbackTabItem.OnTabClickListener, FeedbackHomeMainActivity.HomeActionListener, AddOrSelectMediaDialog.MediaSelectListener, MediaPreviewDialog.ActionListener {

    /**
     * Grid rows: added media numbered 1..n in mediaList order, followed by one placeholder with
     * isAdded false while n is below four. This same instance is handed to the view and to
     * callers.
     */
    private ArrayList<UpdateFileBean> fileList = new ArrayList<>();
    private AddOrSelectMediaDialog mediaDialog;
    private List<TabBean> tabs;
    private String tabCode;
    /**
     * Source for fileList rows. It may be replaced wholesale by onMediaSelected or setMediaList,
     * and getMediaList creates it on demand.
     */
    private ArrayList<MediaFolderBean> mediaList;
    private File captureFile;
    /**
     * Drawn strokes keyed by a row's editImgUrl. The map is created in onStart, so putEditLines
     * before onStart fails and only logs.
     */
    private HashMap<String, List<Stroke>> editLinesMap;

    private MediaPreviewDialog popupDialog;
    private String draftPath;//录屏原始文件路径
    /**
     * True when no real media has been added yet. Only then is the recorded capture offered.
     */
    private boolean needGuide;
    private boolean quickEnter;
    private String tabName;

    private PermissionHelper storagePermission;
    private PermissionHelper cameraPermission;
    private PermissionHelper phonePermission;

    /**
     * Asks up front for storage and phone-state permissions together if any are missing. The
     * narrower helpers kept below are re-checked later before camera, grid or phone actions.
     * READ_EXTERNAL_STORAGE is listed only from API 16, where that permission was introduced.
     */
    public FeedbackHomePresenter(AbstractBaseActivity activity, FeedbackHomeView view) {
        super(activity, view);

        try {

            String[] permissions = null;
            PermissionHelper permissionHelper;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"};
                permissionHelper = new PermissionHelper(getActivity(), permissions);
            } else {
                permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"};
                permissionHelper = new PermissionHelper(getActivity(), permissions);
            }

            if (!permissionHelper.checkPermissions()) {
                permissionHelper.requestPermissions();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};
                storagePermission = new PermissionHelper(getActivity(), permissions);
            } else {
                permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                storagePermission = new PermissionHelper(getActivity(), permissions);
            }

            permissions = new String[]{"android.permission.CAMERA"};
            cameraPermission = new PermissionHelper(getActivity(), permissions);

            permissions = new String[]{"android.permission.READ_PHONE_STATE"};
            phonePermission = new PermissionHelper(getActivity(), permissions);

        } catch (Exception e) {
            Logger2.logException(e);
        }

    }


    /**
     * Rebuilds rows from the media list. It fills the existing fileList object with clear and
     * addAll instead of assigning a new list, so references already held through getFileList or
     * passed to view.showImages see the new rows. editImgUrl is carried over by position: old row
     * 0's edit stays with new row 0.
     */
    private void buildUpdateFiles(List<MediaFolderBean> mediaList) {
        try {
            ArrayList<UpdateFileBean> fileList = new ArrayList<>();
            for (int i = 0; i < mediaList.size(); i++) {
                UpdateFileBean file = new UpdateFileBean();
                file.createTime = String.valueOf(mediaList.get(i).date);
                // fileNo is 1-based, so the third media gets fileNo 3.
                file.fileNo = i + 1;
                if (this.fileList != null && this.fileList.size() > 0 && i < this.fileList.size()) {
                    file.editImgUrl = this.fileList.get(i).editImgUrl;
                }
                //判断是否是视频
                if (mediaList.get(i).isVideo) {
                    file.fileType = UpdateFileBean.VIDEO;
                    file.duration = mediaList.get(i).duration;
                } else {
                    file.fileType = UpdateFileBean.IMAGE;
                }
                file.isAdded = true;
                file.imgUrl = mediaList.get(i).path;
                fileList.add(file);
            }
            // The local list shadows the field; this.fileList is the field that gets refilled.
            this.fileList.clear();
            this.fileList.addAll(fileList);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * GET for the tag list with the app key. parse accepts only code 200; any other code throws a
     * FeedbackException carrying the server code and message.
     */
    private void requestTabs() {
        try {
            HttpRequest request = new HttpRequest(FeedbackUrlBuilder.buildUrl("api/v1/feedbackTag"));
            request.setMethod(HttpMethod.GET);
            request.addParam("appKey", DefaultValues.appKey);
            HttpClient.getInstance().send(request, new HttpCallback<List<TabBean>>() {
                @Override
                public List<TabBean> parse(byte[] body) throws UnsupportedEncodingException, JSONException {
                    List<TabBean> list = new ArrayList<>();
                    String jsonStr = new String(body, "UTF-8");
                    JSONObject obj = new JSONObject(jsonStr);
                    int code = obj.optInt("code");
                    if (code == 200) {
                        JSONArray data = obj.getJSONArray("data");
                        String json = data.toString();
                        // The raw data array is cached before the beans are built, so onFailure
                        // can rebuild the same tabs from it later.
                        PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").putString("feedback_tabs", json);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject objTemp = data.getJSONObject(i);
                            TabBean bean = new TabBean();
                            bean.code = objTemp.optString("code");
                            bean.name = objTemp.optString("name");
                            list.add(bean);
                        }
                    } else {
                        String msg = obj.optString("message");
                        throw new FeedbackException(code, msg);
                    }
                    return list;
                }

                @Override
                public void onFailure(int code, String error, HttpRequest req) {
                    // Reports one of two detail codes depending on whether a network is available,
                    // then rebuilds tabs from the cached JSON only if it is not blank. Without a
                    // cache, tabs keeps its previous value and showTabs is not called, but the
                    // draft prompt still runs.
                    try {
                        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
                            FeedbackReporter.getInstance().reportFeedbackDetail(false, "03");
                        } else {
                            FeedbackReporter.getInstance().reportFeedbackDetail(false, "01");
                        }
                        String json = PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").getString("feedback_tabs");
                        if (StringUtils2.hasNonWhitespace(json)) {
                            tabs = new ArrayList<>();
                            JSONArray data = new JSONArray(json);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject objTemp = data.getJSONObject(i);
                                TabBean bean = new TabBean();
                                bean.code = objTemp.optString("code");
                                bean.name = objTemp.optString("name");
                                tabs.add(bean);
                            }
                            view.showTabs(tabs, FeedbackHomePresenter.this);
                        }
                        showDraftPrompt();
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }

                @Override
                public void onSuccess(List<TabBean> res, HttpRequest req) {
                    // A null result becomes an empty tab list, which is still passed to the view.
                    tabs = new ArrayList<>();
                    if (res != null) {
                        tabs.addAll(res);
                    }
                    view.showTabs(tabs, FeedbackHomePresenter.this);
                    showDraftPrompt();
                }
            });
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    /**
     * needGuide is set from fileList at call time: true when the list is empty or holds only the
     * placeholder. The UI step runs 300ms later.
     */
    @SuppressLint("CheckResult")
    private void showDraftPrompt() {
        try {
            // 检查录屏文件，如果有，则进行编辑
            draftPath = ScreenCaptureStore.getInstance().getPath();

            needGuide = false;
            if (null == fileList || fileList.size() == 0) {
                needGuide = true;
            } else if (fileList.size() == 1 && !fileList.get(0).isAdded) {
                needGuide = true;
            }

            // 延迟300毫秒后在主线程中判断是否显示录屏预览弹窗
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task is one-shot, so cancelling inside run ends the Timer's thread after
                    // this single run.
                    timer.cancel();
                    // TimerTask runs on the Timer's own thread, so view measurement and dialog
                    // creation are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int[] loc = new int[2];
                            view.getRecyclerView().getLocationInWindow(loc);
                            // The popup's y position is 30dp below the recycler view's top in
                            // window coordinates. For example, a top of 400px at density 3 gives
                            // 90 + 400 = 490.
                            float y = LayoutUtil.dip2px(FdApplicationService.getService().getApplication(), 30.0F) + loc[1];
                            popupDialog = new MediaPreviewDialog(getActivity(), (int) y);
                            popupDialog.setVideoPath(draftPath);
                            popupDialog.setActionListener(FeedbackHomePresenter.this);

                            // Integer division in minutes. A gap of 299,999 ms gives 4, so the
                            // capture is still offered; 300,000 ms gives 5, which suppresses it.
                            long diffMin = (System.currentTimeMillis() - ScreenCaptureStore.getInstance().getShotTime()) / 60 / 1000;
                            if (diffMin >= 5) {
                                needGuide = false;
                            }

                            // The popup is created even when not shown, so dismissDialogs can
                            // always dismiss it. In quick-enter mode the capture is attached
                            // directly instead of being offered.
                            if (StringUtils2.hasNonWhitespace(draftPath) && needGuide && !quickEnter) {
                                popupDialog.show();
                            } else if (StringUtils2.hasNonWhitespace(draftPath) && needGuide && quickEnter) {
                                addRecordedMedia();
                            }
                        }
                    });
                }
            }, 300L);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    private void showMediaDialog() {
        try {
            mediaDialog.show();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private void openFileSelect() {
        try {
            Intent intent = new Intent(getActivity(), FileSelectActivity.class);
            // Passes the current selection, which may still be null, so the picker can preselect
            // it. The result arrives with request code 203.
            intent.putExtra("select_list", mediaList);
            getActivity().startActivityForResult(intent, 203);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Reads the capture path, time and duration from ScreenCaptureStore. A duration of 1..60000 ms
     * adds an entry built with that duration. A zero duration adds an entry through the other
     * constructor. A negative duration or one above 60000 adds nothing.
     */
    private void addRecordedMedia() {
        try {
            String filePath = ScreenCaptureStore.getInstance().getPath();
            long date = ScreenCaptureStore.getInstance().getShotTime();
            long duration = ScreenCaptureStore.getInstance().getDuration();
            if (duration > 0 && duration <= 60000L) {
                MediaFolderBean media = new MediaFolderBean(filePath, date, duration, true, true);
                // getMediaList creates the list if needed, so the mediaList field passed next is
                // the same object that just received the entry.
                getMediaList().add(media);
                onMediaSelected(mediaList);
            } else if (duration == 0) {
                MediaFolderBean media = new MediaFolderBean(filePath, date, true, false);
                getMediaList().add(media);
                onMediaSelected(mediaList);
            }

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Both dialogs are created lazily, in onStart and after the timer, so each is null-checked.
     */
    public void dismissDialogs() {
        try {
            if (mediaDialog != null) {
                mediaDialog.dismiss();
            }
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    public PermissionHelper getPhonePermission() {
        return phonePermission;
    }

    public File getCaptureFile() {
        return captureFile;
    }

    public HashMap<String, List<Stroke>> getEditLinesMap() {
        return editLinesMap;
    }

    public List<UpdateFileBean> getFileList() {
        return fileList;
    }

    @Override
    public void onTabClick(int position, String tabName) {
        try {
            boolean isSelected = false;
            for (TabBean bean : tabs) {
                if (bean.name.equals(tabName)) {
                    tabCode = bean.code;
                    bean.isSelected = !bean.isSelected;
                    isSelected = bean.isSelected;
                } else {
                    bean.isSelected = false;
                }
            }
            tabCode = isSelected ? tabCode : "";
            this.tabName = isSelected ? tabName : "";

            this.view.showToast(this.tabName);

            for (int i = 0; i < tabs.size(); i++) {
                // Assumes the tab views carry ids 0..n-1 in the same order as tabs. A missing id
                // makes the call throw, which is only logged.
                FeedbackTabItem item = (FeedbackTabItem) view.getBottomLayout().findViewById(i);
                item.setSelectStatus(tabs.get(i).isSelected);
            }

            if (StringUtils2.hasNonWhitespace(this.tabName)) {
                view.setSubmitEnabled(true);
            } else {
                if (StringUtils2.isEmpty(view.getEditText().getText().toString())) {
                    view.setSubmitEnabled(false);
                } else {
                    view.setSubmitEnabled(true);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Stores strokes under the row's editImgUrl, replacing any earlier list for that key.
     */
    public void putEditLines(String key, List<Stroke> lines) {
        try {
            editLinesMap.put(key, lines);
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    public ArrayList<MediaFolderBean> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    /**
     * The stored flag is read before it is written. The first quick entry therefore shows loading,
     * and later entries hide it once a quick entry has set the flag. A null bundle leaves
     * quickEnter false.
     */
    public void handleEnterArgs(Bundle bundle) {
        if (bundle != null) {
            try {
                boolean isQuickEnter = bundle.getBoolean("is_quick_enter", false);
                boolean isFirstQuickEnter = PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").getBoolean("is_first_quick_enter", false);
                if (isFirstQuickEnter) {
                    view.hideLoading();
                } else {
                    view.showLoading();
                }

                if (isQuickEnter) {
                    PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main").putBoolean("is_first_quick_enter", true);
                }

                setQuickEnter(isQuickEnter);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

    }

    /**
     * Drops the row's strokes, removes the row by position and removes the first media whose path
     * matches. If the last row is now a real item, a placeholder is appended, then real rows are
     * renumbered. Example: rows a,b,c,d with b deleted give a(1),c(2),d(3),placeholder. The view
     * refresh happens only when mediaList is non-empty.
     */
    @Override
    public void onDelete(UpdateFileBean file, int position) {
        try {
            if (fileList != null && fileList.size() > 0) {
                if (editLinesMap != null && editLinesMap.size() > 0 && position < fileList.size()) {
                    if (StringUtils2.hasNonWhitespace(fileList.get(position).editImgUrl)) {
                        editLinesMap.remove(fileList.get(position).editImgUrl);
                    }
                }
                fileList.remove(position);
                if (mediaList != null && mediaList.size() > 0) {
                    for (MediaFolderBean media : mediaList) {
                        if (media.path.equals(file.imgUrl)) {
                            mediaList.remove(media);
                            break;
                        }
                    }
                    if (fileList.get(fileList.size() - 1).isAdded) {
                        UpdateFileBean fileBean = new UpdateFileBean();
                        fileBean.fileType = UpdateFileBean.IMAGE;
                        fileBean.isAdded = false;
                        fileList.add(fileBean);
                    }
                    for (int i = 0; i < fileList.size(); i++) {
                        UpdateFileBean fl = fileList.get(i);
                        if (fl.isAdded) {
                            fl.fileNo = i + 1;
                        }
                    }
                    view.showUploadFiles(fileList);
                    view.clearInput();
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Takes the caller's list as mediaList without copying. Four items give four rows and no
     * placeholder. Fewer give the rows plus a placeholder, so two media give 1,2,add. With more
     * than four, fileList is left as it was, but the view is still refreshed.
     */
    public void onMediaSelected(ArrayList<MediaFolderBean> files) {
        try {
            //更新传递过来的文件列表
            this.mediaList = files;
            if (mediaList.size() == 4) {
                buildUpdateFiles(mediaList);
            } else if (mediaList.size() < 4) {
                buildUpdateFiles(mediaList);

                UpdateFileBean fileBean = new UpdateFileBean();
                fileBean.fileType = UpdateFileBean.IMAGE;
                fileBean.isAdded = false;
                fileList.add(fileBean);
            }
            view.showUploadFiles(fileList);
            view.clearInput();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    public void setMediaList(ArrayList<MediaFolderBean> mediaList) {
        this.mediaList = mediaList;
    }


    /**
     * Order matters: the placeholder row exists before requestTabs, whose callbacks run
     * showDraftPrompt, so needGuide sees an otherwise empty grid.
     */
    @Override
    public void onStart() {
        try {

            editLinesMap = new HashMap<>();
            mediaDialog = new AddOrSelectMediaDialog(getActivity());
            mediaDialog.setMediaSelectListener(this);
            UpdateFileBean fileBean = new UpdateFileBean();
            fileBean.fileType = UpdateFileBean.IMAGE;
            fileBean.isAdded = false;
            fileList.add(fileBean);

            view.showImages(fileList, this);

            view.setActionListener(this);
            requestTabs();

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    /**
     * Without storage permission, the click only triggers a request. Index 3 opens the add dialog
     * when that slot is the placeholder. For indexes 0-2, the last row is always the placeholder,
     * so rows [a,add] with a click on 1 open the dialog. Other rows open the image editor, passing
     * any saved strokes, with request code 204, or open the video file.
     */
    @Override
    public void onImageItemClick(UpdateFileBean bean, int position) {
        try {
            if (!storagePermission.checkPermissions()) {
                storagePermission.requestPermissions();
            } else {
                // 点击第四个item，且为添加占位项
                if (position == 3) {
                    if (!fileList.get(position).isAdded) {
                        showMediaDialog();
                        return;
                    }
                } else if (position < 3) {// 前三个item的情况，到最后一个肯定是添加了
                    if (position == fileList.size() - 1) {
                        showMediaDialog();
                        return;
                    }
                }

                switch (fileList.get(position).fileType) {
                    case UpdateFileBean.IMAGE:
                        Intent intent = new Intent(getActivity(), SnapShotActivity.class);
                        intent.putExtra("snap_shot_path_key", fileList.get(position).imgUrl);
                        intent.putExtra("snap_shot_position_key", position);
                        if (StringUtils2.hasNonWhitespace(fileList.get(position).editImgUrl)) {
                            // The cast requires the stored stroke list to be an ArrayList.
                            intent.putExtra("snap_linelist_key", (ArrayList<Stroke>) editLinesMap.get(fileList.get(position).editImgUrl));
                        }
                        getActivity().startActivityForResult(intent, 204);
                        break;
                    case UpdateFileBean.VIDEO:
                        FileOpenUtil.openFile(fileList.get(position).imgUrl, getActivity());
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setQuickEnter(boolean quickEnter) {
        this.quickEnter = quickEnter;
    }

    /**
     * Requires a selected tag or non-empty text. The row list is sent as is, including a trailing
     * placeholder when present, with request code 205.
     */
    public void submitFeedback() {
        try {

            String content = view.getEditText().getText().toString();
            if (StringUtils2.isEmpty(tabName) && StringUtils2.isEmpty(content)) {
                ToastUtil2.showLong(getActivity(), "请选择标签或输入反馈内容");
            } else {
                view.showToast("");
                Intent intent = new Intent(getActivity(), FeedbackResultActivity.class);
                intent.putExtra("param_tab_code", tabCode);
                intent.putExtra("param_fd_content", content);
                intent.putExtra("param_file_list", fileList);
                getActivity().startActivityForResult(intent, 205);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onVideoCaptured() {
        addRecordedMedia();
    }

    /**
     * Resets only the stored name and code; the TabBean isSelected flags and the tab views are not
     * changed here.
     */
    public void clearInput() {
        tabName = "";
        tabCode = "";
        this.view.showToast("");
    }

    /**
     * When permission is missing, this only requests it and does not open the camera afterward.
     */
    @Override
    public void onTakePhoto() {
        if (!cameraPermission.checkPermissions()) {
            cameraPermission.requestPermissions();
        } else {
            openCamera();
        }
    }

    /**
     * The photo path is DCIM under external storage, named by the current millisecond time with
     * .jpg. The camera writes to it through EXTRA_OUTPUT, and getCaptureFile exposes it for the
     * result, which carries request code 201.
     */
    public void openCamera() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String picName = System.currentTimeMillis() + ".jpg";
            captureFile = new File(path + "/DCIM", picName);
            if (!captureFile.getParentFile().exists()) {
                captureFile.getParentFile().mkdirs();
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
            getActivity().startActivityForResult(cameraIntent, 201);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    @Override
    public void onSelectAlbum() {
        openFileSelect();
    }
}
