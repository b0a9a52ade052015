/*
 * Drives the snapshot edit screen: restores the image path, item position and saved strokes from a
 * Bundle, then on start wires the view, loads a scaled bitmap in the background after the first
 * layout, and shows a one-time guide. Export captures the image view on the calling thread, writes
 * it as a JPEG in the background, and returns the path, position and any strokes with result code
 * 204. readSavedState must run before the first layout pass, because loading reads imagePath.
 */
package cn.zendarel.fd.feedback.mvp.snap_shot_edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.async.AsyncLoader;
import cn.zendarel.fd.feedback.helper.BitmapUtil;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.cache.PrefsRegistry;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.base.BasePresenter2;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.DrawStateListener;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.Stroke;
import cn.zendarel.fd.log.Logger2;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class SnapShotEditPresenter extends BasePresenter2<SnapShotEditView>
{
	private String imagePath;
	private int position;
	/**
	 * Strokes restored from the Bundle; getLineCount counts these, not the strokes the view
	 * currently holds.
	 */
	private List<Stroke> lines;
	
	public SnapShotEditPresenter(AbstractBaseActivity activity, SnapShotEditView view) {
	    super(activity, view);
	}
	
	private void loadSnapShot() {
	    try {
	        // The view's cache size becomes the loader's param and is handed on to
	        // loadScaledBitmap.
	        int size = view.getCacheSize();
            new AsyncLoader<Bitmap, Integer>(size) {

                @Override
                public Bitmap doInBackground(Integer param) {
                    return BitmapUtil.loadScaledBitmap(imagePath, param);
                }

                @Override
                public void onPostExecute(Bitmap result) {
                    // A null bitmap is ignored, leaving whatever image the view already shows.
                    if (result != null) {
                        try {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    result.getWidth(), result.getHeight());
                            params.gravity = Gravity.CENTER;
                            view.setImageBitmap(result);

                        } catch (Exception ex) {
                        	Logger2.logException(ex);
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
        	Logger2.logException(e);
        }
	}
	
	public int getLineCount(){
		return lines==null?0:lines.size();
	}
	
	/**
	 * Enables the drawing cache before capture, and finishWithResult disables it again. Any
	 * failure while capturing or saving yields a null path, and the activity then stays open with
	 * no result and a toast.
	 */
	public void exportSnapShot(final ImageView snapShotIv)
	{
		snapShotIv.setDrawingCacheEnabled(true);
		Bitmap captured = null;
		try
		{
			// 0 获取视图快照
			captured = BitmapUtil.captureView(snapShotIv, true);
		}
		catch (Exception e)
		{
			Logger2.logException(e);
		}
		final Bitmap snapShotBmp = captured;
		// The image view is the loader's param so finishWithResult can get it back through
		// getParam and turn the cache off again.
		new AsyncLoader<String, ImageView>(snapShotIv){

			@Override
			public String doInBackground(ImageView param)
			{
				String path = null;
				try
				{
					// 1 创建目录
					File cacheDir = new File(activity.getExternalFilesDir(null),
							activity.getPackageName()+"/mg_feedback");
					// 2 创建目录
					if (!cacheDir.exists())
					{
						cacheDir.mkdirs();
					}
					// 3 创建文件
					String outputFilename = System.currentTimeMillis() + ".jpg";
					// Named by the current millisecond time under the app's external files
					// directory, in <package name>/mg_feedback, so exports made at different
					// milliseconds get separate files.
					File picture = new File(cacheDir, outputFilename);

					// 4 保存
					path = BitmapUtil.saveBitmapAsJpeg(snapShotBmp, picture);
				}
				catch (Exception e)
				{
					Logger2.logException(e);
				}
		
				return path;
			}

			@Override
			public void onPostExecute(String result)
			{
				finishWithResult(result);
			}
			
			private void finishWithResult(String path)
			{
				try
				{
					ImageView snapShotIv = (ImageView) getParam();
					snapShotIv.setDrawingCacheEnabled(false);
					if (!TextUtils.isEmpty(path))
					{
						Intent data = new Intent();
						data.putExtra("snap_pic_resultpath_key", path);
						// Whatever readSavedState restored, -1 when the Bundle had no position.
						data.putExtra("snap_shot_position_key", position);
						// Strokes are attached only when the view reports at least one and a
						// non-null list; the list is cast to Serializable for the extra.
						if(view.getLineCount()>0&&view.getLines()!=null)
						{
							data.putExtra("snap_linelist_key", (Serializable)view.getLines());
						}
						
						activity.setResult(204, data);
						activity.finish();
					}
					else
					{
						ToastUtil2.showShort(activity, "图片保存失败");
					}
				}
				catch (Exception e)
				{
					Logger2.logException(e);
				}

			}
			
			
		}.start();
	}

	public void markGuideShown() {
		try {
			// Writing 1 makes the -1 default check in onStart fail, so the guide is not shown
			// again.
			PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(),"file_main")
			        .putInt("snapshot_first", 1);
		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}
	
	
	public void readSavedState(Bundle savedInstanceState)
    {
        // With a null Bundle the fields keep their defaults: null path, position 0 and null
        // strokes.
        if (savedInstanceState != null)
        {
            try
            {
            	imagePath = savedInstanceState.getString("snap_shot_path_key");
				position = savedInstanceState.getInt("snap_shot_position_key", -1);
			    lines = (List<Stroke>) savedInstanceState.getSerializable(
			            "snap_linelist_key");

            }
            catch (Exception ex)
            {
                Logger2.logException(ex);
            }
        }
    
    }
	
	
    @Override
    public void onStart()
    {
        try
        {
            view.setEditListener(new DrawStateListener()
            {

                public void onStrokeStarted()
                {
                    // When drawing starts and the view holds strokes, they are made visible.
                    if(view.getLineCount()>0)
                        view.setLinesVisible(true);
                }

            });
            // Editing starts off; nothing in this class turns it back on.
            view.setEditable(false);

            // load the image once the layout is done
            view.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {

                public void onGlobalLayout()
                {
                	loadSnapShot();
                    // Unregistering after the first call keeps later layout passes from reloading
                    // the bitmap.
                    view.removeOnGlobalLayoutListener(this);
                }

            });

            // restore lines
            if(lines!=null)
                view.setLines(lines);
            // show the guide until it has been marked as shown
			if(PrefsRegistry.getPrefs(FdApplicationService.getService().getApplication(), "file_main")
			        .getInt("snapshot_first", -1)==-1){
				view.showGuide();
			}
        }
        catch (Exception ex)
        {
            Logger2.logException(ex);
        }
    }
}
