/*
 * Full-screen preview of picked images and videos: a ViewPager over the passed list, a title bar
 * with a done button, and a bottom bar with a checkbox and a horizontal strip of chosen items. All
 * views are built in code during createContentView; createPresenter then reads the lists from the
 * intent, sets selection flags and wires both adapters through the presenter. Selection lives in
 * two places kept in step: each item's isSelected flag in list and the presenter's selected list,
 * capped at 4. Back and done return the selected list as the activity result.
 */
package cn.zendarel.fd.feedback.mvp.detail_media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.view.CheckBoxView;
import cn.zendarel.fd.feedback.view.TitleBar;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class DetailMediaActivity extends AbstractBaseActivity<DetailMediaPresenter>
        implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        DetailMediaPresenter.OnRemoveListener,
        DetailMediaView {
    /**
     * Every item the pager shows, read from the show_list extra; each isSelected flag here mirrors
     * membership in the presenter's selected list.
     */
    private List<MediaFolderBean> list;
    private CheckBoxView checkBox;
    private TitleBar titleBar;
    /**
     * Index of the page on screen, first set from current_media and then by onPageSelected;
     * onClick acts on list at this index.
     */
    private int mPosition;
    private RecyclerView selectedRecycler;
    private ViewPager viewPager;
    /**
     * Root returned by createContentView; the init methods build into it only when it exists.
     */
    private RelativeLayout rootLayout;

    /**
     * Empty: the intent is already read in createPresenter, which the base class runs before
     * initData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        // The title bar and bottom bar are added before the pager, which is laid out between them
        // by their ids.
        if (rootLayout != null) {
            initTitleBar();
            initBottomBar();
            initViewPager();
        }
    }

    /**
     * 初始化底部控件
     */
    private void initBottomBar() {
        try {
            RelativeLayout bottomBar = new RelativeLayout(this);
            // This id lets the pager sit above the bar through the ABOVE rule in initViewPager.
            bottomBar.setId(getResourceId("mg_fd_rl_bottom_bar"));
            RelativeLayout.LayoutParams bottomLayoutParams = LayoutUtil.createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 85));
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomBar.setBackgroundColor(0xFF2E2E2E);
            rootLayout.addView(bottomBar, bottomLayoutParams);

            LinearLayout selectLayout = new LinearLayout(this);
            // This id is used twice: the strip is placed LEFT_OF it, and onClick compares the
            // tapped view's id with it.
            selectLayout.setId(getResourceId("mg_fd_ll_select_media"));
            selectLayout.setOrientation(LinearLayout.HORIZONTAL);
            selectLayout.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams llParams = LayoutUtil.createRelativeParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomBar.addView(selectLayout, llParams);
            int checkBoxSize = LayoutUtil.dip2px(this, 21);
            checkBox = new CheckBoxView(this);
            LinearLayout.LayoutParams checkParams = LayoutUtil.createLinearParams(checkBoxSize, checkBoxSize);
            selectLayout.addView(checkBox, checkParams);

            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lrParams = LayoutUtil.createLinearParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lrParams.leftMargin = LayoutUtil.dip2px(this, 8);
            lrParams.rightMargin = LayoutUtil.dip2px(this, 10);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setText("选择");
            selectLayout.addView(tv, lrParams);

            // Horizontal strip of chosen items filling the bar left of the select row; its adapter
            // arrives later through setRecyclerAdapter.
            selectedRecycler = new RecyclerView(this);
            LinearLayoutManager llManager = new LinearLayoutManager(this);
            llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            selectedRecycler.setLayoutManager(llManager);
            RelativeLayout.LayoutParams recyclerParams = LayoutUtil.createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            recyclerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            recyclerParams.addRule(RelativeLayout.LEFT_OF, getResourceId("mg_fd_ll_select_media"));
            bottomBar.addView(selectedRecycler, recyclerParams);
            // onClick handles row taps, telling them apart by the row's id.
            selectLayout.setOnClickListener(this);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 初始化标题部分控件
     */
    private void initTitleBar() {
        try {
            titleBar = new TitleBar(this)
                    .setTitle("图片")
                    .setIconImage("images/common/mgfd_icon_arrow_back.png")
                    .setIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UEMAgent.onClick(view);
                            // The back icon returns the same result as the system back button.
                            onFinish();
                        }
                    })
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            try {
                                // Done returns only when at least one item is chosen; with none,
                                // the tap does nothing. is_finish is true here and false on back,
                                // the only difference between the two results.
                                if (null != presenter.getSelectedMedia() && presenter.getSelectedMedia().size() != 0) {
                                    Intent data = new Intent();
                                    data.putExtra("show_list", presenter.getSelectedMedia());
                                    data.putExtra("is_finish", true);
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }
                    });
            // The pager's BELOW rule points at this id.
            titleBar.setId(getResourceId("detail_tag_toolbar"));
            RelativeLayout.LayoutParams titleParams = LayoutUtil.createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 56));
            rootLayout.addView(titleBar, titleParams);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        try {
            // The pager fills the space between title bar and bottom bar; adapter, start page and
            // page listener are set later in createPresenter.
            viewPager = new ViewPager(this);
            viewPager.setBackgroundColor(0xFF000000);
            RelativeLayout.LayoutParams vpParams = LayoutUtil.createRelativeParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            vpParams.addRule(RelativeLayout.BELOW, getResourceId("detail_tag_toolbar"));
            vpParams.addRule(RelativeLayout.ABOVE, getResourceId("mg_fd_rl_bottom_bar"));
            rootLayout.addView(viewPager, vpParams);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 点击返回跳转回去
     */
    private void onFinish() {
        // Same result as onBackPressed: the selected list with is_finish false.
        try {
            Intent intent = new Intent();
            intent.putExtra("show_list", presenter.getSelectedMedia());
            intent.putExtra("is_finish", false);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    //这里的positon是从0开始的按照顺序，在你viewpagesize里面
    @Override
    public void onPageSelected(int i) {
        try {
            // Records the page for onClick and shows that item's flag on the checkbox.
            mPosition = i;
            setBottomChecked(list.get(mPosition).isSelected);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void showSelectedCount(int select) {
        try {
            if (titleBar != null) {
                // Zero shows plain text with ASCII parentheses; otherwise full-width parentheses
                // are used and the span colours only the first two characters, e.g. select 2 gives
                // 完成（2/4） with 完成 in COLOR_1.
                if (select == 0) {
                    titleBar.setRightTextColor(ColorConstants.COLOR_10).setRightText("完成(0/" + 4 + ")");
                } else {
                    SpannableString ss = new SpannableString("完成（" + String.valueOf(select) + "/" + 4 + "）");
                    ForegroundColorSpan span = new ForegroundColorSpan(ColorConstants.COLOR_1);
                    ss.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    titleBar.setRightText(ss);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        try {
            // Null if the pager was not built; the adapter is then dropped.
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        try {
            if (selectedRecycler != null) {
                selectedRecycler.setAdapter(adapter);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 移除已经选中item回调
     */
    @Override
    public void onRemoved(MediaFolderBean mediaFolderBean) {
        try {
            // Called by the presenter just before it drops the item from the selected list.
            // Matching is by path, only the first match is cleared, and the checkbox changes only
            // when that item is the page on screen.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).path.equals(mediaFolderBean.path)) {
                    list.get(i).isSelected = false;
                    if (i == mPosition) {
                        setBottomChecked(false);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 设置选择控件的状态
     */
    public void setBottomChecked(boolean checked) {
        try {
            // Only the checkbox changes; the item's flag and the selected list are updated by
            // callers.
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public DetailMediaPresenter createPresenter() {
        try {
            // The presenter is built first so the early return below still hands one to the base
            // class.
            presenter = new DetailMediaPresenter(this, this);
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return presenter;
            }
            // show_list is every item for the pager; select_list is the items already chosen.
            list = (List<MediaFolderBean>) intent.getSerializableExtra("show_list");
            final ArrayList<MediaFolderBean> select_list = (ArrayList<MediaFolderBean>) intent.getSerializableExtra("select_list");
            if (select_list != null && select_list.size() > 0) {
                // With a non-empty select_list, flags from show_list are reset and rebuilt: an
                // item is selected only if its path matches some select_list entry. Otherwise the
                // incoming flags are kept.
                for (MediaFolderBean mediaFolderBean_All : list) {
                    mediaFolderBean_All.isSelected = false;
                }
                for (MediaFolderBean mediaFolderBean_All : list) {
                    for (MediaFolderBean mediaFolderBean_Select : select_list) {
                        if (mediaFolderBean_Select.path.equals(mediaFolderBean_All.path)) {
                            mediaFolderBean_All.isSelected = true;
                        }
                    }
                }
                // titleBar already exists here, since the base class builds the content view
                // before calling createPresenter.
                showSelectedCount(select_list.size());
            }else {
                showSelectedCount(0);
            }
            // Defaults to page 0 when the extra is missing; -1 skips choosing a start page below.
            mPosition = intent.getIntExtra("current_media",0);
            // initPagerAdapter binds the strip adapter to a new empty list; the next lines then
            // replace the presenter's list with select_list when one was passed in.
            presenter.initPagerAdapter();
            if (select_list != null) {
                presenter.setSelectedMedia(select_list);
            }
            // Builds the pager adapter over list and gives it to viewPager through
            // setPagerAdapter.
            presenter.initMediaAdapter(list);
            presenter.setListener(this);
            if (mPosition != -1 && viewPager != null) {
                if (list.get(mPosition).isSelected) {
                    setBottomChecked(true);
                }
                // The checkbox is only ever checked here, never cleared. The page listener is
                // added after this jump, so onPageSelected does not fire for it; the checkbox was
                // set just above instead.
                viewPager.setCurrentItem(mPosition);
            }
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(this);
            }
            if (select_list != null && select_list.size() > 0) {
                // Points the strip adapter at select_list, the same list the presenter now holds,
                // so strip and selection share one list.
                presenter.getSelectedAdapter().setItems(select_list);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return presenter;
    }

    @Override
    public View createContentView() {
        try {
            // Views are built here, before the base class calls createPresenter, which relies on
            // them.
            rootLayout = new RelativeLayout(this);
            initViews();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return rootLayout;
    }


    @Override
    protected void onBeforeInit() {
        // Runs after the base class has set the theme's primary colour, so this call replaces it.
        StatusBarUtils.setColor(this, -1, 0);
    }

    @Override
    public boolean isLightStatusBar() {
        // Tells the base class to set the light status bar flag, on API level M and later.
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            // Overrides the default back: finishes with RESULT_OK and the selected list, is_finish
            // false.
            Intent intent = new Intent();
            intent.putExtra("show_list", presenter.getSelectedMedia());
            intent.putExtra("is_finish", false);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        try {
            // Acts only on taps on the select row and only with a non-empty list; the item toggled
            // is the one on the current page.
            if (view.getId() == getResourceId("mg_fd_ll_select_media") && list != null && list.size() != 0) {
                MediaFolderBean mediaFolderBean = list.get(mPosition);
                // Selecting needs room under the cap of 4 and an unselected item; every other
                // case, including a tap on an unselected item at the cap, goes to the deselect
                // branch.
                if (presenter.getSelectedMedia().size() < 4 && !mediaFolderBean.isSelected) {
                    // Integer division, so the limit is a whole minute: 59999 ms gives 0 and
                    // passes, 60000 ms gives 1 and is refused.
                    if (mediaFolderBean.isVideo && mediaFolderBean.duration / 60 / 1000 >= 1) {
                        ToastUtil2.showShort(FdApplicationService.getService().getApplication(), "视频时长最多 1分钟 哦!");
                        return;
                    }
                    // Also integer division: any size below 51 * 1024 * 1024 bytes gives at most
                    // 50 and passes; that size or more is refused.
                    if ((mediaFolderBean.isVideo && mediaFolderBean.size / 1024 / 1024 > 50)) {
                        ToastUtil2.showShort(FdApplicationService.getService().getApplication(), "请上传 50M 以下的视频~");
                        return;
                    }
                    mediaFolderBean.isSelected = true;
                    setBottomChecked(true);
                } else {
                    // Clears the flag whether or not the item was selected before.
                    mediaFolderBean.isSelected = false;
                    setBottomChecked(false);
                }
                ArrayList<MediaFolderBean> myList = presenter.getSelectedMedia();
                // Removal matches by path and stops at the first hit; adding appends the item
                // object itself.
                if (!mediaFolderBean.isSelected) {
                    for (MediaFolderBean mediaFolderBean_Select : myList) {
                        if (mediaFolderBean_Select.path.equals(mediaFolderBean.path)) {
                            presenter.getSelectedMedia().remove(mediaFolderBean_Select);
                            break;
                        }
                    }
                } else {
                    presenter.getSelectedMedia().add(mediaFolderBean);
                }
                // When the deselect branch leaves 4 chosen, the limit toast shows and the strip
                // and count are not refreshed.
                if (!mediaFolderBean.isSelected && presenter.getSelectedMedia().size() == 4) {
                    ToastUtil2.showShort(FdApplicationService.getService().getApplication(), "最多可选 " + 4 + " 个照片");
                    presenter.getSelectedMedia().remove(mediaFolderBean);
                } else {
                    // Otherwise the strip is rebound to the presenter's list, redrawn, and the
                    // title count updated.
                    presenter.getSelectedAdapter().setItems(presenter.getSelectedMedia());
                    presenter.getSelectedAdapter().notifyDataSetChanged();
                    showSelectedCount(presenter.getSelectedMedia().size());
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
