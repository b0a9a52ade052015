/*
 * Base screen for the picker activities. onCreate prepares the window, optionally locks portrait,
 * inflates the subclass layout and hides the theme's action bar. It then calls the subclass hooks
 * initStatusBar and initPage, in that order, and registers the activity with the PkManagerImpl
 * singleton, which onDestroy undoes. It also checks and requests the camera and storage
 * permissions, and routes each result by request code (101 or 201) to overridable callbacks that
 * do nothing by default.
 */
package cn.zendarel.pk.view.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import cn.zendarel.pk.entrance.PkManagerImpl;

public abstract class PKAbsBaseActivity extends AppCompatActivity {

	public String loadString(int id) {
		return getResources().getString(id);
	}

	/**
	 * Defaults to false; onCreate applies it after super.onCreate, so a subclass that returns true
	 * is locked to portrait before its layout is set.
	 */
	protected boolean shouldLockPortrait() {
		return false;
	}

	public abstract int getLayoutId();

	/**
	 * Only reports the current grant state and never prompts; use requestCameraPermission to ask.
	 */
	protected boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True only when both the write and the read permission are granted.
	 */
	protected boolean hasStoragePermissions() {
		return hasWriteStoragePermission() && hasReadStoragePermission();
	}

	protected boolean hasWriteStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	protected boolean hasReadStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Defaults to true; both picker screens here return false, so they keep the status bar.
	 */
	public boolean isFullScreen() { return true; }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		if (shouldLockPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The layout is inflated before initStatusBar and initPage, so subclasses can call
		// findViewById in those hooks.
		setContentView(getLayoutId());
		// Hides the action bar the theme provides; subclasses that install a Toolbar in initPage
		// replace it after this point.
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		initStatusBar();
		initPage();
		// Registration comes after the page is built and is paired with unregisterActivity in
		// onDestroy.
		PkManagerImpl.getInstance().registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the manager drops this activity while it still
		// exists.
		PkManagerImpl.getInstance().unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The toolbar's up arrow finishes this screen and returns to whatever started it, instead
		// of navigating to a declared parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public abstract void initStatusBar();

	public abstract void initPage();

	protected void requestCameraPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
	}

	protected void requestStoragePermission() {
		// Both permissions go in one request in this order, so grantResults[0] is write and
		// grantResults[1] is read in the 201 branch.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 101: {
				// Android returns empty arrays when the request is interrupted; in that case
				// neither camera callback fires.
				if (permissions != null && permissions.length > 0 && grantResults.length > 0) {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						onCameraPermissionGranted();
					} else {
						onCameraPermissionDenied();
					}
				}
				break;
			}
			case 201: {
				// Requires at least two results, and both must be granted; one denial calls
				// onStoragePermissionDenied.
				if (permissions != null && permissions.length > 0 && grantResults.length >= 2) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						onStoragePermissionGranted();
					} else {
						onStoragePermissionDenied();
					}
				}
				break;
			}
		}
		// Passed on to super so the support library can deliver results to fragments as well.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onCameraPermissionGranted() {
	}

	public void onCameraPermissionDenied() {
	}

	public void onStoragePermissionGranted() {
	}

	public void onStoragePermissionDenied() {
	}
}
