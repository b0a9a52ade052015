/*
 * Shows a searchable single-choice list in one of three modes chosen by the caller's extras:
 * trouble reasons, experience entries for given trouble ids, or network IP addresses. initData
 * reads the extras and wires up the shared lists and view, then request() picks the loader for the
 * mode. Each loader turns its response into OperationContactsBean rows in mDataList and hands them
 * to showContacts. Typing filters mDataList into filteredContacts. Tapping a row either opens the
 * experience detail screen or returns the row through setResult and closes. Error code 4001 from
 * any loader starts a fresh login, which reruns request() on success.
 */
package cn.zendarel.spms.mvp.presenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.zendarel.spms.adapter.OperationContactItem;
import cn.zendarel.spms.bean.OperationContactsBean;
import cn.zendarel.spms.bean.OperationOrderAdapterBean;
import cn.zendarel.spms.bean.response.TroubleReasonDist;
import cn.zendarel.spms.bean.response.Knowledge;
import cn.zendarel.spms.bean.response.OperationNetIpList;
import cn.zendarel.spms.login.OperationLogin;
import cn.zendarel.spms.mvp.view.OperationThirdListView;
import cn.zendarel.spms.mvp.view.contract.RecyclerListView;
import cn.zendarel.spms.net.HttpResultSubscriber;
import cn.zendarel.spms.net.OperationApi;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationThirdListPresenter extends MiguBasePresenter implements View.OnClickListener {
    private HeaderFooterAdapter<OperationContactsBean> mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Full rows from the latest load. Each loader clears and rebuilds it; the search only reads
     * it.
     */
    private List<OperationContactsBean> mDataList;//网络数据
    /**
     * Rows matching the current search text. It stays empty until the user types or cancels
     * search, which is why the item click fills it from mDataList before indexing.
     */
    private List<OperationContactsBean> filteredContacts;//临时数据
    /**
     * Raw experience response. Only element 0 is used, and it is passed to the detail screen on
     * click.
     */
    private List<Knowledge> knowledgeList;
    /**
     * Any other value loads nothing and leaves the title unchanged, because request() has no
     * default branch.
     */
    private int operationType; //0:故障原因；1：故障经验；2：网络IP地址
    private LoginPresenter requestModel;
    private int ipRoomId;
    private boolean showSearch;
    /**
     * Trouble ids sent to the experience query. If this is null or empty, that query is skipped
     * entirely.
     */
    private ArrayList<Integer> troubleIdList;
    /**
     * Text of the caller's current choice. A loaded row whose value equals it is marked selected.
     */
    private String troubleReasonText;
    /**
     * Returned unchanged in every result, together with clickPosition.
     */
    private ArrayList<OperationOrderAdapterBean> troubleList;
    private int clickPosition;
    /**
     * In experience mode, a tap opens the detail screen with the first knowledge entry and the
     * tapped position. In the other modes, pos indexes the list on screen. Before any search,
     * filteredContacts is empty while mDataList is displayed, so copying mDataList in first makes
     * pos point at the same row. The row is then returned and the screen closes.
     */
    ItemRenderer.ItemClickListener itemClickListener =new ItemRenderer.ItemClickListener(){
        @Override
        public void onItemClick(Object item, int pos) {
            if (operationType == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("experience_intent", (Serializable) knowledgeList.get(0));
                bundle.putSerializable("experience_pos", pos);
                ActivityNavigator.startActivity(OperationExperiencePresenter.class, OperationThirdListPresenter.this, bundle);
            } else {
                if (filteredContacts.size() == 0) {
                    filteredContacts.addAll(mDataList);
                }
                returnSelection(filteredContacts.get(pos), pos);
                finish();
            }
        }
    };
    /**
     * Filters on every keystroke. The empty check reads the input field directly rather than s.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the clear button and restores every loaded row.
            if (((RecyclerListView)mView).getSearchInput().getText().length() == 0) {
                ((RecyclerListView) mView).setClearButtonVisible(false);
                filteredContacts.clear();
                filteredContacts.addAll(mDataList);
            } else {
                ((RecyclerListView) mView).setClearButtonVisible(true);
                filteredContacts.clear();
                for (int i = 0; i < mDataList.size(); i++) {
                    // A row matches when its id as decimal text, or its value, contains the typed
                    // text. For example, typing 12 keeps id 312 and a row whose value is A12B.
                    if (String.valueOf(mDataList.get(i).troubleReasonId).contains(String.valueOf(s)) ||
                            AndroidUtils.getString(mDataList.get(i).troubleReasonValue).contains(String.valueOf(s))) {
                        filteredContacts.add(mDataList.get(i));
                    }
                }
            }
            // After this the adapter shows filteredContacts, so click positions refer to that
            // list.
            showContacts(filteredContacts);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public MvpView createView() {
        return createListView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    public RecyclerListView createListView() {
        return new OperationThirdListView(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // Reads the launching intent's extras, not the passed bundle. With no extras every field
        // keeps its default, so operationType 0 loads trouble reasons.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            operationType = b.getInt("operation_third_type");
            ipRoomId = b.getInt("ip_room_id");
            troubleIdList = b.getIntegerArrayList("trouble_id_list");
            troubleReasonText = b.getString("trouble_reson");
            troubleList = (ArrayList<OperationOrderAdapterBean>) b.getSerializable("trouble_list");
            showSearch = b.getBoolean("show_search", false);
            clickPosition = b.getInt("click_pos");
        }
        ((RecyclerListView) mView).setToolbarMode(true, showSearch);
        // The lists and the loading dialog must exist before request() runs and before the text
        // watcher can fire, since the loaders and the watcher both use them.
        mDataList = new ArrayList<>();
        filteredContacts = new ArrayList<>();
        knowledgeList = new ArrayList<>();
        requestModel = new LoginPresenter(lifecycle);
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        ((RecyclerListView) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // On API 21 and above, lays content out under the status bar and tints the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.sol_status_bg));
        }
        ((RecyclerListView) mView).setOnSearchBarClickListener(this);
        KeyBoardUtils.closeKeybord(((RecyclerListView) mView).getSearchInput(), this);
        ((RecyclerListView) mView).getSearchInput().addTextChangedListener(searchTextWatcher);
        request();
    }

    private void request() {
        // Sets the title and starts the loader for the current mode.
        switch (operationType) {
            case 0:
                setTitle(getResources().getString(R.string.sol_operation_order_third_title_reason));
                fetchTroubleReasons();
                break;
            case 1:
                setTitle(getResources().getString(R.string.sol_operation_order_third_title_experience));
                fetchExperiences();
                break;
            case 2:
                setTitle(getResources().getString(R.string.sol_operation_order_third_title_ip));
                fetchIpRooms();
                break;
        }
    }

    private void fetchIpRooms() {
        // Unlike the other two loaders, this one does not show the loading dialog before the call.
        requestModel.loadIpRooms(ipRoomId, "", 1, 1000, true, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                OperationNetIpList operationNetIpList = (OperationNetIpList) data;
                handleIpRooms(operationNetIpList);
            }

            protected void handleIpRooms(OperationNetIpList operationNetIpList) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Old rows are cleared first. A null or empty response returns before showContacts
                // is called.
                mDataList.clear();
                if (operationNetIpList != null) {
                    if (operationNetIpList.list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < operationNetIpList.list.size(); i++) {
                        OperationContactsBean contactsBean = new OperationContactsBean();
                        contactsBean.troubleReasonId = operationNetIpList.list.get(i).id;
                        contactsBean.troubleReasonValue = operationNetIpList.list.get(i).ipAddr;
                        // The row whose address equals troubleReasonText is preselected. Blank
                        // text selects none.
                        if (TextUtil.isNotBlank(troubleReasonText)) {
                            if (troubleReasonText.equals(operationNetIpList.list.get(i).ipAddr)){
                                contactsBean.isSelected = true;
                            }
                        }
                        mDataList.add(contactsBean);
                    }
                    showContacts(mDataList);
                }
            }

            @Override
            public void onError(HttpError error) {
                // Code 4001 logs in again through reauthenticate, which reruns request() on
                // success. Any other error just empties mDataList.
                if (error.getCode() == 4001) {
                    reauthenticate();
                } else {
                    mDataList.clear();
                }
            }
        });
    }

    private void fetchTroubleReasons() {
        // The dialog is shown before the call. handleWaitProgress below also shows and hides it as
        // the subscriber reports progress.
        mLoadingDialog.show();
        requestModel.loadTroubleReasons("troubleReason", new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                List<TroubleReasonDist> troubleReasons = (List<TroubleReasonDist>) data;
                handleTroubleReasons(troubleReasons);
            }

            protected void handleTroubleReasons(List<TroubleReasonDist> troubleReasons) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mDataList.clear();
                if (troubleReasons != null) {
                    if (troubleReasons.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < troubleReasons.size(); i++) {
                        OperationContactsBean contactsBean = new OperationContactsBean();
                        contactsBean.troubleReasonId = troubleReasons.get(i).getId();
                        contactsBean.troubleReasonValue = troubleReasons.get(i).getValue();
                        contactsBean.isSelected = false;
                        // A row whose value equals troubleReasonText is preselected. Null text
                        // selects none.
                        if (troubleReasonText != null && troubleReasonText.equals(troubleReasons.get(i).getValue())) {
                            contactsBean.isSelected = true;
                        }
                        mDataList.add(contactsBean);
                    }
                    showContacts(mDataList);
                }
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (error.getCode() == 4001) {
                    reauthenticate();
                } else {
                    mDataList.clear();
                }
            }

            @Override
            public void handleWaitProgress(boolean showWait) {
                super.handleWaitProgress(showWait);
                if (showWait)
                    mLoadingDialog.show();
                else
                    mLoadingDialog.dismiss();
            }
        });
    }

    private void fetchExperiences() {
        // Without trouble ids nothing is requested, the dialog is never shown and the list stays
        // empty.
        if (troubleIdList == null || troubleIdList.size() == 0) {
            return;
        }
        mLoadingDialog.show();
        requestModel.loadKnowledge(troubleIdList, new HttpResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                List<Knowledge> knowledge = (List<Knowledge>) data;
                handleExperiences(knowledge);
            }

            protected void handleExperiences(List<Knowledge> knowledge) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mDataList.clear();
                if (knowledge != null) {
                    if (knowledge.size() == 0) {
                        return;
                    }
                    // Only the first Knowledge element's results become rows, each carrying its
                    // file_content as the experience text. If the first element has no results, no
                    // rows are added, but the response is still kept and the empty list is shown.
                    if (knowledge.get(0).getResult() != null && knowledge.get(0).getResult().size() > 0) {
                        for (int i = 0; i < knowledge.get(0).getResult().size(); i++) {
                            OperationContactsBean contactsBean = new OperationContactsBean();
                            contactsBean.troubleExperience = knowledge.get(0).getResult().get(i).file_content;
                            mDataList.add(contactsBean);
                        }
                    }
                    // Kept for the item click, which passes element 0 to the detail screen.
                    knowledgeList = knowledge;
                    showContacts(mDataList);
                }
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (error.getCode() == 4001) {
                    reauthenticate();
                } else {
                    mDataList.clear();
                }
            }

            @Override
            public void handleWaitProgress(boolean showWait) {
                super.handleWaitProgress(showWait);
                if (showWait)
                    mLoadingDialog.show();
                else
                    mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the adapter on first use, with a single view type and every row rendered by
     * OperationContactItem according to operationType. Later calls swap data through updateData.
     * The adapter is set on the list on every call.
     */
    private void showContacts(List<OperationContactsBean> contactsList) {
        if (mAdapter != null) {
            mAdapter.updateData(contactsList);
        } else {
             mAdapter = new HeaderFooterAdapter<OperationContactsBean>(contactsList) {
                 @Override
                 public Object getItemViewType(OperationContactsBean bean) {
                     return "0";
                 }

                 @Override
                 public ItemRenderer<OperationContactsBean> getItemView(Object type) {
                     return new OperationContactItem(OperationThirdListPresenter.this, itemClickListener, operationType);
                 }
             };
        }
        ((RecyclerListView) mView).getList().setAdapter(mAdapter);
    }

    /**
     * Sets result code 200 with the chosen row and its position, plus troubleList and
     * clickPosition. It does not close the screen; callers call finish() themselves.
     */
    private void returnSelection(OperationContactsBean contact, int pos) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("operation_result_key", contact);
        bundle.putSerializable("operation_result_list", troubleList);
        bundle.putInt("operation_click_pos", clickPosition);
        bundle.putInt("operation_result_pos", pos);
        intent.putExtras(bundle);
        setResult(200, intent);
    }

    /**
     * The delete icon clears the input, which fires the watcher with empty text and so restores
     * the full list.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        // Tapping the search bar switches the toolbar mode and focuses the input.
        if (id == R.id.sol_rl_operation_third_list_default) {
            ((RecyclerListView) mView).setToolbarMode(false, showSearch);
            ((RecyclerListView) mView).getSearchInput().requestFocus();
        } else if (id == R.id.sol_tv_operation_third_list_cancel) {
            ((RecyclerListView) mView).setToolbarMode(true, showSearch);
            // Cancel restores the toolbar mode, hides the keyboard and shows every loaded row
            // again.
            KeyBoardUtils.closeKeybord(((RecyclerListView) mView).getSearchInput(), this);
            filteredContacts.clear();
            filteredContacts.addAll(mDataList);
            showContacts(filteredContacts);
        } else if (id == R.id.sol_img_operation_third_list_delete) {
            ((RecyclerListView) mView).getSearchInput().getText().clear();
        }
    }

    @Override
    public void onBackPressed() {
        // Back still sets a result, with a null row and position 0 plus troubleList and
        // clickPosition, before the normal back handling closes the screen.
        returnSelection(null, 0);
        super.onBackPressed();
    }

    private void reauthenticate() {
        // Logs in again with a new LoginPresenter, and success reruns the current mode's request.
        // Failure removes the cached Authorization and operation_token_time entries from the
        // file_main cache and resets the API auth token, and nothing is reloaded.
        new OperationLogin().login(new LoginPresenter(lifecycle), new OperationLogin.OperationLoginCallback() {
            @Override
            public void success(String myToken) {
                request();
            }

            @Override
            public void onFailure(int errorCode) {
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("Authorization");
                InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").remove("operation_token_time");
                OperationApi.getInstance().setAuthToken("");
            }
        });
    }
}
