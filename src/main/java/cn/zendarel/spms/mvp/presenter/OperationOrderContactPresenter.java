/*
 * Shows a searchable list of people, lets the user pick one, and hands the choice back to the
 * launching screen as a result. initData reads the launch extras, sets up the window and list, and
 * calls loadContacts, which uses search_type to pick one of five server queries. Each query's
 * subscriber turns its rows into OperationContactBean items in allContacts and passes them to
 * showContacts. Typing in the search box filters allContacts into filteredContacts by name, and
 * tapping a row returns the contact at that position and closes the screen. An error with code
 * 4001 starts a new login and, once it succeeds, runs the same query again.
 */
package cn.zendarel.spms.mvp.presenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zendarel.spms.adapter.OperationContactHolder;
import cn.zendarel.spms.bean.OperationContactBean;
import cn.zendarel.spms.bean.response.ResourceManager;
import cn.zendarel.spms.bean.response.TransferUserInfo;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationContactsView;
import cn.zendarel.spms.mvp.view.contract.SearchListView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the screen itself as well as its presenter: it reads the intent, changes the window,
 * sets the result and calls finish. It also handles the search bar's clicks through onClick.
 */
public class OperationOrderContactPresenter extends MiguBasePresenter implements View.OnClickListener {

    private LoadingDialog mLoadingDialog;
    private String title;
    /**
     * Holds every contact from the most recent successful query, in server order. It is cleared at
     * the start of each populateContacts, and the search filter always reads from it.
     */
    private List<OperationContactBean> allContacts;
    /**
     * Holds the rows that match the current search text. It stays empty until the search text
     * first changes, which is why onItemClick falls back to allContacts.
     */
    private List<OperationContactBean> filteredContacts;
    /**
     * Created on the first showContacts call and reused after that, so later loads and filters go
     * through updateData instead of building a new adapter.
     */
    private HeaderFooterAdapter mAdapter;
    /**
     * Runs every server query for this screen. The result arrives in an HttpResultSubscriber whose
     * callbacks fill allContacts.
     */
    private LoginPresenter contactModel;
    /**
     * All four values come from the launch extras. Bundle.getInt returns 0 for a missing key, so a
     * launch without search_type loads plain users (case 0), and a launch with no extras at all
     * does the same.
     */
    private int searchType, applyId, roomId, bizSystemId;

    @Override
    public MvpView createView() {
        // The view built here is cast to SearchListView throughout this class, so any override of
        // createSearchListView must still return that type.
        return createSearchListView();
    }

    public SearchListView createSearchListView() {
        return new OperationContactsView(this);
    }

    @Override
    public int getToolbarId(){
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each key is optional. With no extras bundle, title stays null and the ids keep their
        // default of 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("contacts_title");
            searchType = bundle.getInt("search_type");
            applyId = bundle.getInt("apply_id");
            roomId = bundle.getInt("roomId");
            bizSystemId = bundle.getInt("bizSystemId");
        }
        setTitle(AndroidUtils.getString(title));
        // The lifecycle is passed to the query object. A second instance is built later for
        // re-login in reAuthorize.
        contactModel = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        allContacts = new ArrayList<>();
        filteredContacts = new ArrayList<>();

        ((SearchListView) mView).getRecyclerView().setLayoutManager(new LinearLayoutManager(this));

        // setStatusBarColor only exists from API 21, hence the version check. The layout flags let
        // the content extend under the status bar, and the status bar takes the screen's own
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sol_status_bg));
        }

        ((SearchListView) mView).setOnSearchBarClickListener(this);

        ((SearchListView) mView).setToolbarMode(true);

        // The screen starts in toolbar mode with the keyboard hidden. The keyboard only opens when
        // the search bar is tapped.
        KeyBoardUtils.closeKeybord(((SearchListView) mView).getSearchInput(), this);

        // The load starts before the search watcher is attached, so text typed while the request
        // is in flight filters whatever allContacts holds at that moment.
        loadContacts();

        ((SearchListView) mView).getSearchInput().addTextChangedListener(searchTextWatcher);
    }

    /**
     * Maps search_type to a query: 0 users, 1 resources for the apply id, 2 resource managers for
     * the apply id, 3 transfer users, 4 room members. Any other value loads nothing and leaves the
     * list empty. reAuthorize calls this again, so a retry always repeats the same query.
     */
    private void loadContacts() {
        switch (searchType) {
            case 0:
                loadUsers();
                break;
            case 1:
                loadResourcesByApplyId();
                break;
            case 2:
                loadResourceManagers();
                break;
            case 3:
                loadTransferUsers();
                break;
            case 4:
                loadRoomMembers();
                break;
            default:
                break;
        }
    }

    private void loadRoomMembers() {
        // The dialog is shown before the request starts. Every callback below hides it again, so
        // no path leaves it on screen.
        mLoadingDialog.show();
        // Both the room id and the business system id come from the extras. Either one is 0 when
        // its key was missing.
        contactModel.queryRoomMembers(roomId, bizSystemId, new HttpResultSubscriber<List<TransferUserInfo>>() {
            @Override protected void onSuccess(List<TransferUserInfo> data) {
                populateContacts(data);
            }

            // Any error hides the dialog and leaves the list as it was. Only code 4001 goes on to
            // re-login and retry.
            @Override public void onError(HttpError t) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (t.getCode() == 4001) {
                    reAuthorize();
                }
            }

            // Keeps the dialog in step with the subscriber's own progress signal, after the base
            // class has handled that signal.
            @Override public void handleWaitProgress(boolean visable) {
                super.handleWaitProgress(visable);
                if (visable) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            // Rebuilds allContacts from the response by copying only id, userNo and userName. A
            // null or empty response clears allContacts but returns before showContacts, so the
            // adapter gets no update for that load.
            protected void populateContacts(List<TransferUserInfo> users) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                allContacts.clear();
                if (null == users || users.size() == 0) {
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    OperationContactBean contact = new OperationContactBean();
                    contact.id = users.get(i).getId();
                    contact.userNo = users.get(i).getUserNo();
                    contact.userName = users.get(i).getUserName();

                    allContacts.add(contact);
                }
                showContacts(allContacts);
            }
        });
    }

    /**
     * Uses a fresh LoginPresenter to log in again. On success the current query reruns with the
     * new token. On failure the cached Authorization and operation_token_time entries are removed
     * from the file_main cache and the API's auth token is reset, so the list stays as it was.
     */
    private void reAuthorize() {
        new OperationLogin().login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String token) {
                loadContacts();
            }

            @Override
            public void onFailure(int code) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),"file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),"file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
            }
        });
    }

    /**
     * Same pattern as loadRoomMembers but with no id arguments. The query takes only the
     * subscriber.
     */
    private void loadTransferUsers() {
        mLoadingDialog.show();
        contactModel.queryTransferUsers(new HttpResultSubscriber<List<TransferUserInfo>>() {
            @Override protected void onSuccess(List<TransferUserInfo> data) {
                populateContacts(data);
            }

            @Override public void onError(HttpError t) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (t.getCode() == 4001) {
                    reAuthorize();
                }
            }

            @Override public void handleWaitProgress(boolean visable) {
                super.handleWaitProgress(visable);
                if (visable) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            // Same conversion as in the other user queries. Rows keep the response's order, so
            // list positions match response indexes until a search filters them.
            protected void populateContacts(List<TransferUserInfo> users) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                allContacts.clear();
                if (null == users || users.size() == 0) {
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    OperationContactBean contact = new OperationContactBean();
                    contact.id = users.get(i).getId();
                    contact.userNo = users.get(i).getUserNo();
                    contact.userName = users.get(i).getUserName();

                    allContacts.add(contact);
                }
                showContacts(allContacts);
            }
        });
    }

    /**
     * This query runs by default, both when search_type is 0 and when it is missing.
     */
    private void loadUsers() {
        mLoadingDialog.show();
        contactModel.queryUsers(new HttpResultSubscriber<List<TransferUserInfo>>() {
            @Override protected void onSuccess(List<TransferUserInfo> data) {
                populateContacts(data);
            }

            @Override public void onError(HttpError t) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (t.getCode() == 4001) {
                    reAuthorize();
                }
            }

            @Override public void handleWaitProgress(boolean visable) {
                super.handleWaitProgress(visable);
                if (visable) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            // Each contact is a new bean, so allContacts never shares objects with the response
            // list.
            protected void populateContacts(List<TransferUserInfo> users) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                allContacts.clear();
                if (null == users || users.size() == 0) {
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    OperationContactBean contact = new OperationContactBean();
                    contact.id = users.get(i).getId();
                    contact.userNo = users.get(i).getUserNo();
                    contact.userName = users.get(i).getUserName();

                    allContacts.add(contact);
                }
                showContacts(allContacts);
            }
        });
    }

    /**
     * The int apply id is sent as text, so 37 becomes "37". With no apply_id extra the value sent
     * is "0".
     */
    private void loadResourcesByApplyId() {
        mLoadingDialog.show();
        contactModel.queryResourcesByApplyId(String.valueOf(applyId), new HttpResultSubscriber<List<ResourceManager>>() {
            @Override protected void onSuccess(List<ResourceManager> data) {
                populateContacts(data);
            }

            @Override public void onError(HttpError t) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (t.getCode() == 4001) {
                    reAuthorize();
                }
            }

            @Override public void handleWaitProgress(boolean visable) {
                super.handleWaitProgress(visable);
                if (visable) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            // ResourceManager rows expose the same three getters as TransferUserInfo, so both feed
            // the same OperationContactBean fields.
            protected void populateContacts(List<ResourceManager> users) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                allContacts.clear();
                if (null == users || users.size() == 0) {
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    OperationContactBean contact = new OperationContactBean();
                    contact.id = users.get(i).getId();
                    contact.userNo = users.get(i).getUserNo();
                    contact.userName = users.get(i).getUserName();
                    allContacts.add(contact);
                }
                showContacts(allContacts);
            }
        });
    }

    private void loadResourceManagers() {
        mLoadingDialog.show();
        // Uses the same apply id as loadResourcesByApplyId but a different query on contactModel.
        contactModel.queryResourceManagers(String.valueOf(applyId), new HttpResultSubscriber<List<ResourceManager>>() {
            @Override protected void onSuccess(List<ResourceManager> data) {
                populateContacts(data);
            }

            @Override public void onError(HttpError t) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (t.getCode() == 4001) {
                    reAuthorize();
                }
            }

            @Override public void handleWaitProgress(boolean visable) {
                super.handleWaitProgress(visable);
                if (visable) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            // Once this is done, allContacts holds managers instead of users. The search and the
            // tap handler don't tell the two kinds apart.
            protected void populateContacts(List<ResourceManager> users) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                allContacts.clear();
                if (null == users || users.size() == 0) {
                    return;
                }
                for (int i = 0; i < users.size(); i++) {
                    OperationContactBean contact = new OperationContactBean();
                    contact.id = users.get(i).getId();
                    contact.userNo = users.get(i).getUserNo();
                    contact.userName = users.get(i).getUserName();
                    allContacts.add(contact);
                }
                showContacts(allContacts);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each click is reported to UEMAgent before the id is checked, including clicks that match
        // none of the branches below.
        UEMAgent.onClick(v);

        int id = v.getId();
        // Entering search mode hides the toolbar. Cancel shows it again.
        if (id == R.id.sol_rl_operation_contacts_default) {
            ((SearchListView) mView).setToolbarMode(false);
            ((SearchListView) mView).getSearchInput().requestFocus();
            // The input gets focus first so the keyboard opens for this field.
            KeyBoardUtils.openKeybord(((SearchListView) mView).getSearchInput(), this);
        } else if (id == R.id.sol_tv_operation_contacts_cancel) {
            ((SearchListView) mView).setToolbarMode(true);
            ((SearchListView) mView).getSearchInput().getText().clear();
            // Clearing the text fires searchTextWatcher, which refills filteredContacts with every
            // loaded contact and hides the clear button.
            KeyBoardUtils.closeKeybord(((SearchListView) mView).getSearchInput(), this);
        } else if (id == R.id.sol_img_operation_contacts_delete) {
            ((SearchListView) mView).getSearchInput().getText().clear();
        }
    }

    /**
     * The parameter hides the field of the same name, so this shows whichever list it is given:
     * allContacts after a load, filteredContacts after a search. The adapter is set on the
     * RecyclerView on every call, not only when it is created.
     */
    private void showContacts(List<OperationContactBean> allContacts) {
        if (mAdapter != null) {
            mAdapter.updateData(allContacts);
        } else {
            mAdapter = new HeaderFooterAdapter<OperationContactBean>(allContacts) {
                @Override
                public Object getItemViewType(OperationContactBean product) {
                    return resolveViewType(product);
                }

                public Object resolveViewType(OperationContactBean product) {
                    // Every row reports the same type, so getItemView is asked for one renderer
                    // kind only.
                    return "0";
                }

                @Override
                public ItemRenderer<OperationContactBean> getItemView(Object type) {
                    // Each renderer gets this screen and the shared click listener, so a tap on
                    // any row reaches onItemClick.
                    return new OperationContactHolder(OperationOrderContactPresenter.this, itemClickListener);
                }
            };
        }
        ((SearchListView) mView).getRecyclerView().setAdapter(mAdapter);
    }

    /**
     * pos is an index into the list currently on screen. Example: three contacts are loaded and
     * nothing has been typed, so filteredContacts is empty and gets all three copied in. A tap at
     * pos 1 then returns allContacts[1].
     */
    ItemRenderer.ItemClickListener itemClickListener = new ItemRenderer.ItemClickListener() {
        @Override
        public void onItemClick(Object data, int pos) {
            if (0 == filteredContacts.size()) {
                filteredContacts.addAll(allContacts);
            }
            KeyBoardUtils.closeKeybord(((SearchListView) mView).getSearchInput(), OperationOrderContactPresenter.this);
            // The result is set before finish so the caller receives it when this screen closes.
            returnSelectedContact(filteredContacts.get(pos), pos);
            finish();
        }
    };

    /**
     * Packs the chosen contact, as a Serializable, together with its list position under fixed
     * keys. Result code 200 marks the outcome for the caller.
     */
    private void returnSelectedContact(OperationContactBean contact, int pos) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("operation_result_key", contact);
        bd.putInt("operation_result_pos", pos);
        intent.putExtras(bd);
        setResult(200, intent);
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length from the input itself rather than from s. Both hold the same text
            // here.
            if (0 == ((SearchListView) mView).getSearchInput().getText().length()) {
                ((SearchListView) mView).setClearButtonVisible(false);
                // An empty query shows every loaded contact and hides the clear button.
                filteredContacts.clear();
                filteredContacts.addAll(allContacts);
            } else {
                ((SearchListView) mView).setClearButtonVisible(true);
                // Refilters from all loaded contacts on each change, so deleting characters can
                // bring back rows that an earlier, longer query had hidden.
                filteredContacts.clear();
                for (int i = 0; i < allContacts.size(); i++) {
                    // String.contains matches a case-sensitive substring anywhere in the name. The
                    // query "ad" matches "Read" but not "Admin".
                    if (allContacts.get(i).userName.contains(String.valueOf(s))) {
                        filteredContacts.add(allContacts.get(i));
                    }
                }
            }
            // This runs on every keystroke, including for an empty query, so the list on screen is
            // always filteredContacts after the first edit.
            showContacts(filteredContacts);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
