package cordova.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbevo.cmss.lib.utils.FileUtils;
import cn.zenbevo.cmss.lib.utils.MediaUtils;
import cn.zenbevo.cmss.lib.utils.permission.MultiPermissionsListener;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker extends CordovaPlugin
{
	public static String TAG = "ImagePicker";
	/**
	 * Replaced on every execute call, so only the most recent request receives the picker result.
	 */
	private CallbackContext callbackContext;
	private JSONObject options;
	/**
	 * Created, shown and dismissed only on the UI thread; each dismissal first checks that it
	 * exists and is showing.
	 */
	private ProgressDialog progressDialog;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
	{
		this.callbackContext = callbackContext;
		// Parsed before the action is checked, so every call must pass an object at args[0] or
		// execute throws JSONException.
		this.options = args.getJSONObject(0);

		if (action.equals("getPictures"))
		{
			PermissionUtils.requestPermission(this.cordova.getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, new MultiPermissionsListener()
			{
				@Override
				public void onAllGranted()
				{
					try
					{
						// Used when options has no maximumImagesCount key. A non-numeric value
						// makes getInt throw; the exception is caught below and only printed, so
						// no picker opens.
						int maximumImagesCount = 9;
						if (options.has("maximumImagesCount"))
						{
							maximumImagesCount = options.getInt("maximumImagesCount");
						}
						if (ImagePicker.this.cordova != null)
						{
							Bundle bundle = new Bundle();
							Intent photoPicker = new Intent();
							// Picker configuration passed as intent extras: count limit, camera
							// entry off, GIFs shown, preview on.
							bundle.putInt("MAX_COUNT", maximumImagesCount);
							bundle.putBoolean("SHOW_CAMERA", false);
							bundle.putBoolean("SHOW_GIF", true);
							bundle.putBoolean("PREVIEW_ENABLED", true);
							photoPicker.putExtras(bundle);

							photoPicker.setClass(ImagePicker.this.cordova.getActivity(), PhotoPickerActivity.class);
							// Request code 233 must match the check in onActivityResult. Passing
							// this plugin routes the result back to it.
							ImagePicker.this.cordova.startActivityForResult(ImagePicker.this, photoPicker, 233);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				// A partial grant starts no picker and sends no result.
				@Override
				public void onSomeGranted(String[] permissions)
				{
				}
			});
		}
		// Returns true for every action; only getPictures starts anything.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// A cancelled pick, another request code and missing data all end in the same "No images
		// selected" error.
		if (resultCode == Activity.RESULT_OK && requestCode == 233)
		{
			if (data != null)
			{
				final ArrayList<String> selected = data.getStringArrayListExtra("SELECTED_PHOTOS");
				final ArrayList<String> results = new ArrayList<String>();
				final boolean origin = data.getBooleanExtra("ORIGIN_PHOTOS", false);
				// Image processing runs off the UI thread. The dialog and the final callback are
				// posted back with runOnUiThread, and both posts share the UI queue, so the dialog
				// is shown before the final runnable dismisses it.
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						if(selected != null){
							if(selected.size() > 0){
								cordova.getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressDialog = new ProgressDialog(cordova.getActivity());
										progressDialog.setTitle("处理图片中");
										progressDialog.setMessage("请稍等");
										progressDialog.show();
									}
								});
								for(int i = 0; i <selected.size(); i++){
									String imageStr = "";
									String path = selected.get(i);
									// Null or empty entries are skipped, so results can be shorter
									// than selected.
									if(!TextUtils.isEmpty(path)){
										// Without originals, a thumbnail is built from the file
										// URI with size argument 800 and the picture's stored
										// degree, then saved under .thumb_image with the original
										// file name. The returned URI points to that name under
										// the external storage root.
										if(!origin){
											File image = new File(selected.get(i));
                            				int degree = MediaUtils.readPictureDegree(image.getPath());
                            				Uri uri = Uri.fromFile(image);
                            				byte[] thump = MediaUtils.createThumbnailFromUri(cordova.getActivity(), uri, 800, null, degree);
                            				FileUtils.saveImageToCache(cordova.getActivity(), ".thumb_image", image.getName(), thump);
											imageStr = "file://" + Environment.getExternalStorageDirectory() + "/.thumb_image/" + image.getName();
										}else{
											imageStr = "file://" + path;
										}

										results.add(imageStr);
									}
								}

							}
						}

						cordova.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// An empty list is reported as an error, not as an empty success
								// array.
								if(results.size() > 0){
									JSONArray sendResults = new JSONArray(results);
									callbackContext.success(sendResults);
								}else{
									callbackContext.error("No images selected");
								}
							}
						});
					}
				}).start();

			}
			else
			{
				this.callbackContext.error("No images selected");
			}
		}
		else
		{
			this.callbackContext.error("No images selected");
		}

	}

	@Override
	public void onDestroy()
	{
		// Posted to the UI thread because the dialog was created and shown there.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
		super.onDestroy();

	}
}
