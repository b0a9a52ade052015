/*
 * Shows the progress and outcome of one feedback submission, then returns a result to the screen
 * that opened it. The content view is a vertical layout holding a title bar and then a status
 * block. initData reads the category code, text and file list from the intent extras and hands
 * them to the presenter. The presenter calls setState with 1 (uploading), 3 (success) or 4
 * (failure). States 3 and 4 reuse the status block built for state 1 and add a two-button row,
 * whose first action either closes the page or retries the same submission. The back arrow, back
 * key and second button finish with RESULT_OK and carry an uploading extra while the presenter is
 * still submitting.
 */
package cn.zendarel.fd.feedback.mvp.feedback_result;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.app.base.util.StatusBarUtils;
import cn.zendarel.fd.feedback.bean.UpdateFileBean;
import cn.zendarel.fd.feedback.mvp.base.AbstractBaseActivity;
import cn.zendarel.fd.feedback.mvp.feedback_result.view.DualButtonView;
import cn.zendarel.fd.feedback.mvp.feedback_result.view.UploadSuccessView;
import cn.zendarel.fd.feedback.view.TitleBar;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

/**
 * 功能描述：意见反馈 - 上传结果页面
 */
public class FeedbackResultActivity extends AbstractBaseActivity<FeedbackResultPresenter> implements FeedbackResultView, DualButtonView.ActionListener {

    /**
     * Root of the whole page; the title bar, the status block and the button row are appended to
     * it in that order.
     */
    private LinearLayout rootLayout;

    // 上传动画 - 成功 - 错误

    /**
     * 上传的内容
     */
    private String content;

    /**
     * 问题类型
     */
    private String tabCode;
    /**
     * 文件列表
     */
    private ArrayList<UpdateFileBean> fileList;

    /**
     * 中间上传状态布局
     */
    private UploadSuccessView uploadSuccessView;

    /**
     * 底部按钮布局
     */
    private DualButtonView dualButtonView;


    /**
     * 处于何种状态
     */
    private int currentState;


    /**
     * 设置标题
     */
    private void initTitleBar() {
        // Any exception while building the bar is logged, and the page carries on without it.
        try {
            // 标题
            TitleBar titleBar = new TitleBar(this)
                    .setTitle("")
                    .setIconImage("images/common/mgfd_icon_arrow_back.png")
                    .setIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            // 结束当前页面
                            Intent resultIntent = new Intent();
                            // 放回一个变量. 存在时代表还有任务在继续执行
                            if (presenter.isSubmitting()) {
                                // Set only while the presenter's submitting flag is true, so a
                                // caller that finds the extra knows the page closed before the
                                // upload finished.
                                resultIntent.putExtra("param_tab_is_uploading", true);
                            }
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });

            // The bar is 56 dp high, converted to pixels for the current screen density.
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPx(this, 56.0F));
            rootLayout.addView(titleBar, params);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    // 状态 3 - 上传成功
    private void showUploadSuccess() {

        try {
            // Reuses the status view made by showUploading; if state 1 was never shown, this view
            // is null and the resulting exception is only logged.
            uploadSuccessView
                    .setImage("images/upload/mgfd_icon_upload_success.png")
                    .setLoadingVisible(false)
                    .setImageVisible(true)
                    .setTitle("上传成功")
                    .setSubtitle("敢说真话的人不多了，你很珍贵！")
                    .stopAnimation();
            // 重新设置

            if (dualButtonView == null) {
                // 增加底部双按钮
                dualButtonView = new DualButtonView(this, this)
                        .setLeftText("继续反馈")
                        .setRightText("返回")
                        .setLeftVisible(true);

                // The row is added only when none exists yet, so reaching a result state again
                // does not stack a second row; it sits 93 dp below the status block.
                LinearLayout.LayoutParams paramsResult = LayoutUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsResult.setMargins(0, LayoutUtil.dpToPx(this, 93.0F), 0, 0);
                rootLayout.addView(dualButtonView, paramsResult);
            }
            rootLayout.setBackgroundColor(Color.WHITE);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    // 状态 1 上传中动画
    private void showUploading() {

        try {
            // A fresh status view is made on every call; retry removes and nulls the old one
            // first, so only one sits in the layout.
            uploadSuccessView = new UploadSuccessView(this)
                    .setImageVisible(false)
                    .setLoadingVisible(true)
                    .startAnimation()
                    .setTitle("上传中")
                    .setSubtitle("");

            LinearLayout.LayoutParams paramsTitle = LayoutUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(uploadSuccessView, paramsTitle);
            rootLayout.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    // 状态 4 - 上传失败
    private void showUploadError() {

        try {
            // Uses the same state-1 status view as the success case, with the error image and
            // text.
            uploadSuccessView
                    .setImage("images/upload/mgfd_icon_upload_error.png")
                    .setLoadingVisible(false)
                    .setImageVisible(true)
                    .setTitle("上传失败")
                    .setSubtitle("请检查网络")
                    .stopAnimation();
            // 重新设置

            if (dualButtonView == null) {
                // 增加底部双按钮
                dualButtonView = new DualButtonView(this, this)
                        .setLeftText("重试")
                        .setRightText("返回");

                // Placed 93 dp below the status block, like the success row.
                LinearLayout.LayoutParams paramsResult = LayoutUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsResult.setMargins(0, LayoutUtil.dpToPx(this, 93.0F), 0, 0);
                rootLayout.addView(dualButtonView, paramsResult);
            }
            rootLayout.setBackgroundColor(Color.WHITE);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    @Override
    public void onFirstClick() {
        try {
            // In state 3 (success) the first action leaves with RESULT_CANCELED and no extras.
            if (currentState == 3) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (currentState == 4) {
                // 重试动画
                rootLayout.removeView(uploadSuccessView);
                rootLayout.removeView(dualButtonView);
                // Nulling both fields makes showUploading and the next result state build new
                // views instead of touching ones already removed.
                uploadSuccessView = null;
                dualButtonView = null;
                // 点击重试, 重新显示上传中并再次提交
                showUploading();
                // Resubmits the values kept from initData; showUploading is called directly, so
                // currentState stays 4 until the presenter reports a new result.
                presenter.submitFeedback(tabCode, content, fileList);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onSecondClick() {
        // 返回首页
        Intent resultIntent = new Intent();
        // Leaves with RESULT_OK; while a submission is still running, the uploading extra is
        // attached, here with the value false.
        if (presenter.isSubmitting()) {
            resultIntent.putExtra("param_tab_is_uploading", false);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public FeedbackResultPresenter createPresenter() {
        // The activity serves both as the context and as the view that the presenter reports
        // states to.
        return new FeedbackResultPresenter(this, this);
    }

    @Override
    public void initData(Bundle args) {
        // Without an intent there is nothing to submit, so the page closes at once.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        try {
            tabCode = intent.getStringExtra("param_tab_code");//问题代码
            content = intent.getStringExtra("param_fd_content");//反馈内容
            // The file list extra is cast unchecked and is null when absent; the presenter's body
            // builder skips a null list.
            fileList = (ArrayList<UpdateFileBean>) intent.getSerializableExtra("param_file_list");//上传的文件列表
            // 提交反馈
            presenter.submitFeedback(tabCode, content, fileList);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    @Override
    public View createContentView() {
        try {
            // The title bar is added before setState(1) so it stays above the status block; on any
            // exception, null is returned after logging.
            rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // 设置标题
            this.initTitleBar();
            // 设置状态
            this.setState(1);
            return rootLayout;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    @Override
    protected void onBeforeInit() {
        // Paints the status bar white, which fits isLightStatusBar returning true.
        StatusBarUtils.setStatusBar(this, Color.WHITE, 0, true);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void setState(int state) {

        // 1上传中 ,3上传成功,4上传失败
        this.currentState = state;

        // Only 1, 3 and 4 change the layout; any other value is stored in currentState but shows
        // nothing.
        switch (state) {
            case 1:
                showUploading();
                break;

            case 3:
                showUploadSuccess();
                break;

            case 4:
                showUploadError();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Gives the same result as the title bar's back arrow: RESULT_OK, plus the uploading flag
        // set to true while the presenter still submits.
        Intent resultIntent = new Intent();
        // 放回一个变量. 存在时代表还有任务在继续执行
        if (presenter.isSubmitting()) {
            resultIntent.putExtra("param_tab_is_uploading", true);
        }
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

}
