/*
 * Lists photo albums in a vertical list and returns the picked images to its caller. initPage
 * reads "max_num" into the static maxNum and seeds ImageFolderManager's image list from the "list"
 * extra. It then loads the albums in the background into a local list that the adapter shows.
 * Tapping an album opens PKImageSelectActivity for that album's directory with request code 22. On
 * RESULT_OK, the manager's images are copied into a "list" extra and returned, and the shared
 * images and folders are cleared; onDestroy clears them as well.
 */
package cn.zendarel.pk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.image.ImageFolderManager;
import cn.zendarel.pk.listener.ItemClickListener;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.GalleryLoader;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.ScreenUtil2;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.pk.view.view.adapter.PhotoFolderAdapter;
import cn.zendarel.tsg.pk.R;

import java.io.File;
import java.util.ArrayList;

public class PKPhotoFolderListActivity extends PKAbsBaseActivity implements ItemClickListener {
    /**
     * Static, so it is shared by every instance; initPage sets it from the intent, and onItemClick
     * passes it to the image screen.
     */
    public static int maxNum = 1;
    /**
     * Must equal the literal 22 that onItemClick passes to PKImageSelectActivity.start, or
     * onActivityResult ignores the returned result.
     */
    private final int requestCode = 22;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private PhotoFolderAdapter adapter;

    /**
     * 相册列表
     */
    ArrayList<ImageFolderBean> images;

    /**
     * 初始化view
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.mg_pk_photo_folder_rcv);
        toolbar = (Toolbar) findViewById(R.id.mg_pk_toolbar);
        toolbar.setNavigationIcon(R.drawable.mg_pk_toolbar_back);

        OnPkCallBack callback = PkManagerImpl.getInstance().getCallback();
        if (callback != null) {
            toolbar.setBackgroundColor(callback.mainThemeColor());
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mg_pk_title_album_select);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 查询完毕，回调加载相册列表
     */
    private BackgroundTask.ResultListener<ArrayList<ImageFolderBean>> createLoadCallback() {
        // The method reference adapts onImagesLoaded to the loader's listener interface.
        return this::onImagesLoaded;
    }

    /**
     * 启动图片选择界面，跳转界面
     */
    protected static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PKPhotoFolderListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 加载图片完成回调
     */
    private void onImagesLoaded(ArrayList result) {
        // The contents are replaced in place, so the adapter, which holds this same list, sees the
        // new albums after the notify. A null result leaves the list as it was.
        if (images != null && result != null) {
            images.clear();
            images.addAll(result);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Empties the shared images and folders. Exceptions are logged, not thrown, so the finish and
     * destroy paths carry on.
     */
    private void clear() {
        try {
            ImageFolderManager.getInstance().clearImages();
            ImageFolderManager.getInstance().clearFolders();
        } catch (Exception e) {
			PkLog.logException(e);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //跳转详细界面
        try {
            // An album's path names a file inside it, so its parent is the folder shown:
            // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. A bad position or a path with
            // no parent is caught and logged.
            PKImageSelectActivity.start(this, new File(images.get(position).path).getParentFile().getAbsolutePath(), maxNum, 22);
        } catch (Exception e) {
			PkLog.logException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mg_pk_photo_folder_main;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCodeOfIntent, int result, Intent data) {
        // Any other result code, such as the cancel from the back key, is ignored, and the album
        // list stays open.
        if (result == RESULT_OK) {
            if (requestCodeOfIntent == requestCode) {
                Intent intent = new Intent();
                // The images are copied before clear() empties the manager, so the copy still
                // holds the selection when it is sent; ArrayList is Serializable, so it fits in
                // the extra.
                ArrayList list = new ArrayList<>();
                list.addAll(ImageFolderManager.getInstance().getImages());
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                clear();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs even after onActivityResult has already cleared, and it covers leaving by the back
        // key, where no result is set.
        clear();
        super.onDestroy();
    }

    @Override
    public void initPage() {
        initViews();
        // The list must exist before loadFolders runs, because the callback fills it; the adapter
        // created below wraps this same list.
        images = new ArrayList<>();
        // Defaults to 1 when the caller gives no "max_num".
        maxNum = getIntent().getIntExtra("max_num", 1);
        GalleryLoader.loadFolders(getApplicationContext(), createLoadCallback());
        //将已选择的图片放入相册
        ImageFolderManager.getInstance().setImages((ArrayList) getIntent().getSerializableExtra("list"));
        // The adapter holds images by reference, so it shows what onImagesLoaded adds later.
        adapter = new PhotoFolderAdapter(this, images);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    public void initStatusBar() {
        OnPkCallBack callback = PkManagerImpl.getInstance().getCallback();
        // The status bar is changed only when a callback supplies a theme color; otherwise it is
        // left as it is.
        if (callback != null) {
						ScreenUtil2.setStatusBarTranslucent(this, true);
						ScreenUtil2.setStatusBarColor(this, callback.mainThemeColor(), 0);
        }
    }
}
