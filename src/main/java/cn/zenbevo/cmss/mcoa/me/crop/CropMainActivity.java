/*
 * Hosts the crop flow's first screen, a CropMainFragment placed in the main container. The mode
 * extra decides whether the crop is an avatar (SET_PHOTO) or a top background. That choice is
 * stored in the static mIsCircle, which CropActivity reads later. The activity also forwards
 * permission results to the fragment, so the photo or gallery pick can go ahead once access is
 * granted.
 */
package cn.zenbevo.cmss.mcoa.me.crop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.zenbevo.cmss.mcoa.R;

public class CropMainActivity extends CropBaseActivity{

    public static final String SET_MODE = "set_mode";
    public static final String SET_TOP_BG = "set_top_bg";
    public static final String SET_PHOTO = "set_photo";
    CropBaseFragment mFragment;
    /**
     * 是否为裁剪出图片为圆形时，此参数在其他界面也需要使用
     */
    public static boolean mIsCircle = false;
    /**
     * Holds the mode, which is replaced by the intent extra in initViews.
     */
    private String mSetMode = SET_TOP_BG;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crop_main);
    }
    @Override
    protected void initViews() {
        getIntentData();
        initMainFragment();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        mSetMode = intent.getStringExtra(SET_MODE);
        // The mode extra is required, because a missing extra gives null and the equals call would
        // throw. Only SET_PHOTO switches the crop to a circle.
        mIsCircle = mSetMode.equals(SET_PHOTO);
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Main Fragment
     */
    public void initMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        mFragment = CropMainFragment.newInstance();
        transaction.replace(R.id.main_act_container,mFragment,
                mFragment.getFragmentName());
        // replace() swaps out any fragment already in the container, and the fragment's name is
        // used as its tag.
        transaction.commit();
    }



    public String getSetMode() {
        return mSetMode;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
    String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 17 is the camera path and needs all three requested permissions granted. Request
        // 18 is the gallery path and needs two.
        if (17 == requestCode) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED&& grantResults[1] ==
                    PackageManager.PERMISSION_GRANTED&&grantResults[2] == PackageManager.PERMISSION_GRANTED ) {//拍照
                mFragment.selectByTakingPhoto();
            }
        } else if (18 == requestCode) {//相册
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager
                    .PERMISSION_GRANTED) {
                mFragment.selectByGallery();
            }
        }
    }

}
