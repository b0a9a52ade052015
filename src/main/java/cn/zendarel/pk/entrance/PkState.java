/*
 * Holder for one PK session's state: photo and portrait bitmaps, the host callback, pk and user
 * ids, the magic photo, local resource info, and a version map keyed by PNG name. The protected
 * members are reachable from PkManagerImpl because it shares this package. The recycle methods
 * free bitmap memory and clear the references, so later getters return null.
 */
package cn.zendarel.pk.entrance;

import android.graphics.Bitmap;

import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.pk.view.bean.SourceVersionInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PK 内部的状态代理
 */
public class PkState {

	private Bitmap photoBitmap;

	private Bitmap portraitBitmap;
	private String userId;

	private String pkId;
	private OnPkCallBack callback;

	private MagicPhotoBean magicPhoto;
	private SourceLocalInfo localSourceInfo;
	private Map<String, SourceVersionInfo> versionInfos;

	/**
	 * Starts true, so isReady reports true until setReady(false) is called.
	 */
	private AtomicBoolean ready = new AtomicBoolean(true);

	public PkState() {
		ready.set(true);
	}

	protected Bitmap getPhotoBitmap() {
		return photoBitmap;
	}

	protected Bitmap getPortraitBitmap() {
		return portraitBitmap;
	}

	protected OnPkCallBack getCallback() {
		return callback;
	}

	protected String getPkId() {
		return pkId;
	}

	protected void setPhotoBitmap(Bitmap photoBitmap) {
		this.photoBitmap = photoBitmap;
	}

	protected void setPortraitBitmap(Bitmap portraitBitmap) {
		this.portraitBitmap = portraitBitmap;
	}

	protected void setCallback(OnPkCallBack callback) {
		this.callback = callback;
	}

	protected void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public MagicPhotoBean getMagicPhoto() {
		return magicPhoto;
	}

	public void setMagicPhoto(MagicPhotoBean magicPhoto) {
		this.magicPhoto = magicPhoto;
	}

	public SourceLocalInfo getLocalSourceInfo() {
		return localSourceInfo;
	}

	public void setLocalSourceInfo(SourceLocalInfo localSourceInfo) {
		this.localSourceInfo = localSourceInfo;
	}

	public void setVersionInfos(Map<String, SourceVersionInfo> versionInfos) {
		this.versionInfos = versionInfos;
	}

	public SourceVersionInfo getVersionInfo(String pngName) {
		SourceVersionInfo info = null;
		// Returns null both when no map has been set and when the name has no entry.
		if (versionInfos != null) {
			info = versionInfos.get(pngName);
		}
		return info;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isReady() {
		return ready.get();
	}

	public void setReady(boolean ready) {
		// AtomicBoolean makes reads and writes of the flag visible across threads without locking.
		this.ready.set(ready);
	}

	protected void clearCallback() {
		this.callback = null;
	}

	protected void clearMagicPhoto() {
		this.magicPhoto = null;
	}

	protected void recyclePhotoBitmap() {
		try {
			// Skips a bitmap that is already recycled. Recycle errors are ignored, and the finally
			// clears the field in every case.
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
			}
		} catch (Exception e) {
			// ignore
		} finally {
			photoBitmap = null;
		}
	}

	protected void recyclePortraitBitmap() {
		try {
			// A Bitmap obtained earlier from getPortraitBitmap must not be drawn after this
			// recycle.
			if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
				portraitBitmap.recycle();
			}
		} catch (Exception e) {
			// ignore
		} finally {
			portraitBitmap = null;
		}
	}

}
