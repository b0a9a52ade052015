package cn.zendarel.fd.feedback.mvp.feedback_home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zendarel.fd.app.base.adapter.HeaderFooterAdapter;
import cn.zendarel.fd.app.base.adapter.ItemBinder;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.adapter.AddFdImageItem;
import cn.zendarel.fd.feedback.adapter.FeedbackTabItem;
import cn.zendarel.fd.feedback.bean.MediaFolderBean;
import cn.zendarel.fd.feedback.bean.TabBean;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.helper.ToastUtil2;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.snap_shot_edit.view.Stroke;
import cn.zendarel.fd.feedback.view.TitleBar;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback home: tag choice, feedback text, up to 4 attachments and the submit button.
 * Request codes: 201 camera, 203 file select, 204 image edit, 205 result screen.
 */
public class FeedbackHomeMainActivity extends AbstractBaseActivity<FeedbackHomePresenter> implements FeedbackHomeView {

    public interface HomeActionListener {
        void onImageItemClick(UpdateFileBean bean, int position);
    }

    private LinearLayout rootLayout;
    private LinearLayout tabLayout;
    private EditText editText;
    private RecyclerView recyclerView;
    private TextView submitButton;
    private ProgressBar loadingView;
    private HeaderFooterAdapter<UpdateFileBean> imageAdapter;
    private HomeActionListener actionListener;

    @Override
    public View createContentView() {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        try {
            TitleBar titleBar = new TitleBar(this)
                    .setTitle("意见反馈")
                    .setIconImage("images/common/mgfd_icon_arrow_back.png")
                    .setIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            finish();
                        }
                    });
            rootLayout.addView(titleBar, LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 56)));

            int m = LayoutUtil.dpToPx(this, 16);
            TextView tabTitle = createLabel("请选择问题类型");
            LinearLayout.LayoutParams lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, 0);
            rootLayout.addView(tabTitle, lp);

            tabLayout = new LinearLayout(this);
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m / 2, m, 0);
            rootLayout.addView(tabLayout, lp);

            editText = new EditText(this);
            editText.setId(getResourceId("home_edit_content"));
            editText.setHint("请描述您遇到的问题或建议");
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            editText.setMinLines(5);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ColorConstants.COLOR_5);
            bg.setCornerRadius(LayoutUtil.dpToPx(this, 4));
            editText.setBackgroundDrawable(bg);
            editText.setPadding(m / 2, m / 2, m / 2, m / 2);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Submit needs some text or a selected tag.
                    boolean tabSelected = false;
                    if (presenter != null && presenter.getTabs() != null) {
                        for (TabBean tab : presenter.getTabs()) {
                            tabSelected |= tab.isSelected;
                        }
                    }
                    setSubmitEnabled(tabSelected || !StringUtils2.isEmpty(s.toString()));
                }
            });
            lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, 0);
            rootLayout.addView(editText, lp);

            recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(m, m, m, 0);
            rootLayout.addView(recyclerView, lp);

            loadingView = new ProgressBar(this);
            loadingView.setVisibility(View.GONE);
            lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            rootLayout.addView(loadingView, lp);

            submitButton = new TextView(this);
            submitButton.setText("提交");
            submitButton.setGravity(Gravity.CENTER);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    presenter.submitFeedback();
                }
            });
            lp = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 45));
            lp.setMargins(m, m * 2, m, m);
            rootLayout.addView(submitButton, lp);
            setSubmitEnabled(false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return rootLayout;
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(ColorConstants.COLOR_2);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return label;
    }

    @Override
    public FeedbackHomePresenter createPresenter() {
        return new FeedbackHomePresenter(this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter.handleEnterArgs(getIntent().getExtras());
    }

    @Override
    protected void onBeforeInit() {
        StatusBarUtils.setStatusBar(this, Color.WHITE, 0, true);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 201 && resultCode == RESULT_OK) {
                File file = presenter.getCaptureFile();
                if (file != null && file.exists() && presenter.getMediaList().size() < 4) {
                    presenter.getMediaList().add(new MediaFolderBean(file.getAbsolutePath(), file.lastModified(), true, false));
                    presenter.onMediaSelected(presenter.getMediaList());
                }
            } else if (requestCode == 203 && resultCode == RESULT_OK && data != null) {
                ArrayList<MediaFolderBean> list = (ArrayList<MediaFolderBean>) data.getSerializableExtra("show_list");
                presenter.onMediaSelected(list == null ? new ArrayList<MediaFolderBean>() : list);
            } else if (requestCode == 204 && resultCode == 204 && data != null) {
                String path = data.getStringExtra("snap_pic_resultpath_key");
                int position = data.getIntExtra("snap_shot_position_key", -1);
                List<UpdateFileBean> files = presenter.getFileList();
                if (position >= 0 && position < files.size()) {
                    files.get(position).editImgUrl = path;
                    presenter.putEditLines(path, (List<Stroke>) data.getSerializableExtra("snap_linelist_key"));
                    showUploadFiles(files);
                }
            } else if (requestCode == 205) {
                if (resultCode == RESULT_OK) {
                    // "返回": the feedback is done (or still uploading in the background).
                    finish();
                } else {
                    // "继续反馈": start a new, empty feedback.
                    editText.setText("");
                    presenter.clearInput();
                    presenter.onMediaSelected(new ArrayList<MediaFolderBean>());
                    if (presenter.getTabs() != null) {
                        showTabs(presenter.getTabs(), presenter);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.dismissDialogs();
        }
        super.onDestroy();
    }

    @Override
    public void clearInput() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionListener(HomeActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(isEnabled ? ColorConstants.themeColor : ColorConstants.COLOR_18);
        bg.setCornerRadius(LayoutUtil.dpToPx(this, 4));
        submitButton.setBackgroundDrawable(bg);
    }

    @Override
    public void showImages(List<UpdateFileBean> list, final AddFdImageItem.OnDeleteListener onDeleteListener) {
        imageAdapter = new HeaderFooterAdapter<UpdateFileBean>(list) {
            @Override
            public ItemBinder<UpdateFileBean> createBinder(Object itemType) {
                AddFdImageItem item = new AddFdImageItem(FeedbackHomeMainActivity.this) {
                    @Override
                    public void onItemClick(UpdateFileBean bean, int position) {
                        if (actionListener != null) {
                            actionListener.onImageItemClick(bean, position);
                        }
                    }
                };
                item.setListener(onDeleteListener);
                return item;
            }
        };
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void showTabs(List<TabBean> options, FeedbackTabItem.OnTabClickListener listener) {
        tabLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            FeedbackTabItem item = new FeedbackTabItem(this);
            // The presenter finds the tabs again by these ids, 0..n-1 in list order.
            item.setId(i);
            item.setTabTv(options.get(i).name);
            item.setSelectStatus(options.get(i).isSelected);
            item.setOnTabClickListener(listener);
            tabLayout.addView(item);
        }
    }

    @Override
    public void showToast(String msg) {
        if (StringUtils2.hasNonWhitespace(msg)) {
            ToastUtil2.showShort(this, msg);
        }
    }

    @Override
    public void showUploadFiles(List<UpdateFileBean> files) {
        if (imageAdapter != null) {
            imageAdapter.setItems(files);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    @Override
    public LinearLayout getBottomLayout() {
        return tabLayout;
    }
}
