/*
 * Contact picker that returns one business card: multi-select is off, so the multi-select callback
 * does nothing. Tapping a contact sends that contact's login name back under "loginName" with
 * RESULT_OK and closes the picker.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.Activity;
import android.content.Intent;

import com.easemob.easeui.R;
import com.easemob.easeui.model.CustomContactsUser;

import java.util.ArrayList;

/**
 * @desc 选择名片
 */

public class SelectBusinessCardActivity extends CustomContractLevelActivity {
    @Override
    protected void onMultiSelectConfirmed(ArrayList<CustomContactsUser> list) {

    }

    @Override
    protected boolean allowMultiSelect() {
        return false;
    }

    @Override
    protected void initTitle() {
        updateTitle(getString(R.string.select_business_card));
    }

    @Override
    protected void onItemClicked(CustomContactsUser user) {
        Intent intent = new Intent();
        intent.putExtra("loginName", user.getLoginName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
