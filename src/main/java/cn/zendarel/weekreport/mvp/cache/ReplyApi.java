/*
 * Wraps the reply-related service calls behind one shared instance: fetching the users a reply can
 * go to, submitting a reply, and supplying fixed quick-reply choices. Each network method builds
 * its request from the service's API object and passes it with the caller's subscriber to the
 * service's execute method, so results arrive only through that subscriber.
 */
package cn.zendarel.weekreport.mvp.cache;

import cn.zendarel.weekreport.api.WeekReportService;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyReplyParam;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desc：回复 API封装
 */
public final class ReplyApi {

    public static final ReplyApi INSTANCE = new ReplyApi();

    private ReplyApi() {
    }

    /**
     * The session id may be null and is forwarded unchanged; the user list is delivered to the
     * subscriber.
     */
    public final void fetchUserList(@Nullable String sessionId, @NotNull WeekReportSubscriber<List<WeeklyUserInfo>> subscriber) {
        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().getReplyUserList(sessionId), subscriber);
    }

    public final void submitReply(@NotNull String sessionId, @NotNull List<? extends WeeklyUserInfo> replyMembers, @NotNull String content,
                                  @NotNull String beginWorkDay, @NotNull String endWorkDay, @NotNull WeekReportSubscriber<Object> subscriber) {
        // All five values are copied into one parameter object, which becomes the body of the
        // submit call.
        WeeklyReplyParam replyParam = new WeeklyReplyParam();
        replyParam.setSessionId(sessionId);
        replyParam.setReply_content(content);
        // The raw cast lets a list of any WeeklyUserInfo subtype be stored without copying it.
        replyParam.setReply_user_list((List) replyMembers);
        replyParam.setBegin_work_day(beginWorkDay);
        replyParam.setEnd_work_day(endWorkDay);

        WeekReportService.getInstance().execute(WeekReportService.getInstance().getApi().submitReply(replyParam), subscriber);
    }

    @NotNull
    public final ArrayList<WeeklyUserInfo> getQuickReplies() {
        // A new list is built on each call, so callers may change it freely; each entry carries
        // only the text given to its constructor.
        ArrayList<WeeklyUserInfo> list = new ArrayList<>();
        list.add(new WeeklyUserInfo("\u6536\u5230"));
        list.add(new WeeklyUserInfo("\u8f9b\u82e6\u4e86"));
        list.add(new WeeklyUserInfo("\u7ee7\u7eed\u52aa\u529b"));
        return list;
    }

}
