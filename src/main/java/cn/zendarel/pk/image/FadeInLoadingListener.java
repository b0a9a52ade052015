/*
 * Fades an image in only the first time its URI finishes loading. URIs that load again, for
 * example from cache, appear without the animation.
 */
package cn.zendarel.pk.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.zendarel.pk.img.core.display.MGFadeInBitmapDisplayer;
import cn.zendarel.pk.img.core.listener.MGSimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInLoadingListener extends MGSimpleImageLoadingListener {

	/**
	 * Holds the URIs that have already been faded in, keyed by URI and not by view. It is
	 * synchronized because load callbacks may come from several places.
	 */
	public final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			// The cast requires every view passed to this listener to be an ImageView.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				MGFadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
	}
	
}
