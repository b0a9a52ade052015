/*
 * Shows a bottom-anchored share sheet whose buttons depend on the kind of content being shared and
 * on module-wide menu settings. The share info travels in the fragment arguments. onCreate turns
 * its type into an ordered list of menu indexes, and onCreateView lays those items out as pages of
 * two rows of four in a ViewPager. Each button's view id is set to its menu index, so onClick can
 * route a tap to the matching callback on the registered listener. Dismissal notifies the listener
 * and resets ShareUtils.
 */
package cn.zenbevo.cmss.mcoa.share.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.PromptUtils;
import cn.zenbevo.cmss.mcoa.share.R;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.entity.MenuItem;
import cn.zenbevo.cmss.mcoa.share.entity.ShareInfo;
import cn.zenbevo.cmss.mcoa.share.listener.OnShareMenuClickListener;
import cn.zenbevo.cmss.mcoa.share.module.AttachmentMenuConfig;
import cn.zenbevo.cmss.mcoa.share.module.DiskMenuConfig;
import cn.zenbevo.cmss.mcoa.share.module.ShareModule;
import cn.zenbevo.cmss.mcoa.share.util.ShareUtils;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the serializable share info that onCreate reads
     * back.
     */
    private static final String KEY_SHARE_INFO = "share_info";

    private ViewPager mMenuPager;
    private RadioGroup mIndicatorGroup;
    private Button mCancelButton;

    private PagerAdapter mAdapter;
    private OnShareMenuClickListener mOnShareMenuClickListener;
    private ShareInfo mShareInfo;
    private ProgressBar mProgressBar;
    /**
     * Page capacity equals ROWS times MAX_COLUMN, 2 x 4 = 8, and initViewPager relies on these
     * three values staying consistent.
     */
    private final int PAGE_ITEMS = 8;
    private final int MAX_COLUMN = 4;
    private final int ROWS = 2;
    /**
     * Menu indexes serve as positions into mMenuIcons and mMenuDescriptions and as the view ids
     * that onClick switches on, so their values must match the array order.
     */
    private final int INDEX_DISK = 0;
    private final int INDEX_IM = 1;
    private final int INDEX_MOMENT = 2;
    private final int INDEX_WECHAT = 3;
    private final int INDEX_WEIBO = 4;
    private final int INDEX_EMAIL = 5;
    private final int INDEX_COPY_URL = 6;
    private final int INDEX_QR_CODE = 7;
    private final int INDEX_MORE = 8;
    private final int INDEX_BLACK_LIST = 9;
    private final int INDEX_PERSONAL_CONTACT = 10;
    private ImageView mCancelImageView;

    /**
     * Filled by prepareMenuItems during onCreate; its order is the on-screen order: left to right,
     * then row by row, then page by page.
     */
    private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    /**
     * Parallel to mMenuDescriptions: entry n is the icon for the INDEX constant whose value is n.
     */
    private int[] mMenuIcons = new int[] {
            R.drawable.ic_share_menu_disk,
            R.drawable.ic_share_menu_im,
            R.drawable.ic_share_menu_moment,
            R.drawable.ic_share_menu_wechat,
            R.drawable.ic_share_menu_weibo,
            R.drawable.ic_share_menu_email,
            R.drawable.ic_share_menu_copy_url,
            R.drawable.ic_share_menu_qr_code,
            R.drawable.ic_share_menu_more,
            R.drawable.ic_share_menu_blacklist,
            R.drawable.ic_share_menu_personal_contact
    };
    private int[] mMenuDescriptions = new int[] {
            R.string.menu_disk,
            R.string.menu_im,
            R.string.menu_moment,
            R.string.menu_wechat,
            R.string.menu_weibo,
            R.string.menu_email,
            R.string.menu_copy_url,
            R.string.menu_qr_code,
            R.string.menu_more,
            R.string.menu_blacklist,
            R.string.menu_personal_contact
    };
    /**
     * Holds one inflated page view per page of menu items; initViewPager appends to it and hands
     * it to the adapter.
     */
    private List<View> mMenuPagerList = new ArrayList<View>();
    private AttachmentMenuConfig mAttachmentMenuConfig;
    private DiskMenuConfig mDiskMenuConfig;

    /**
     * Menu settings are read from the ShareModule singleton when the instance is constructed,
     * including when the framework recreates the fragment, so they must be in place before that.
     */
    public ShareDialogFragment() {
        mAttachmentMenuConfig= ShareModule.getInstance().getShareMenuConfig();
        mDiskMenuConfig= ShareModule.getInstance().getDiskMenuConfig();
    }

    /**
     * The share info goes into the arguments, so it survives recreation. The listener is held only
     * in a field and is absent on a recreated instance until it is set again.
     */
    public static ShareDialogFragment newInstance(ShareInfo shareInfo, OnShareMenuClickListener listener) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        shareInfo.getShareType();
        bundle.putSerializable(KEY_SHARE_INFO, shareInfo);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setOnShareMenuClickListener(listener);

        return shareDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied here because setStyle must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog);
        // Requires arguments holding the share info, as newInstance sets them; a fragment created
        // without arguments gets null from getArguments here.
        mShareInfo = (ShareInfo) getArguments().getSerializable(KEY_SHARE_INFO);
        ShareType shareType=mShareInfo.getShareType();
        // Each branch fills mMenuItems before onCreateView builds pages from it. A type with no
        // branch leaves the list empty, and initViewPager then creates zero pages.
        switch (shareType) {
            case DISK:
                // Only enabled entries are collected, in this fixed order. For example, IM and
                // email enabled gives [1, 5], which is two buttons on one page.
                List<Integer> arrayList=new ArrayList<Integer>();
                if (mDiskMenuConfig.isIM()) {
                    arrayList.add(INDEX_IM);
                }
                if (mDiskMenuConfig.isEmail()) {
                    arrayList.add(INDEX_EMAIL);
                }
                if (mDiskMenuConfig.isMoment()) {
                    arrayList.add(INDEX_MOMENT);
                }
                if (mDiskMenuConfig.isWechat()) {
                    arrayList.add(INDEX_WECHAT);
                }
                if (mDiskMenuConfig.isCopyUrl()) {
                    arrayList.add(INDEX_COPY_URL);
                }
                if (mDiskMenuConfig.isQRCode()) {
                    arrayList.add(INDEX_QR_CODE);
                }
                if (mDiskMenuConfig.isMore()) {
                    arrayList.add(INDEX_MORE);
                }
                // Unboxes the list so it can be passed to the varargs prepareMenuItems.
                int[] array=new int[arrayList.size()];
                for(int i=0,size=arrayList.size();i<size;i++){
                    array[i]=arrayList.get(i);
                }
                prepareMenuItems(array);
                break;
            // Attachments list IM before disk, so IM appears first when both are enabled.
            case ATTACHMENT:
                arrayList=new ArrayList<Integer>();
                if(mAttachmentMenuConfig.isIMEnabled()){
                    arrayList.add(INDEX_IM);
                }
                if(mAttachmentMenuConfig.isDiskEnabled()){
                    arrayList.add(INDEX_DISK);
                }
                if(mAttachmentMenuConfig.isEmailEnabled()){
                    arrayList.add(INDEX_EMAIL);
                }
                if(mAttachmentMenuConfig.isWechatEnabled()){
                    arrayList.add(INDEX_WECHAT);
                }
                if(mAttachmentMenuConfig.isMoreEnabled()){
                    arrayList.add(INDEX_MORE);
                }
                array=new int[arrayList.size()];
                for(int i=0,size=arrayList.size();i<size;i++){
                    array[i]=arrayList.get(i);
                }
                prepareMenuItems(array);
                break;
            case CLOUDNOTE:
                // The remaining types use fixed menus and do not consult either config.
                prepareMenuItems(INDEX_IM, INDEX_EMAIL, INDEX_WECHAT, INDEX_COPY_URL, INDEX_QR_CODE, INDEX_MORE);
                break;

            case PVCARD:
                prepareMenuItems(INDEX_IM, INDEX_EMAIL, INDEX_BLACK_LIST);
                break;

            case CVCARD:
                prepareMenuItems(INDEX_IM, INDEX_EMAIL, INDEX_PERSONAL_CONTACT);
                break;

            case BVCARD:
                prepareMenuItems(INDEX_IM, INDEX_EMAIL);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is notified first, then ShareUtils.reset() runs whether or not a listener
        // is set.
        if (mOnShareMenuClickListener != null)
            mOnShareMenuClickListener.onDismiss();
        ShareUtils.reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. The width becomes the full
        // display width, while the height is kept from the current window attributes.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setWindowAnimations(R.style.bottom_animation);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Anchors the dialog window to the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_share, container);
        mMenuPager = (ViewPager) view.findViewById(R.id.vp_menu);
        mIndicatorGroup = (RadioGroup) view.findViewById(R.id.rg_indicator);
        mCancelButton = (Button) view.findViewById(R.id.btn_cancel);
        mCancelImageView = (ImageView) view.findViewById(R.id.iv_cancel);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // initView needs both the views found above and the mMenuItems filled in onCreate.
        initView();
        return view;
    }

    /**
     * Builds one MenuItem per index, taking its icon and text from the parallel arrays. Indexes
     * must lie in 0..10 or the array lookup throws. Clearing first means a later call replaces the
     * menu rather than extending it.
     */
    private void prepareMenuItems(int... indexes) {
        mMenuItems.clear();
        for (int index : indexes) {
            MenuItem item = new MenuItem(index, mMenuIcons[index], mMenuDescriptions[index]);
            mMenuItems.add(item);
        }
    }

    private void initView() {
        // Exactly one close control stays visible: the image when showNewClose() is true,
        // otherwise the button.
        if (ShareModule.getInstance().showNewClose()) {
            mCancelButton.setVisibility(View.GONE);
        } else {
            mCancelImageView.setVisibility(View.GONE);
        }

        initViewPager();
        // The indicator shows only when there is more than one page; 8 items keep it hidden, 9
        // show it.
        mIndicatorGroup.setVisibility(mMenuItems.size() > PAGE_ITEMS ? View.VISIBLE : View.INVISIBLE);
        mCancelButton.setOnClickListener(this);
        mCancelImageView.setOnClickListener(this);
    }

    private void initViewPager() {
        // Ceiling division of the item count by 8. Eleven items give 11 % 8 = 3, so 11 / 8 + 1 = 2
        // pages; 8 items give exactly 1; 0 items give 0.
        int pageSize = mMenuItems.size() % PAGE_ITEMS == 0 ? mMenuItems.size() / PAGE_ITEMS : mMenuItems.size() / PAGE_ITEMS + 1;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int lineSize = MAX_COLUMN;
        for (int i = 0; i < pageSize; i++) {
            LinearLayout pagerLayout = (LinearLayout) inflater.inflate(R.layout.view_share_pager, null);
            for (int j = 0; j < ROWS; j++) {
                LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.view_share_line, null);
                // k runs over the four slots of row j on page i, starting at i*8 + j*4; for page
                // 1, row 0 that is k = 8..11.
                for (int k = i * PAGE_ITEMS + j * MAX_COLUMN; k < i * PAGE_ITEMS + j * MAX_COLUMN + lineSize; k++) {
                    // Slots past the last item get an invisible placeholder, so every row still
                    // holds four child views. With 11 items, slot 11 and all of row 1 on page 1
                    // are blank.
                    if (k >= mMenuItems.size()) {
                        View emptyView = inflater.inflate(R.layout.view_share_menu, null);
                        emptyView.setVisibility(View.INVISIBLE);
                        lineLayout.addView(emptyView);
                        continue;
                    }
                    MenuItem item = mMenuItems.get(k);
                    View view = inflater.inflate(R.layout.view_share_menu, null);
                    ImageView iconImageview = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView descTextView = (TextView) view.findViewById(R.id.tv_desc);
                    iconImageview.setImageResource(item.getIcon());
                    descTextView.setText(item.getDesc());
                    // The menu index becomes the view id, which is how onClick tells the items
                    // apart.
                    view.setId(item.getIndex());
                    view.setOnClickListener(this);
                    lineLayout.addView(view);
                }
                pagerLayout.addView(lineLayout);
            }
            mMenuPagerList.add(pagerLayout);
        }
        mAdapter = new MenuPagerAdapter(mMenuPagerList);
        mMenuPager.setAdapter(mAdapter);
        // Keeps the radio indicator in step with the visible page.
        mMenuPager.addOnPageChangeListener(new MenuPagerChangeListener());
    }

    public void setOnShareMenuClickListener(OnShareMenuClickListener listener) {
        mOnShareMenuClickListener = listener;
    }

    /**
     * Both progress methods need onCreateView to have run, since mProgressBar is only found there.
     */
    public void startProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        // With a listener, cancel hands the decision to onCancel and does not dismiss here;
        // without a listener, the dialog simply closes.
        if (id == R.id.btn_cancel || id == R.id.iv_cancel) {
            if (mOnShareMenuClickListener != null) mOnShareMenuClickListener.onCancel(getDialog());
            else dismiss();
        } else {
            // Any menu tap with no share data shows a toast and returns before the listener is
            // consulted.
            if (mShareInfo.getShareDatas().size() < 1) {
                PromptUtils.showToastLong(getActivity(), R.string.share_content_can_not_be_empty);
                return;
            }
            // Without a listener, menu taps that pass the empty check do nothing.
            if (mOnShareMenuClickListener != null) {
                // Cases match the view ids set in initViewPager, one callback per menu index, and
                // every callback gets the dialog and the same share info.
                switch (id) {
                    case INDEX_DISK:
                        mOnShareMenuClickListener.onDiskClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_IM:
                        mOnShareMenuClickListener.onIMClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_MOMENT:
                        mOnShareMenuClickListener.onMomentClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_WECHAT:
                        mOnShareMenuClickListener.onWechatClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_WEIBO:
                        mOnShareMenuClickListener.onWeiboClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_EMAIL:
                        mOnShareMenuClickListener.onEmailClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_COPY_URL:
                        mOnShareMenuClickListener.onCopyUrlClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_QR_CODE:
                        mOnShareMenuClickListener.onQRCodeClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_MORE:
                        mOnShareMenuClickListener.onMoreClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_BLACK_LIST:
                        mOnShareMenuClickListener.onBlackListClick(getDialog(), mShareInfo);
                        break;
                    case INDEX_PERSONAL_CONTACT:
                        mOnShareMenuClickListener.onPersonalContactClick(getDialog(), mShareInfo);
                        break;
                }
            }
        }
    }

    /**
     * Adds the fragment through its own transaction. commitAllowingStateLoss lets this run after
     * state has been saved, at the cost that the addition may be lost if the activity is restored.
     */
    public void showDialog(FragmentManager fragmentTransaction, String tag) {
        FragmentTransaction transaction = fragmentTransaction.beginTransaction();
        transaction.add(this,tag);
        transaction.commitAllowingStateLoss();
    }

    private class MenuPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the first two pages have indicator buttons to check; later positions leave the
            // selection unchanged.
            switch (position) {
                case 0:
                    mIndicatorGroup.check(R.id.rb_page0);
                    break;
                case 1:
                    mIndicatorGroup.check(R.id.rb_page1);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves the prebuilt page views directly. The view itself is the page key, so
     * isViewFromObject compares identity.
     */
    private class MenuPagerAdapter extends PagerAdapter {

        private List<View> mPagerViewList;

        /**
         * Copies the given pages into the adapter's own list.
         */
        public MenuPagerAdapter(List<View> list) {
            if (mPagerViewList == null)
                mPagerViewList = new ArrayList<View>();
            else
                mPagerViewList.clear();
            mPagerViewList.addAll(list);
        }

        @Override
        public int getCount() {
            return mPagerViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Adds the stored view to the pager and returns it as the key that destroyItem later
         * receives.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerViewList.get(position));
            return mPagerViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager drop and re-instantiate every page when the data set
         * changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
