/*
 * Drives a media picker screen. It loads the device's media folders in the background, then loads
 * the media of every folder (or of one chosen folder) and gives the view a new adapter for each
 * result. The folders, mediaList and selectedList fields are shared by the presenter and its inner
 * adapters and holders. onStart must run before the other calls because it creates mediaList and,
 * unless restoreState already set it, selectedList. Results from the camera (request 201) and the
 * preview screen (request 505) come back through onActivityResult. That method adds a capture,
 * replaces the selection, or returns the selection to the caller.
 */
package cn.zendarel.fd.feedback.mvp.select_files;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.async.AsyncLoader;
import cn.zendarel.fd.feedback.gallery.MediaFolderLoader;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.base.BasePresenter2;
import cn.zendarel.fd.feedback.mvp.detail_media.DetailMediaActivity;
import cn.zendarel.fd.feedback.mvp.select_files.adapter.AdapterItem;
import cn.zendarel.fd.feedback.mvp.select_files.adapter.AlbumItemView;
import cn.zendarel.fd.image.ImageLoadManager;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFilesPresenter extends BasePresenter2<SelectFilesView> {
	/**
	 * Folder beans from loadAllFoldersAsync, refilled in place by createFolderCallback. A camera
	 * capture bean is appended here when no folder has the capture's parent directory name.
	 */
	private ArrayList<MediaFolderBean> folders;
	/**
	 * Items in the grid. The loaders replace its contents in place, and every refresh hands the
	 * view a copy. It is null after clearSelection, which updateAllMedia checks before writing.
	 */
	private ArrayList<MediaFolderBean> mediaList;
	/**
	 * Chosen items, matched by path in isSelected. It is handed to the preview screen and returned
	 * to the caller under "show_list".
	 */
	private ArrayList<MediaFolderBean> selectedList;

	private long captureTime;
	/**
	 * The file the camera was told to write. onActivityResult falls back to it when the camera
	 * result carries no path.
	 */
	private File captureFile;
	/**
	 * Compared with each folder's fileName in bindAlbumHolder to highlight the open folder. "All"
	 * matches the entry FolderAdapter prepends.
	 */
	private String currentFolderName = "All";
	/**
	 * Each background load increments this and keeps its own copy, and a result is applied only if
	 * no newer load has started since. Example: open folder A (seq 1), then B (seq 2); if A
	 * finishes last, 1 != 2 and A's result is dropped.
	 */
	private int mediaLoadSeq;

	public SelectFilesPresenter(AbstractBaseActivity activity, SelectFilesView view)
	{
		super(activity, view);
	}

	/**
	 * On each result the callback replaces the contents of folders in place and then starts
	 * loading media for all of them. A null result leaves folders empty, and the grid is then
	 * built from an empty list.
	 */
	private AsyncLoader.ResultCallback createFolderCallback()
	{
		return new AsyncLoader.ResultCallback() {
			@Override
			public void onResult(Object result) {
				updateFolders((ArrayList<MediaFolderBean>) result);
			}

			public void updateFolders(ArrayList<MediaFolderBean> result)
			{
				try {
					if (folders == null) {
						folders = new ArrayList<>();
					} else {
						folders.clear();
					}
					if (result != null) {
						folders.addAll(result);
					}
					loadFolderMedia(folders);
				} catch (Exception e) {
					Logger2.logException(e);
				}
			}

		};
	}

	/**
	 * Lists media under the parent directory of the given path. Any failure, such as a path with
	 * no parent, yields an empty list, so callers can always addAll the result.
	 */
	private List<MediaFolderBean> getResourceId(String absolutePath) {
		ArrayList<MediaFolderBean> imagesInPath;
		try {
			File file = new File(absolutePath);
			File parentFile = file.getParentFile();
			imagesInPath = MediaFolderLoader.loadFoldersInPath(activity.getApplication(), parentFile.getPath());
		} catch (Exception e) {
			Logger2.logException(e);
			imagesInPath = new ArrayList<>();
		}
		return imagesInPath;
	}

	/**
	 * index points into selectedList when initWithSelectedList is true, otherwise into mediaList.
	 * An item over 30 MB only shows a toast. The preview screen receives the list to page through,
	 * the current selection and the start index, and replies under request 505.
	 */
	private void openPreview(boolean initWithSelectedList, int index)
	{
		try {
			// Limit is 30 × 1024 × 1024 = 31,457,280 bytes. It is checked against the list being
			// previewed.
			if ((initWithSelectedList ? selectedList : mediaList).get(index).size > (long) 30 * 1024 * 1024) {//如果选择文件超过30M提示
				ToastUtil2.showShort(getActivity(), "请选择 30M 以下的图片~");
			} else {
				Intent intent = new Intent(activity, DetailMediaActivity.class);
				Bundle bundle = new Bundle();
				if (initWithSelectedList) {
					bundle.putSerializable("show_list", selectedList);
				} else {
					// In browse mode the bundle gets a new list holding mediaList's items rather
					// than mediaList itself.
					ArrayList newList = new ArrayList();
					newList.addAll(mediaList);
					bundle.putSerializable("show_list", newList);
				}
				bundle.putSerializable("select_list", selectedList);
				bundle.putInt("current_media", index);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 505);
			}
		}
		catch(Exception e)
		{
			Logger2.logException(e);;
		}
	}

	/**
	 * The "All" entry reloads every folder through loadFolderMedia. Any other folder loads only
	 * its own media in the background and replaces mediaList if no newer load began.
	 */
	private void onFolderSelected(MediaFolderBean bean)
	{
		try {
			if ("All".equals(bean.fileName)) {
				loadFolderMedia(folders);
				return;
			}
		}
		catch(Exception e)
		{
			Logger2.logException(e);;
		}
		final int seq = ++mediaLoadSeq;
		new AsyncLoader(bean)
		{
			@Override
			public Object doInBackground(Object arg) {
				return loadFolder((MediaFolderBean)arg);
			}

			List<MediaFolderBean> loadFolder(MediaFolderBean bean)
			{
				return getResourceId(bean.path);
			}

			@Override
			public void onPostExecute(Object result) {
				updateMedia((List<MediaFolderBean>)result);
			}

			public void updateMedia(List<MediaFolderBean> result)
			{
				if (seq != mediaLoadSeq) {
					return;
				}
				try {
					mediaList.clear();
					mediaList.addAll(result);
					refreshMediaView();
				}
				catch(Exception e)
				{
					Logger2.logException(e);;
				}
			}
		}.start();
	}

	/**
	 * Linear scan comparing paths with equals. A null path returns false, so items without a path
	 * never show as checked.
	 */
	private boolean isSelected(String path) {
		boolean isFind = false;
		try {
			if (path == null) {
				return isFind;
			}
			synchronized (selectedList) {
				int length = selectedList.size();
				for (int i = 0; i < length; i++) {
					if (path.equals(selectedList.get(i).path)) {
						isFind = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return isFind;
	}

	private void showTitle(String title)
	{
		if (view != null)
		{
			view.setTitle(title);
		}
	}

	/**
	 * The folder list is copied before the background thread walks it, so a later callback
	 * clearing folders cannot change the list mid-loop.
	 */
	private void loadFolderMedia(List<MediaFolderBean> list)
	{
		final int seq = ++mediaLoadSeq;
		new AsyncLoader(new ArrayList<MediaFolderBean>(list)) {
			@Override
			public Object doInBackground(Object arg) {
				return loadAllMedia((List<MediaFolderBean>) arg);
			}

			public List<MediaFolderBean> loadAllMedia(List<MediaFolderBean> folders)
			{
				List allList = new ArrayList();
				try {
					// Each folder has its own try, so one failing folder is skipped while the
					// others are still added.
					for (int i = 0; i < folders.size(); i++) {
						try {
							MediaFolderBean bean = folders.get(i);
							List images = getResourceId(bean.path);
							allList.addAll(images);
						} catch (Exception e) {
							Logger2.logException(e);
						}
					}
				}
				catch(Exception e)
				{
					Logger2.logException(e);;
				}
				return allList;
			}

			@Override
			public void onPostExecute(Object result) {
				updateAllMedia((List<MediaFolderBean>)result);
			}

			public void updateAllMedia(List<MediaFolderBean> result)
			{
				// A load that finishes after clearSelection finds mediaList null and leaves it
				// untouched.
				if (seq != mediaLoadSeq || mediaList == null) {
					return;
				}
				try {
					mediaList.clear();
					mediaList.addAll(result);
				}
				catch(Exception e)
				{
					Logger2.logException(e);;
				}
				refreshMediaView();
			}

		}.start();
	}

	/**
	 * A new adapter is built on every refresh, so each cell re-reads its checked state from
	 * selectedList.
	 */
	private void refreshMediaView() {
		if (view != null)
		{
			view.setMediaAdapter(new MediaAdapter(mediaList));
		}
	}

	/**
	 * Drops all three lists, then pauses and resumes image requests through ImageLoadManager.
	 */
	public void clearSelection() {
		selectedList = null;
		folders = null;
		mediaList = null;

		ImageLoadManager.getInstance().pauseRequests();
		ImageLoadManager.getInstance().resumeRequests();
	}

	/**
	 * Each time the list is shown, a new FolderAdapter is built from the current folders, so
	 * folders added by a capture appear.
	 */
	public void toggleFolderList() {
		try {
			if (view.isFolderListShown()) {
				view.hideFolderList();
			} else {
				view.showFolderList();
				FolderAdapter adapter = new FolderAdapter(folders);
				view.setFolderAdapter(adapter);
			}
		}
		catch(Exception e)
		{
			Logger2.logException(e);;
		}
	}

	/**
	 * Opens the preview at the first selected item. It does nothing when there is no selection.
	 */
	public void previewSelected() {
		if (selectedList == null || selectedList.size() < 1) {
			return;
		}

		openPreview(true, 0);
	}

	/**
	 * Returns the selection to the caller with RESULT_OK under "show_list" and closes the screen.
	 * An empty or null selection does nothing.
	 */
	public void confirmSelection() {
		if (selectedList == null || selectedList.size() < 1) {
			return;
		}
		try {
			Intent intent = new Intent();
			intent.putExtra("show_list", selectedList);
			activity.setResult(activity.RESULT_OK, intent);
			activity.finish();
		}
		catch(Exception e)
		{
			Logger2.logException(e);;
		}
	}

	/**
	 * Expects selectedList to be non-null, as onStart leaves it.
	 */
	public void updateSelectedCount() {
		if (view != null)
		{
			view.setSelectedCount(selectedList.size());
		}
	}

	/**
	 * Must run before onStart, because onStart creates a new selection only when none was restored
	 * here.
	 */
	public void restoreState(Bundle savedState) {
		if (savedState != null) {
			try {
				selectedList = (ArrayList<MediaFolderBean>) savedState.getSerializable("select_list");
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
	}

	@Override
	public void onStart() {
		// A fresh grid list on every start; the folder callback then triggers loadFolderMedia to
		// fill it.
		mediaList = new ArrayList<MediaFolderBean>();

		if (selectedList == null) {
			selectedList = new ArrayList<>();
		}
		try {
			MediaFolderLoader.loadAllFoldersAsync(FdApplicationService.getService().getApplication(), createFolderCallback());
			updateSelectedCount();
			view.setTitle("所有照片");
		} catch (Exception e) {
			Logger2.logException(e);;
		}
	}

	/**
	 * Handles the camera result (201) and the preview result (505). Any other request code, or a
	 * result code that is not RESULT_OK, is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			MediaFolderBean infoCapture;
			File file;
			if (requestCode == 201 && resultCode == activity.RESULT_OK) {
				long time = 0;
				// The returned path and "create_time" are preferred over captureFile.
				if (intent != null && intent.getStringExtra("media_file_path") != null) {
					String filePath = intent.getStringExtra("media_file_path");
					File captureFile2 = new File(filePath);
					time = intent.getLongExtra("create_time", 0);
					// With no returned path, the file from openCamera is used and time stays 0.
					file = captureFile2;
				} else {
					file = captureFile;
				}
				if (file.exists()) {
					activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));

					// A path ending in .mp4 is built with the five-argument constructor, using
					// "video_duration" from the intent (0 when the intent is null). A duration of
					// 60 or more passes false as the fourth argument and anything less passes
					// true, e.g. 75 gives false and 30 gives true. Other files use the
					// four-argument form with true, false.
					if (file.getAbsolutePath().endsWith(".mp4")) {
						long duration = 0;
						if (intent != null) {
							duration = intent.getLongExtra("video_duration", 0);
						}
						if (duration >= 60) {
							infoCapture = new MediaFolderBean(file.getAbsolutePath(), time, duration, false, true);
						} else {
							infoCapture = new MediaFolderBean(file.getAbsolutePath(), time, duration, true, true);
						}
					} else {
						infoCapture = new MediaFolderBean(file.getAbsolutePath(), time, true, false);
					}
					File file1 = new File(infoCapture.path);
					if (file1.exists()) {
						// Goes in at position 1, after the first item, or first when the list is
						// empty. The new capture goes to the front of the selection.
						mediaList.add(Math.min(1, mediaList.size()), infoCapture);
						selectedList.add(0, infoCapture);
						// The capture's parent directory name is compared with each folder's
						// fileName. If none matches, the capture bean itself is appended to
						// folders.
						String name = file1.getParentFile().getName();
						int length = folders.size();
						boolean isFind = false;
						for (int i = 0; i < length; i++) {
							if (name.equals(folders.get(i).fileName)) {
								isFind = true;
							}
						}
						if (folders != null && !isFind) {
							folders.add(infoCapture);
						}
					}
					refreshMediaView();
					updateSelectedCount();
				}
			} else if (requestCode == 505 && resultCode == activity.RESULT_OK) {
				if (intent != null) {
					ArrayList<MediaFolderBean> showList = (ArrayList<MediaFolderBean>) intent.getSerializableExtra("show_list");
					boolean isFinish = intent.getBooleanExtra("is_finish", false);
					// With "is_finish" set, the preview's list goes straight back to the caller
					// and this screen closes. Otherwise the preview's list becomes the selection
					// and the grid is rebuilt so its checks match.
					if (isFinish) {
						Intent newIntent = new Intent();
						if (showList != null) {
							newIntent.putExtra("show_list", showList);
						}
						clearSelection();
						activity.setResult(activity.RESULT_OK, newIntent);
						activity.finish();
					} else {
						selectedList.clear();
						selectedList.addAll(showList);
						refreshMediaView();
						updateSelectedCount();
					}
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);;
		}
	}

	/**
	 * Points the camera at a new file named from the current time in milliseconds. The file sits
	 * under the package name and mg_feedback on external storage, and the folder is created if
	 * needed. The camera replies under request 201, which onActivityResult handles.
	 */
	public void openCamera() {
		try {
			String fileName;
			String packageName = Environment.getExternalStorageDirectory().getAbsolutePath();
			captureTime = System.currentTimeMillis();
			fileName = captureTime + ".jpg";

			captureFile = new File(packageName + File.separator + getActivity().getPackageName() +
					"/mg_feedback/", fileName);
			if (!captureFile.getParentFile().exists()) {
				captureFile.getParentFile().mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			getActivity().startActivityForResult(intent, 201);
		} catch (Exception e) {
			Logger2.logException(e);;
		}
	}

	/**
	 * Holds a copy of the folders behind a prepended "All" entry, whose cover path is the first
	 * folder's path. An empty folder list gives an empty adapter with no "All" entry. A null list
	 * is caught and logged, which also leaves it empty.
	 */
	private class FolderAdapter extends RecyclerView.Adapter
	{
		private ArrayList<MediaFolderBean> items = new ArrayList<>();

		public FolderAdapter(ArrayList<MediaFolderBean> items)
		{
			try {
				if (items.size() > 0) {
					MediaFolderBean allFolder = new MediaFolderBean();
					allFolder.fileName = "All";
					allFolder.path = items.get(0).path;
					this.items.add(allFolder);
					this.items.addAll(items);
				}
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			UEMAgent.addRecyclerViewClick(holder);
			bindAlbumHolder((AlbumViewHolder)holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createAlbumHolder(parent, viewType);
		}

		public AlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
			return new AlbumViewHolder(view.createAlbumItemView());
		}

		/**
		 * The "All" entry shows a count of 0 and its own label, and other folders show pisNum. The
		 * row is highlighted when its fileName equals currentFolderName.
		 */
		public void bindAlbumHolder(AlbumViewHolder holder, int position) {
			try {
				MediaFolderBean bean = items.get(position);
				if ("All".equals(bean.fileName)) {
					holder.setCount(0);
					holder.setAlbumName("所有照片");
				} else {
					holder.setCount(bean.pisNum);
					holder.setAlbumName(bean.fileName);
				}
				holder.setFolder(bean);
				holder.setTag(bean.fileName);

				holder.setAlbumPath(bean.path);
				if (currentFolderName.equals(bean.fileName)) {
					holder.select();
				} else {
					holder.deselect();
				}
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}
	}

	/**
	 * Keeps the bound folder and its fileName. A tap stores that name as the open folder, shows
	 * the displayed album name as the title, hides the list and loads the folder's media.
	 */
	private class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private AlbumItemView albumView;
		private String tag;
		private MediaFolderBean folder;

		public AlbumViewHolder(View itemView) {
			super(itemView);
			try {
				albumView = (AlbumItemView)itemView;
				albumView.setOnClickListener(this);
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

		public void select() {
			if (albumView != null) {
				albumView.showSelectView();
			}
		}

		public void deselect() {
			if (albumView != null) {
				albumView.hideSelectView();
			}
		}

		public void setFolder(MediaFolderBean folder) {
			this.folder = folder;
		}

		public void setCount(int count) {
			if (albumView != null) {
				albumView.setCount(count);
			}
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setAlbumPath(String albumPath) {
			if (albumView != null) {
				albumView.loadCover(albumPath);
			}
		}

		public void setAlbumName(String albumName) {
			if (albumView != null) {
				albumView.setAlbumName(albumName);
			}
		}

		@Override
		public void onClick(View v) {
			UEMAgent.onClick(v);
			try {
				currentFolderName = tag;
				showTitle(albumView.getAlbumName());
				view.hideFolderList();
				onFolderSelected(folder);
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

	}


	/**
	 * index is the cell's position in the adapter's copy. It is used to look up mediaList
	 * directly, which the adapter copied when it was built.
	 */
	private class MediaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterItem.CheckListener
	{
		AdapterItem mediaItemView;
		private int index;

		public MediaItemViewHolder(View itemView) {
			super(itemView);
			try {
				this.mediaItemView = (AdapterItem)itemView;
				this.mediaItemView.setItemClickListener(this);
				this.mediaItemView.setCheckListener(this);
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

		public void showCheckbox() {
			if (mediaItemView != null) {
				mediaItemView.showCheckBox();
			}
		}

		public void hideCheckbox() {
			if (mediaItemView != null) {
				mediaItemView.hideBadge();
			}
		}

		/**
		 * Returning false refuses the check change. Checking a fifth item when four are already
		 * selected is refused with a toast, as is any item over 30 MB. A check appends the item,
		 * and an uncheck removes entries with the same path (or with a null path when the item's
		 * path is null). Otherwise true is returned, even after a logged exception.
		 */
		@Override
		public boolean onCheckChanged(boolean isChecked) {
			try {
				if (selectedList == null) {
					selectedList = new ArrayList<>();
				} else if (selectedList.size() >= 4 && isChecked) {
                    ToastUtil2.showShort(activity, "最多可选 4 个照片");
					return false;
				}

				List<MediaFolderBean> filterList = new ArrayList<>();
				filterList.addAll(mediaList);

				MediaFolderBean targetBean = filterList.get(index);

				if (targetBean.size > (long) 30 * 1024 * 1024) {
					ToastUtil2.showShort(activity, "请选择 30M 以下的图片~");
					return false;
				}
				if (isChecked) {
					selectedList.add(targetBean);
				} else {
					for (int i = 0; i < selectedList.size(); i++) {
						if (targetBean.path != null && selectedList.get(i).path != null && targetBean.path.equals(selectedList.get(i).path)) {
							selectedList.remove(i);
						} else if (targetBean.path == null && selectedList.get(i).path == null) {
							selectedList.remove(i);
						}
					}
				}
				updateSelectedCount();
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
			return true;
		}

		public boolean isChecked() {
			return mediaItemView == null ? false : mediaItemView.isBadgeShown();
		}

		public void setPath(String path) {
			if (mediaItemView != null) {
				mediaItemView.loadImage(path);
			}
		}

		/**
		 * When the cell's badge is shown a tap opens the camera; otherwise it previews this item
		 * from mediaList.
		 */
		@Override
		public void onClick(View v) {
			UEMAgent.onClick(v);
			try {
				if (isChecked()) {
					openCamera();
				} else {
					openPreview(false, index);
				}
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}

		public void setChecked(boolean checked) {
			if (mediaItemView != null) {
				mediaItemView.setChecked(checked);
			}
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	/**
	 * Copies the items at construction, so later changes to mediaList need a new adapter from
	 * refreshMediaView.
	 */
	private class MediaAdapter extends RecyclerView.Adapter {
		private ArrayList<MediaFolderBean> items = new ArrayList<>();

		public MediaAdapter(ArrayList<MediaFolderBean> items) {
			this.items.addAll(items);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createMediaHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			UEMAgent.addRecyclerViewClick(holder);
			bindMediaHolder((MediaItemViewHolder)holder, position);
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public MediaItemViewHolder createMediaHolder(ViewGroup parent, int viewType) {
			return new MediaItemViewHolder(view.createMediaItemView());
		}

		/**
		 * Each bind sets the cell's index, calls showCheckbox then hideCheckbox (hideBadge),
		 * paints the background white and loads the image. The checked state comes from isSelected
		 * by path, not from the position.
		 */
		public void bindMediaHolder(MediaItemViewHolder holder, int position) {
			try {
				MediaFolderBean bean = items.get(position);
				holder.setIndex(position);
				holder.showCheckbox();
				holder.itemView.setBackgroundColor(0xFFFFFFFF);
				holder.hideCheckbox();

				holder.setPath(bean.path);
				if (isSelected(bean.path)) {
					holder.setChecked(true);
				} else {
					holder.setChecked(false);
				}
			}
			catch(Exception e)
			{
				Logger2.logException(e);;
			}
		}
	}
}
