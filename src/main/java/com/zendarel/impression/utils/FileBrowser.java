/*
 * Lists one directory at a time. browseTo replaces the stored subdirectory and file paths, each
 * sorted case-insensitively, and records the current path under a lock. getFiles copies
 * directories, then files, into a caller's list, and getCurrentPath reads the path under the same
 * lock.
 */
package com.zendarel.impression.utils;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileBrowser {
	public static final String TAG = "FileBrowser";
	/**
	 * 存储当前浏览的目录路径
	 */
	private String mCurrentPath = "/";
	/**
	 * 当前路径下 的paths
	 */
	private ArrayList<String> mDirs; // paths
	/**
	 * 当前路径下 的 文件
	 */
	private ArrayList<String> mFiles; // files

	public FileBrowser(Activity activity) {
		mDirs = new ArrayList<String>();
		mFiles = new ArrayList<String>();
	}

	/***
	 * 路径浏览
	 * @param path
	 * @return
	 */
	public boolean browseTo(String path) {
		boolean succeeded = false;

		// Relative, empty or null paths return false and leave the state untouched. A path that is
		// not an existing directory falls back to /sdcard.
		if (path != null && path.length() >= 1 && path.startsWith("/")) {
			File file = null;

			synchronized (this) {


				file = new File(path);

				if (!file.isDirectory() || !file.exists()) {
					path = "/sdcard";
					file = new File(path);
				}

				mDirs.clear();
				mFiles.clear();

				File[] files = file.listFiles();
				// When listing fails, the lists stay cleared, the current path is kept, and false
				// is returned.
				if (files != null) {
					int length = files.length;
					for (int i = 0; i < length; ++i) {
						File tmpFile = files[i];
						/**
						 * 装填文件路径
						 */
						if (tmpFile.isDirectory()) {
							mDirs.add(tmpFile.getPath());
						} else {
							mFiles.add(tmpFile.getPath());
						}

						/**
						 * 对file 进行重新排序
						 */
						Collections.sort(mDirs, mComparator);
						Collections.sort(mFiles, mComparator);


					}

					mCurrentPath = path;

					// Strips one trailing slash except at the root, so "/sdcard/Download/" is
					// stored as "/sdcard/Download".
					if (mCurrentPath.length() > 1 && mCurrentPath.endsWith("/")) {
						mCurrentPath = mCurrentPath.substring(0,mCurrentPath.length() - 1);
					}

					succeeded = true;
				}
			}
		}

		return succeeded;
	}

	/**
	 * 返回当前路径
	 * @return
	 */
	public String getCurrentPath() {

		String currentPath = "/";

		synchronized (this) {
			currentPath = mCurrentPath;
		}
		return currentPath;
	}

	public void getFiles(ArrayList<String> files) {
		if (files != null) {
			files.clear();
			files.addAll(mDirs);
			files.addAll(mFiles);
		}
	}

	private Comparator mComparator = new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			// A null left side sorts first.
			return (lhs != null) ? lhs.compareToIgnoreCase(rhs) : -1;
		}
	};

}
