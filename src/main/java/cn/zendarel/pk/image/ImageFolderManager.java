/*
 * A process-wide holder for two lists of ImageFolderBean, folders and images. It is created once
 * through double-checked locking. The setters refill the same list objects in place, so lists
 * fetched earlier through the getters see the new contents, and passing null just empties them.
 */
package cn.zendarel.pk.image;

import cn.zendarel.pk.view.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

public class ImageFolderManager extends Observable {

	/**
	 * volatile makes other threads see a fully built instance after the unlocked null check.
	 */
	private static volatile ImageFolderManager instance;
	public static Object LOCK = new Object();
	private List<ImageFolderBean> folders;
	private List<ImageFolderBean> images;

	private ImageFolderManager() {
		folders = new ArrayList<ImageFolderBean>();
		images = new ArrayList<ImageFolderBean>();
	}

	public static ImageFolderManager getInstance() {
		if (instance == null) {
			synchronized (ImageFolderManager.class) {
				if (instance == null) {
					instance = new ImageFolderManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes change the manager's state.
	 */
	public List<ImageFolderBean> getFolders() {
		return folders;
	}

	public void setFolders(Collection<? extends ImageFolderBean> folders) {
		// Clears before adding, so the new collection replaces the old contents and is not
		// appended.
		this.folders.clear();
		if (folders != null) {
			this.folders.addAll(folders);
		}
	}

	public List<ImageFolderBean> getImages() {
		return images;
	}

	public void setImages(Collection<? extends ImageFolderBean> images) {
		this.images.clear();
		if (images != null) {
			this.images.addAll(images);
		}
	}

	public void clearFolders() {
		folders.clear();
	}

	public void clearImages() {
		images.clear();
	}

}
