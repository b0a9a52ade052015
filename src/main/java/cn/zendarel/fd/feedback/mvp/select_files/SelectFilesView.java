/*
 * Callbacks the presenter uses to run the picker screen: the view supplies item views and receives
 * the folder and media adapters, the title and the selected count.
 */
package cn.zendarel.fd.feedback.mvp.select_files;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface SelectFilesView {
	void showFolderList();

	void hideFolderList();

	void setFolderAdapter(RecyclerView.Adapter adapter);

	void setMediaAdapter(RecyclerView.Adapter adapter);

	View createMediaItemView();

	void setTitle(String title);

	boolean isFolderListShown();

	void setSelectedCount(int count);

	View createAlbumItemView();
}
