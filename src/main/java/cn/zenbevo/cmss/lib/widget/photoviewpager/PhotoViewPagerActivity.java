package cn.zenbevo.cmss.lib.widget.photoviewpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import cn.zenbevo.cmss.lib.R;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;

/** Full-screen pager over image paths or addresses; the title shows "n/total". */
public class PhotoViewPagerActivity extends AppBaseActivity implements View.OnClickListener {
    protected static final String KEY_CURRENT_POSITION = "key_current_position";
    protected static final String KEY_PHOTO_LIST = "key_photo_list";

    protected ArrayList<String> mPhotos = new ArrayList<>();
    protected int mCurrentPosition;
    protected ViewPager mViewPager;

    public static void startWith(Activity activity, ArrayList<String> photos, int position) {
        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(KEY_PHOTO_LIST, photos);
        intent.putExtra(KEY_CURRENT_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.iv_save_image).setOnClickListener(this);

        ArrayList<String> photos = getIntent().getStringArrayListExtra(KEY_PHOTO_LIST);
        if (photos != null) {
            mPhotos.addAll(photos);
        }
        mCurrentPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PhotoPagerAdapter(this, mViewPager, mPhotos));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                showTitle();
            }
        });
        mViewPager.setCurrentItem(mCurrentPosition);
        showTitle();
    }

    private void showTitle() {
        setTitle(mPhotos.isEmpty() ? "" : (mCurrentPosition + 1) + "/" + mPhotos.size());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The save button; subclasses that can save the shown photo handle it. */
    @Override
    public void onClick(View view) {
    }
}
