/*
 * Contact picker for starting a one-to-one chat: multi-select is off, so the multi-select callback
 * does nothing. Tapping a contact opens a single chat with that contact's login name and closes
 * the picker.
 */
package com.easemob.easeui.ui.custom.activities;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.utils.IMHelper;

import java.util.ArrayList;

/**
 * @desc 选择单个成员发起单聊
 */

public class SelectSingleActivity extends CustomContractLevelActivity {
    @Override
    protected void onMultiSelectConfirmed(ArrayList<CustomContactsUser> list) {

    }

    @Override
    protected boolean allowMultiSelect() {
        return false;
    }

    @Override
    protected void initTitle() {
        updateTitle(getString(R.string.start_single_chat_title));
    }

    @Override
    protected void onItemClicked(CustomContactsUser user) {
        IMHelper.getInstance().goSingleChat(this, user.getLoginName());
        finish();
    }
}
