/*
 * Lets the user reply to weekly reports for a date range. The launch extras give the reply target
 * and the range. The view first gets the quick replies, then the user list is fetched and the
 * named target is preselected. The fetched list is kept in data and also shown by the view, so the
 * selected flags on those objects, set by selectCurrentUser or selectAll, are what sendReply
 * reads. sendReply requires at least one selected user and non-empty text, then submits and passes
 * the selected users to the view on success.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.mvp.cache.ReplyApi;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.view.ReplyView;
import cn.zendarel.weekreport.mvp.contract.WeeklyUserView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class WeeklyReplyPresenter extends MiguBasePresenter {
    /**
     * The range strings go unchanged to submitReply.
     */
    private String startDate, endDate;
    private String replyObjectId, replyObjectName, replyObjectNickName;
    /**
     * Null until the user list has loaded; sendReply and selectAll iterate it, so they expect that
     * load to have succeeded.
     */
    private List<WeeklyUserInfo> data;

    public static void start(Context context, String replyObjectId, String replyObjectName, String replyObjectNickName, String startDate, String endDate) {
        context.startActivity(new Intent(context, WeeklyReplyPresenter.class)
                .putExtra("replyObjectId", replyObjectId).putExtra("replyObjectName", replyObjectName).putExtra("replyObjectNickName", replyObjectNickName)
                .putExtra("startDate", startDate).putExtra("endDate", endDate)
        );
    }

    @Override
    public MvpView createView() {
        return createReplyView();
    }

    public WeeklyUserView createReplyView() {
        return new ReplyView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle bundle) {
        replyObjectId = getIntent().getStringExtra("replyObjectId");
        replyObjectName = getIntent().getStringExtra("replyObjectName");
        replyObjectNickName = getIntent().getStringExtra("replyObjectNickName");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        loadData();
    }

    private void loadData() {
        ((WeeklyUserView) mView).appendUserList(ReplyApi.INSTANCE.getQuickReplies());

        setTitle(R.string.sol_reply_weekly);
        ReplyApi.INSTANCE.fetchUserList(WeeklyReportModel.getInstance().getStartMonth(), new WeekReportSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleUsers((List<WeeklyUserInfo>) data);
            }

            protected void handleUsers(List<WeeklyUserInfo> list) {
                data = list;
                // A null or empty list only updates the view state. A non-empty list has its
                // target marked before showUserList, so the target appears already selected.
                if (list == null || list.size() == 0)
                    ((WeeklyUserView) mView).setItemSelected(3, true);
                else {
                    ((WeeklyUserView) mView).setItemSelected(0, false);
                    selectCurrentUser(list);
                    ((WeeklyUserView) mView).showUserList(list);
                }
            }

            @Override
            public void onError(HttpError error) {
                if (error.getCode() == -1) {
                    ((WeeklyUserView) mView).setItemSelected(2, true);
                } else {
                    ((WeeklyUserView) mView).setItemSelected(2, true);
                }
            }
        });
    }

    private void selectCurrentUser(List<WeeklyUserInfo> list) {
        // The name gates the search but matching is by id, and only the first matching user is
        // marked.
        if (!TextUtils.isEmpty(replyObjectName)) {
            for (WeeklyUserInfo info : list) {
                if (info.getUser_id().equals(replyObjectId)) {
                    info.setSelected(true);
                    break;
                }
            }
        }
    }

    public void sendReply(String content) {
        List<WeeklyUserInfo> selected = new ArrayList<>();
        // Collects the users whose selected flag is set, in list order.
        for (WeeklyUserInfo info : data) {
            if (info.isSelected())
                selected.add(info);
        }

        // 校验表单
        if (selected.size() == 0) {
            showToast(getString(R.string.sol_select_member_reply));
        } else if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.sol_select_reply_content1));
        } else {
            // 提交回复
            ReplyApi.INSTANCE.submitReply(WeeklyReportModel.getInstance().getStartMonth(), selected, content, startDate, endDate, new WeekReportSubscriber<Object>() {
                @Override
                protected void onSuccess(Object data) {// 提交回复成功
                    ((WeeklyUserView) mView).showSearchResults(selected);
                }

                @Override
                public void onError(HttpError error) {// 提交回复失败
                    showToast(error.getMessage());
                }

                // The refresh indicator follows the request's waiting state.
                @Override
                public void handleWaitProgress(boolean show) {
                    ((WeeklyUserView) mView).setRefreshing(show);
                }
            });
        }
    }

    public void selectAll(boolean selectAll) {
        // Sets the same flag on every loaded user, which sendReply later reads.
        for (WeeklyUserInfo info : data) {
            info.setSelected(selectAll);
        }
    }
}
