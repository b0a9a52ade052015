package cn.zenbevo.cmss.mcoa.contact.listener;

import java.util.List;

import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;

public interface ContactQueryListener {
    void queryFinished(List<ContactEmployeeInfo> result);
}
