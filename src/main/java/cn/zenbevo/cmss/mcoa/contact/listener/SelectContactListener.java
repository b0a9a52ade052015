package cn.zenbevo.cmss.mcoa.contact.listener;

import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;

/** The contact selector's pages report to their host through this. */
public interface SelectContactListener {
    void add(ContactEmployeeInfo info);

    void remove(ContactEmployeeInfo info);

    boolean isSingle();

    void updateCount();

    void enterFreContactSelectFragment();

    void enterFreGroupSelectFragment();

    void enterSubSelectFragment(int parentId, int orgId);
}
