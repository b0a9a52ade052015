/*
 * Contract for an item edit screen. A presenter fills in the item's name, content and receivers,
 * plus its current, next and history project lists. It can also add or remove single project rows,
 * show or hide a saving indicator, turn the add, delete and edit controls on or off, and mark one
 * receiver as selected or not.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.bean.WeeklyItemDetail;
import cn.zendarel.weekreport.bean.WeeklyItemDetail.ReceiveUserInfo;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;

import com.zendarel.frame.mvp.MvpView;

import java.util.List;

public interface WeeklyItemEditView extends MvpView {
    void showItemName(String oldName);

    void showItemContent(String oldContent);

    void showReceiveUsers(List<ReceiveUserInfo> users);

    void showCurrentProjects(List<WeeklyProjectContent> list);

    void showNextProjects(List<WeeklyProjectContent> projectDetails);

    void showHistoryProjects(List<WeeklyProjectContent> projectDetails);

    void showItemDetail(WeeklyItemDetail item, boolean isValid);

    void addProject(WeeklyProjectContent project);

    void removeProject(WeeklyProjectContent project);

    void clearItems();

    void showSaving();

    void hideSaving();

    void setAddEnabled(boolean isFuture);

    void setDeleteEnabled(boolean isValid);

    void setEditEnabled(boolean isValid);

    void setReceiveUserSelected(ReceiveUserInfo user, boolean selected);
}
