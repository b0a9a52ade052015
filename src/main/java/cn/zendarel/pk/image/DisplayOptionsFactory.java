/*
 * Builds display options that show one placeholder resource while loading, for an empty URI and on
 * failure. The options also cache in memory and apply EXIF data.
 */
package cn.zendarel.pk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zendarel.pk.img.core.MGDisplayImageOptions;

public class DisplayOptionsFactory {
	
	public static MGDisplayImageOptions createDisplayOptions(int defaultID) {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 2048;
		MGDisplayImageOptions options = new MGDisplayImageOptions.Builder()
			.showImageOnLoading(defaultID)
			.showImageForEmptyUri(defaultID)
			.showImageOnFail(defaultID)
			.decodingOptions(decodeOptions)
			.considerExifParams(true)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		return options;
	}
	
}
