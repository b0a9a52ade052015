/*
 * Shows the first-run guide as a swipeable two-page ViewPager with a row of indicator dots. The
 * last page reveals a start button that returns -1 and closes the screen. onCreate must call
 * addView before addPoint, because the dots and monitorPoint both depend on mImageId, which
 * addView creates. The page listener keeps dot highlighting and button visibility in step with the
 * selected page.
 */
package cn.zenbevo.cmss.mcoa.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class ViewFlipperActivity extends BaseActivity {
    private ViewPager mViewPager;
    private LinearLayout mPoint;
    private Button mStartButton;
    private ArrayList<View> mList;
    /**
     * Its length fixes both the page count and the dot count.
     */
    private int[] mImageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_flipper);
        // The "guide" preference is removed each time the guide opens.
        SPUtils.remove(this, "guide");
        initview();
        initoper();
        addView();
        addPoint();
    }

    private void initoper() {
        mStartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Disabling the button first makes a second tap before finish completes do
                        // nothing.
                        mStartButton.setEnabled(false);
                        // -1 is the value of RESULT_OK, which the launching activity checks before
                        // continuing.
                        setResult(-1);
                        finish();
                    }
                });

        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                        monitorPoint(position);
                    }

                    @Override
                    public void onPageScrolled(
                            int arg0, float arg1, int arg2) {}

                    @Override
                    public void onPageScrollStateChanged(int arg0) {}
                });
    }

    private void initview() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view_pager);
        mPoint = (LinearLayout) findViewById(R.id.ll_point);
        mStartButton = (Button) findViewById(R.id.bt_start_button);
    }

    // 按名称获取图片资源id
    private void addView() {
        mList = new ArrayList<View>();
        // Two pages, looked up as ic_guide_welcome_1 and ic_guide_welcome_2; getIdentifier returns
        // 0 when a name has no drawable.
        mImageId = new int[2];
        for (int i = 0; i < mImageId.length; i++) {
            int resource =
                    getResources()
                            .getIdentifier(
                                    "ic_guide_welcome_" + (i + 1),
                                    "drawable",
                                    getPackageName());
            mImageId[i] = resource;
        }

        for (int i = 0; i < mImageId.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(mImageId[i]);
            mList.add(imageView);
        }
        mViewPager.setAdapter(new GuideViewAdapter(mList));
    }

    /**
     * Each dot is 18 by 18 pixels, with a 10-pixel left margin on all but the first. Dot 0 starts
     * highlighted because the pager opens on page 0, so at least one page must exist.
     */
    private void addPoint() {
        for (int i = 0; i < mImageId.length; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.bg_shape_point_up);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
            if (i > 0) {
                layoutParams.leftMargin = 10;
            }
            point.setLayoutParams(layoutParams);
            mPoint.addView(point);
        }
        mPoint.getChildAt(0).setBackgroundResource(R.drawable.bg_shape_point_down);
    }

    /**
     * With two pages, position 1 highlights dot 1, resets dot 0 and shows the start button;
     * position 0 hides it again.
     */
    private void monitorPoint(int position) {
        for (int i = 0; i < mImageId.length; i++) {
            if (i == position) {
                mPoint.getChildAt(position).setBackgroundResource(R.drawable.bg_shape_point_down);
                continue;
            }
            mPoint.getChildAt(i).setBackgroundResource(R.drawable.bg_shape_point_up);
        }

        if (position == mImageId.length - 1) {
            mStartButton.setVisibility(View.VISIBLE);
        } else {
            mStartButton.setVisibility(View.GONE);
        }
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject can compare by identity, and destroyItem only detaches it
     * for reuse.
     */
    public class GuideViewAdapter extends PagerAdapter {
        private List<View> list;

        public GuideViewAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // 点击返回键调用本地的方法实现返回桌面的功能
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }
}
