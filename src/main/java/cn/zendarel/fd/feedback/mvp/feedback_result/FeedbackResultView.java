package cn.zendarel.fd.feedback.mvp.feedback_result;

/**
 * 功能描述：意见反馈 - 上传结果页 UI 定义.
 */
public interface FeedbackResultView {
    /**
     * 1 means uploading, 3 success and 4 failure.
     */
    void setState(int state);
}
