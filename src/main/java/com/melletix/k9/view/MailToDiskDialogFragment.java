/*
 * Shows a bottom-anchored dialog whose menu entries are icon-and-label cells, laid out in pages of
 * two rows by four columns inside a ViewPager. onCreate builds the item list from parallel icon
 * and description arrays. onCreateView inflates the layout and calls initView to build the pages,
 * and onStart stretches the window to the full display width. Tapping a cell goes through onClick,
 * which reads the item index back from the view id and forwards it to the listener; dismissal also
 * notifies the listener, which is null-checked before each callback.
 */
package com.melletix.k9.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.ScreenUtils;
import cn.zenbevo.cmss.mcoa.share.entity.MenuItem;

import com.melletix.k9.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class MailToDiskDialogFragment extends DialogFragment implements View.OnClickListener {
    private ViewPager mMenuPager;
    private RadioGroup mIndicatorGroup;
    private PagerAdapter mAdapter;
    private OnCreateMenuClickListener mMenuClickListener;
    /**
     * PAGE_ITEMS must equal ROWS times MAX_COLUMN, because the slot arithmetic in initViewPager
     * assumes each page holds exactly two full rows.
     */
    private final int PAGE_ITEMS = 8;
    private final int MAX_COLUMN = 4;
    private final int ROWS = 2;
    private final int INDEX_PIC = 0;
    private List<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * mMenuIcons and mMenuDescriptions are parallel arrays indexed by menu index; INDEX_PIC is 0,
     * so it selects the first entry of each.
     */
    private int[] mMenuIcons = new int[]{
            R.drawable.ic_mail_to_disk
    };
    private int[] mMenuDescriptions = new int[]{
            R.string.menu_disk_pic
    };
    private List<View> mMenuPagerList = new ArrayList<>();

    public static MailToDiskDialogFragment newInstance(OnCreateMenuClickListener onCreateMenuClickListener) {
        MailToDiskDialogFragment fragment = new MailToDiskDialogFragment();
        fragment.setOnMenuClickListener(onCreateMenuClickListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, so the untitled bottom_dialog style
        // takes effect.
        setStyle(STYLE_NO_TITLE, R.style.bottom_dialog);
        prepareMenuItems(INDEX_PIC);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the display width in pixels, while the height keeps whatever value the
        // window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setWindowAnimations(R.style.bottom_animation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mMenuClickListener != null) {
            mMenuClickListener.onDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_mail_to_disk, container);
        mMenuPager = (ViewPager) view.findViewById(R.id.vp_menu);
        mIndicatorGroup = (RadioGroup) view.findViewById(R.id.rg_indicator);

        // Dismissing here also runs onDismiss, so the listener hears about a cancel as well.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                dismiss();
            }
        });
        // initView needs mMenuPager and mIndicatorGroup, so it has to run after both are looked
        // up.
        initView();
        return view;
    }

    /**
     * The list is cleared first, so repeated calls replace the items rather than append to them;
     * an index outside the icon or description arrays throws ArrayIndexOutOfBoundsException.
     */
    private void prepareMenuItems(int... indexes) {
        mMenuItems.clear();
        for (int i : indexes) {
            MenuItem item = new MenuItem(i, mMenuIcons[i], mMenuDescriptions[i]);
            mMenuItems.add(item);
        }
    }

    private void initView() {
        initViewPager();
        // The indicator appears only when the items span more than one page (over 8 items); with
        // the single item here it is INVISIBLE but still takes up its space.
        mIndicatorGroup.setVisibility(mMenuItems.size() > PAGE_ITEMS ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViewPager() {
        // Ceiling division: 1 item gives 1/8 + 1 = 1 page, 8 items give 1 page, 9 give 2, and an
        // empty list gives 0 pages.
        int pageCount = mMenuItems.size() % PAGE_ITEMS == 0 ?
                mMenuItems.size() / PAGE_ITEMS : mMenuItems.size() / PAGE_ITEMS + 1;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mMenuPagerList.clear();
        for (int i = 0; i < pageCount; i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_mail_main_pager, null);
            for (int j = 0; j < ROWS; j++) {
                LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.view_mail_main_line, null);
                // k covers the four slots of row j on page i, so page 0 row 1 spans 4..7 and page
                // 1 row 0 spans 8..11.
                for (int k = i * PAGE_ITEMS + j * MAX_COLUMN; k < i * PAGE_ITEMS + j * MAX_COLUMN + MAX_COLUMN; k++) {
                    // Zero width with weight 1 splits each row evenly among its four cells, each
                    // 90 dp tall.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dp2px(90), 1);
                    // Slots past the last item get an invisible placeholder, so the real cells
                    // keep a quarter of the row's width instead of stretching.
                    if (k >= mMenuItems.size()) {
                        View view = inflater.inflate(R.layout.view_mail_main_menu, null);
                        view.setVisibility(View.INVISIBLE);
                        lineLayout.addView(view, params);
                        continue;
                    }
                    MenuItem item = mMenuItems.get(k);
                    View view = inflater.inflate(R.layout.view_mail_main_menu, null);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                    ivIcon.setImageResource(item.getIcon());
                    tvDesc.setText(item.getDesc());
                    // The view id carries the item index, which onClick reads back to tell which
                    // entry was tapped.
                    view.setId(item.getIndex());
                    view.setOnClickListener(this);
                    lineLayout.addView(view, params);
                }
                layout.addView(lineLayout);
            }
            mMenuPagerList.add(layout);
        }

        mAdapter = new MenuPagerAdapter(mMenuPagerList);
        mMenuPager.setAdapter(mAdapter);
        mMenuPager.addOnPageChangeListener(new MenuPagerChangeListener());
    }

    private class MenuPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 have indicator buttons; on any later page the checked button
            // stays as it was.
            switch (position) {
                case 0:
                    mIndicatorGroup.check(R.id.rb_page0);
                    break;
                case 1:
                    mIndicatorGroup.check(R.id.rb_page1);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MenuPagerAdapter extends PagerAdapter {
        private List<View> mPagerViewList;

        /**
         * mPagerViewList is always null at this point, so a fresh list is created; copying with
         * addAll means a later clear of mMenuPagerList does not empty the adapter.
         */
        public MenuPagerAdapter(List<View> list) {
            if (mPagerViewList == null) {
                mPagerViewList = new ArrayList<>();
            } else {
                mPagerViewList.clear();
            }
            mPagerViewList.addAll(list);
        }

        @Override
        public int getCount() {
            return mPagerViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // All pages are built in advance, so this adds the stored view and returns that same
            // view as the key that isViewFromObject compares by identity.
            container.addView(mPagerViewList.get(position));
            return mPagerViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and re-instantiate every page.
            return POSITION_NONE;
        }
    }

    public void setOnMenuClickListener(OnCreateMenuClickListener onMenuClickListener) {
        this.mMenuClickListener = onMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int menuId = v.getId();
        System.out.println("onClick: " + menuId);
        if (mMenuClickListener != null) {
            // Menu clicks are dropped when no listener is set; only INDEX_PIC is handled, and it
            // hands the current Dialog to onChooseDisk.
            switch (menuId) {
                case INDEX_PIC:
                    mMenuClickListener.onChooseDisk(getDialog());
                    break;
                default:
                    break;
            }
        }
    }
}
