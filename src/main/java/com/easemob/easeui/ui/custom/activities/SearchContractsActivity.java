package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.List;

/** The address-book people that match the search text ("data"); a tap opens the chat with them. */
public class SearchContractsActivity extends SimpleListActivity<CustomContactsUser> {
    @Override
    protected int getTitleRes() {
        return R.string.ease_search_contacts;
    }

    @Override
    protected List<CustomContactsUser> loadItems() {
        return EaseUserUtils.queryEmployeeByName(this, query());
    }

    @Override
    protected String label(CustomContactsUser user) {
        return user.getNick();
    }

    @Override
    protected void onItemClick(CustomContactsUser user) {
        openChat(user.getLoginName(), 1);
    }
}
