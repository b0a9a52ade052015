/*
 * The popup calls reset and getControl before showing, then commit(true) and onSubmit(tab type) on
 * submit.
 */
package com.zendarel.impression.view.option.uncontact_filter_option;

/***
 * 选项弹窗的回调：提供数据控制器、提交选择以及重置到初始的情况
 */
public interface OptionControlListener {

    void commit(boolean selected);

    void reset();

    TwoOptionControl getControl();

    void onSubmit(int type);
}
