/*
 * Base screen for browsing contacts by department, searching them by name and optionally picking
 * several at once. Three fragments share one container: the department index, a sub-department
 * view refreshed with a department id, and a search list. Hide/show transactions swap them so that
 * one is visible at a time. A stack of parent ids records how deep the user has gone, so back
 * steps out one level before closing the screen. Selections live in one map keyed by user id,
 * which the fragments update and query through the ContractLevelImp callbacks. Subclasses supply
 * the title, whether multi-select is offered, and what a click or a confirm does.
 */
package com.easemob.easeui.ui.custom.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.interfaces.ContractLevelImp;
import com.easemob.easeui.model.CustomContactsUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.custom.fragments.DepartIndexFragment;
import com.easemob.easeui.ui.custom.fragments.SearchFragment;
import com.easemob.easeui.ui.custom.fragments.SubFragment;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.utils.IMHelper;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CustomContractLevelActivity extends EaseBaseActivity implements ContractLevelImp {

    /**
     * Stack of parent ids, pushed by enterSub and popped by back. Its top entry is the level back
     * returns to.
     */
    ArrayList<Integer> histroy = new ArrayList<>();

    /**
     * True while the search list is shown. While it is set, back clears the query instead of
     * navigating.
     */
    boolean showSearch = false;

    /**
     * Selected users keyed by user id, so selecting the same user twice keeps a single entry.
     */
    HashMap<Integer, CustomContactsUser> selectedUsers = new HashMap<>();

    /**
     * Set only by the multi-select button and never reset in this class.
     */
    boolean inMultiSelect;

    private TextView title;
    private EditText query;
    private TextView cancel;
    private TextView multiSelect;
    private TextView confirm;

    private DepartIndexFragment indexFragment;
    private SubFragment subFragment;
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_level);
        // Views must be bound before initEvent and initView use them.
        bindView();
        initData();
        initEvent();
        initView();
    }

    private void bindView() {
        title = (TextView) findViewById(R.id.title);
        query = (EditText) findViewById(R.id.query);
        cancel = (TextView) findViewById(R.id.cancel);
        multiSelect = (TextView) findViewById(R.id.multi_select);
        confirm = (TextView) findViewById(R.id.confirm);
    }

    private void initData() {

    }

    private void initEvent() {
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, shows search and queries the trimmed text.
                // Clearing the field returns to browsing and hides the cancel button.
                if (s.length() > 0) {
                    query(s.toString().trim());
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    endQuery();
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Clearing the text fires onTextChanged with an empty string, which ends the
                // search.
                query.setText("");
            }
        });
        multiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // One-way switch: both content fragments enter multi-select and the button
                // disappears.
                if (!inMultiSelect) {
                    inMultiSelect = true;
                    multiSelect.setVisibility(View.GONE);
                    if (subFragment != null) {
                        subFragment.EnterMultiSelect();
                    }
                    if (searchFragment != null) {
                        searchFragment.EnterMultiSelect();
                    }
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Hands the subclass a new list built from the current selection.
                onMultiSelectConfirmed(getSelectedMembers());
            }
        });
    }

    private void initView() {
        initTitle();
        cancel.setVisibility(View.GONE);
        indexFragment = new DepartIndexFragment();
        indexFragment.setListener(this);
        subFragment = new SubFragment();
        subFragment.setListener(this);
        searchFragment = new SearchFragment();
        searchFragment.setListener(this);

        // All three fragments are added; only the index stays visible.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_container, searchFragment);
        fragmentTransaction.add(R.id.content_container, subFragment);
        fragmentTransaction.add(R.id.content_container, indexFragment);
        fragmentTransaction.hide(searchFragment);
        fragmentTransaction.hide(subFragment);
        fragmentTransaction.commit();

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        multiSelect.setVisibility(allowMultiSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void enterSub(int parentId, int departId) {
        // Pushes the level being left so back can return to it. Because initView already creates
        // subFragment, the refresh branch is the usual path.
        histroy.add(parentId);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (subFragment == null) {
            subFragment = new SubFragment();
            subFragment.setListener(this);
            subFragment.init(departId);
            fragmentTransaction.add(R.id.content_container, subFragment);
            fragmentTransaction.hide(indexFragment);
            fragmentTransaction.show(subFragment);
        } else {
            subFragment.refresh(departId);
            fragmentTransaction.hide(indexFragment);
            fragmentTransaction.show(subFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void userItemClicked(CustomContactsUser user) {
        onItemClicked(user);
    }

    @Override
    public boolean inMultiSelect() {
        return inMultiSelect;
    }

    @Override
    public int getSelectedSize() {
        return selectedUsers.size();
    }

    @Override
    public void updateSelectedMember(CustomContactsUser member, boolean checked) {
        if (checked) {
            // Checking an already selected user or unchecking one that is not selected changes
            // nothing, but the count label is refreshed either way.
            if (!selectedUsers.containsKey(member.getId())) {
                selectedUsers.put(member.getId(), member);
            }
        } else {
            if (selectedUsers.containsKey(member.getId())) {
                selectedUsers.remove(member.getId());
            }
        }
        refreshCountLabel();
    }

    @Override
    public void addMembers(ArrayList<CustomContactsUser> members) {
        for (CustomContactsUser member : members) {
            // The bulk add skips users already selected and the signed-in user, matched by login
            // name.
            if (!selectedUsers.containsKey(member.getId()) && !IMHelper.getInstance().getCurrentUsernName().equals(member.getLoginName())) {
                selectedUsers.put(member.getId(), member);
            }
        }
        refreshCountLabel();
    }

    @Override
    public void removeMembers(ArrayList<CustomContactsUser> members) {
        for (CustomContactsUser member : members) {
            if (selectedUsers.containsKey(member.getId())) {
                selectedUsers.remove(member.getId());
            }
        }
        refreshCountLabel();
    }

    @Override
    public ArrayList<CustomContactsUser> getSelectedMembers() {
        ArrayList<CustomContactsUser> members = new ArrayList<>();
        // The list follows the HashMap's iteration order, not the order of selection.
        for (CustomContactsUser user : selectedUsers.values()) {
            members.add(user);
        }
        return members;
    }

    @Override
    public boolean isUserSelected(int userId) {
        return selectedUsers.containsKey(userId);
    }

    public void updateTitle(String departName) {
        title.setText(departName);
    }

    @Override
    public void back(View v) {
        // Back resolves in this order: clear an active search, step out one level, or close the
        // screen.
        if (showSearch) {
            query.setText("");
        } else if (histroy.size() > 0) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The top of the stack picks the level: a positive id reloads the sub view with that
            // department, and anything else shows the index. For example, enterSub(0, 5) then
            // enterSub(5, 8) pushes 0 and then 5. The first back refreshes department 5, the
            // second shows the index, and the third closes the screen.
            int id = histroy.get(histroy.size() - 1);

            if (id > 0) {
                if (subFragment == null) {
                    subFragment = new SubFragment();
                    subFragment.setListener(this);
                    subFragment.init(id);
                    transaction.add(R.id.content_container, subFragment);
                    transaction.hide(indexFragment);
                    transaction.show(subFragment);
                } else {
                    subFragment.refresh(id);
                    transaction.hide(indexFragment);
                    transaction.show(subFragment);
                }
            } else {
                if (subFragment != null) {
                    transaction.hide(subFragment);
                }
                transaction.show(indexFragment);
            }
            transaction.commit();
            // The entry is popped only after the transaction has been built from it.
            histroy.remove(histroy.size() - 1);
        } else {
            // The subclass hook runs before finish, and the slide animation is applied after
            // finish.
            backForward();
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same steps as the on-screen back.
        back(null);
    }

    private void showSearch() {
        // The flag stops repeated keystrokes from rebuilding the transaction while search is
        // already shown.
        if (!showSearch) {
            showSearch = true;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (searchFragment == null) {
                searchFragment = new SearchFragment();
                searchFragment.setListener(this);
                transaction.add(R.id.content_container, searchFragment);
            }
            if (indexFragment != null) {
                transaction.hide(indexFragment);
            }
            if (subFragment != null) {
                transaction.hide(subFragment);
            }
            transaction.show(searchFragment);
            transaction.commit();
        }
    }

    private void hideSearch() {
        showSearch = false;
        if (searchFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(searchFragment);
            // Returns to the sub view when any level has been entered, otherwise to the index.
            if (histroy.size() > 0 && subFragment != null) {
                if (indexFragment != null) {
                    transaction.hide(indexFragment);
                }
                transaction.show(subFragment);
            } else {
                if (subFragment != null) {
                    transaction.hide(subFragment);
                }
                if (indexFragment != null) {
                    transaction.show(indexFragment);
                }
            }
            transaction.commit();
        }
    }

    private void query(String key) {
        showSearch();
        if (searchFragment != null) {
            ArrayList<CustomContactsUser> list = EaseUserUtils.queryEmployeeByName(this, key);
            // Drops the signed-in user from the results. The break ends the loop right after a
            // removal, so at most one matching entry is removed.
            for (CustomContactsUser member : list) {
                if (member.getLoginName().equals(IMHelper.getInstance().getCurrentUsernName())) {
                    list.remove(member);
                    break;
                }
            }
            searchFragment.refreshList(list);
        }
    }

    private void endQuery() {
        // The keyboard is dismissed when the query is cleared.
        hideSoftKeyboard();
        hideSearch();
    }

    private void refreshCountLabel() {
        if (getSelectedSize() > 0) {
            confirm.setVisibility(View.VISIBLE);
            // The count is formatted into the confirm_count string, and the button is hidden when
            // nothing is selected.
            confirm.setText(String.format(getString(R.string.confirm_count), getSelectedSize()));
        } else {
            confirm.setVisibility(View.GONE);
        }
    }

    /**
     * Called on the final back just before the screen finishes. It does nothing by default.
     */
    protected void backForward(){}

    /**
     * Subclass hooks: whether multi-select is offered, the title, and handling of a confirmed
     * selection or a single click.
     */
    protected abstract boolean allowMultiSelect();

    protected abstract void initTitle();

    protected abstract void onMultiSelectConfirmed(ArrayList<CustomContactsUser> members);

    protected abstract void onItemClicked(CustomContactsUser user);
}
