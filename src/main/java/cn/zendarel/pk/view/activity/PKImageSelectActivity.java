/*
 * Shows the images of one folder in a three-column grid. start() passes the folder path as the
 * "data" extra. initPage builds the toolbar and a grid whose adapter reads the folder list shared
 * through ImageFolderManager, subscribes to that manager as an Observer, and starts a background
 * load through GalleryLoader. The loaded list is stored back in the manager and the grid is
 * redrawn, as it is on every observer notification. Tapping an image returns RESULT_OK with an
 * empty intent; the caller PKPhotoFolderListActivity reads the selection from ImageFolderManager
 * instead of from the intent.
 */
package cn.zendarel.pk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.zendarel.pk.entrance.OnPkCallBack;
import cn.zendarel.pk.entrance.PkManagerImpl;
import cn.zendarel.pk.image.ImageFolderManager;
import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.listener.ItemClickListener;
import cn.zendarel.pk.util.BackgroundTask;
import cn.zendarel.pk.util.GalleryLoader;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.ScreenUtil2;
import cn.zendarel.pk.view.bean.ImageFolderBean;
import cn.zendarel.pk.view.view.adapter.PhotoGridAdapter;
import cn.zendarel.tsg.pk.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PKImageSelectActivity extends PKAbsBaseActivity implements ItemClickListener,Observer{
    /**
     * Built on the list from ImageFolderManager.getFolders() and set to null on cleanup, so every
     * use of it checks for null first.
     */
    private PhotoGridAdapter adapter;
    private Toolbar toolbar;

    /**
     * The folder path comes from the "data" extra set by start(); the raw result is cast to a list
     * of ImageFolderBean before it is handled.
     */
    private void loadImages(){
        GalleryLoader.loadFolderImages(this,getIntent().getStringExtra("data"), new BackgroundTask.ResultListener() {
                @Override
                public void onResult(Object result) {
                    onFoldersLoaded((ArrayList<ImageFolderBean>) result);
                }

                public void onFoldersLoaded(ArrayList<ImageFolderBean> result) {
                    // Stores the loaded folders in the shared manager. The adapter may already be
                    // released if the user tapped or left before loading finished, hence the null
                    // check.
                    ImageFolderManager.getInstance().setFolders(result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        });
    }
    private void initViews(){
        toolbar = (Toolbar)findViewById(R.id.mg_pk_toolbar);
        toolbar.setNavigationIcon(R.drawable.mg_pk_toolbar_back);

        OnPkCallBack callback = PkManagerImpl.getInstance().getCallback();
        if (callback != null){
            // Without a registered callback the toolbar keeps its layout color.
            toolbar.setBackgroundColor(callback.mainThemeColor());

        }
        setTitle(R.string.mg_pk_title_photo_select);
        // The Toolbar becomes the support action bar here, so getSupportActionBar is non-null on
        // the next line; the base class turns its home arrow into finish().
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.mg_pk_photo_folder_rcv);
        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter exists before loadImages is called, so the load callback has something to
        // refresh.
        adapter =new PhotoGridAdapter(this, ImageFolderManager.getInstance().getFolders());
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The caller gets the outcome in onActivityResult under the given requestCode.
     */
    public static void start(Activity activity,String path,int num,int requestCode){
        Intent intent = new Intent(activity,PKImageSelectActivity.class);
        intent.putExtra("data",path);
        intent.putExtra("maxCount",num);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onItemClick(View view, int position) {

        // The result intent is empty; the chosen images are taken from ImageFolderManager by the
        // caller.
        setResult(RESULT_OK,new Intent());
        // The same cleanup runs again in onDestroy. Nulling the adapter makes the second pass skip
        // clear(), and any exception is only logged, so finish() still runs.
        try {
            if (adapter != null) {
                adapter.clear();
                adapter = null;
            }
            MGImageLoader.getInstance().clearMemoryCache();
            // Removing the observer stops the shared manager from keeping a reference to this
            // finished activity.
            ImageFolderManager.getInstance().deleteObserver(this);
        }catch (Exception e){
            PkLog.logException(e);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mg_pk_photo_gridview_main;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            if (adapter != null) {
                adapter.clear();
                adapter = null;
            }
            MGImageLoader.getInstance().clearMemoryCache();
            ImageFolderManager.getInstance().deleteObserver(this);
        }catch (Exception e){
			PkLog.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void initPage() {
        try {
            initViews();
            ImageFolderManager.getInstance().addObserver(this);
            loadImages();
        }catch (Exception e){
            PkLog.logException(e);
        }

    }

    @Override
    public void initStatusBar() {
        OnPkCallBack callback = PkManagerImpl.getInstance().getCallback();
        // The status bar is tinted only when a callback supplies a theme color.
        if (callback != null){
						ScreenUtil2.setStatusBarTranslucent(this, true);
						ScreenUtil2.setStatusBarColor(this, callback.mainThemeColor(), 0);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
          // Called when ImageFolderManager notifies its observers.
          adapter.notifyDataSetChanged();
    }
}
