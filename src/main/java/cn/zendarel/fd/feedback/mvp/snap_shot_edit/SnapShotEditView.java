/*
 * Contract the presenter drives for the snapshot edit screen: showing the loaded bitmap, restoring
 * and reading strokes, toggling editing and stroke visibility, registering layout callbacks and
 * showing the guide.
 */
package cn.zendarel.fd.feedback.mvp.snap_shot_edit;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.DrawStateListener;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.Stroke;

import java.util.List;

public interface SnapShotEditView
{
	void setImageBitmap(Bitmap bitmap);
	
	/**
	 * The presenter passes this to BitmapUtil.loadScaledBitmap as its size argument.
	 */
	int getCacheSize();
	
	void setLines(List<Stroke> lines);
	
	List<Stroke> getLines();
	
	int getLineCount();
	
	void setLinesVisible(boolean visible);
	
	void setEditListener(DrawStateListener l);
	
	void setEditable(boolean editEnabled);

	void addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener layoutListener);
	
	void removeOnGlobalLayoutListener(
	        ViewTreeObserver.OnGlobalLayoutListener layoutListener);

	void showGuide();
}
