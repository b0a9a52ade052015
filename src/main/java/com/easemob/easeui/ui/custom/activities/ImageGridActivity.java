/*
 * Hosts ImageGridFragment as the whole content view, adding it only when no fragment with this tag
 * is already attached.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.ui.custom.fragments.ImageGridFragment;

/**
 * 图片九宫格展示界面
 * 
 */
public class ImageGridActivity extends FragmentActivity{
	
	private final static String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the fragment manager restores the tagged fragment itself, so this check
		// keeps a second copy from being stacked over it.
		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content,new ImageGridFragment(), TAG);
			transaction.commit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
