/*
 * Shows one category's projects as a ranked list that the user reorders by dragging and then
 * submits as a vote. initData reads the title and category from the intent, builds beginRequest
 * and loads the projects through AppraiseRepo; showItems stores the result in voteItems and builds
 * a VoteListAdapter on that same list, so drag swaps and re-sorts of voteItems are what the
 * adapter shows. After each drag the adapter's list is saved under cacheKey through
 * AppraiseListCache. Scores edited on the detail screen return as SaveScoreEvent, which updates
 * the matching item and re-sorts by total score. Committing rejects equal totals, asks for
 * confirmation, submits, sets RESULT_SUBMITTED, posts a SubmitEvent and finishes.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.appraise.AppraiseListCache;
import cn.zendarel.appraise.adapter.VoteListAdapter;
import cn.zendarel.appraise.bean.AppraiseSubmitRequest;
import cn.zendarel.appraise.bean.AppriaseBeginBean;
import cn.zendarel.appraise.bean.AppriaseBeginRequest;
import cn.zendarel.appraise.bean.Event.SaveScoreEvent;
import cn.zendarel.appraise.bean.Event.SubmitEvent;
import cn.zendarel.appraise.http.AppraiseRepo;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.http.ApiException;
import com.zendarel.impression.http.HttpCallback;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.StatusBarUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VotePresenter extends MiguBasePresenter implements View.OnClickListener, VoteListAdapter.ItemDragStarter, VoteListAdapter.VoteItemClickListener {
    VoteListAdapter adapter;
    List<AppriaseBeginBean> voteItems;
    ItemTouchHelper mItemTouchHelper;
    SharedPreferences.Editor prefsEditor;

    /**
     * Intent extra keys; VoteResultPresenter reads the same two keys, so both screens are opened
     * with the same extras.
     */
    static String TITLE_EXTRA = "fragment_title";
    static String ID_EXTRA = "fragment_id";
    String title;  // 中文
    int category; // 编号
    AppriaseBeginRequest beginRequest;
    AppraiseSubmitRequest submitRequest = new AppraiseSubmitRequest();
    /**
     * Result code set just before finishing after a successful submit, so the launching screen can
     * tell a finished vote from a back press.
     */
    public static int RESULT_SUBMITTED = 202;
    private LoadingDialog loadingDialog;
    private int detailRequestCode = 1003;
    /**
     * Built in initData as level, raw account name and title joined by underscores, so each
     * account and category saves its order separately.
     */
    String cacheKey;

    public AppraiseIndexView2 createVoteView() {
        return new AppraiseIndexViewImpl2();
    }

    @Override
    public MvpView createView() {
        return createVoteView();
    }


    @Override
    public void initData(Bundle arguments) {
        // 中文
        title = getIntent().getStringExtra(TITLE_EXTRA);

        // 编号
        category = getIntent().getIntExtra(ID_EXTRA, 0);

        setTitle("查看排名");

        loadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        // Editor for this activity's private preferences; only the "Guide" flag is written through
        // it, in onClick.
        prefsEditor = getPreferences(MODE_PRIVATE).edit();

        // The helper is attached before any data arrives; its callbacks read adapter and voteItems
        // only during a drag, which needs rows that showItems has already shown.
        setupDragHelper();

        ((AppraiseIndexView2) mView).setOnClickListener(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.sol_white), 0);

        // The assess level comes from the static field in AppriaseIndexPresenter as it stands now;
        // the same value fills submitRequest and cacheKey below, and beginRequest is kept for
        // retries and for submitting.
        beginRequest = new AppriaseBeginRequest(AppriaseIndexPresenter.assessLevel, category);
        loadBeginData(beginRequest);

        submitRequest.assessCategory = category;
        submitRequest.assessLevel = AppriaseIndexPresenter.assessLevel;

        String acc_name = InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW");
        // Example: level 2, account name "user1" and title "Design" give the key "2_user1_Design".
        cacheKey = AppriaseIndexPresenter.assessLevel + "_" + acc_name + "_" + title;
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    private void loadBeginData(AppriaseBeginRequest request) {
        // The error state is cleared before each load and the dialog is dismissed in both
        // callbacks, so a retry starts from the loading look.
        if (loadingDialog != null) loadingDialog.show();
        ((AppraiseIndexView2) mView).showError(false);
        AppraiseRepo.api().getAssessProjectBegin(request)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<List<AppriaseBeginBean>>() {
                    @Override
                    public void onResult(List<AppriaseBeginBean> data) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showItems(data);
                    }

                    // On failure the error view is shown and told whether the device is online,
                    // letting it treat no network differently from a failed request.
                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        ((AppraiseIndexView2) mView).showError(true);
                        ((AppraiseIndexView2) mView).setLoading(NetworkUtils2.isNetworkConnected(VotePresenter.this.getApplicationContext()));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    //判重
    private boolean hasDuplicateScore(List<AppriaseBeginBean> mlist) {
        boolean ifHasEqual = false;
        // Compares every pair of items and returns on the first equal total score; lists of zero
        // or one item skip the outer loop and give false. Example: totals 90, 85, 90 match at i=0,
        // j=2, so true.
        for (int i = 0; i < mlist.size() - 1; i++) {
            for (int j = i + 1; j < mlist.size(); j++) {
                if (mlist.get(i).getVoteScore().getTotalScore() == mlist.get(j).getVoteScore().getTotalScore()) {
                    ifHasEqual = true;
                    return ifHasEqual;
                }
            }
        }
        return ifHasEqual;
    }


    /**
     * An empty list shows the error and empty states and leaves any earlier adapter in place;
     * otherwise a new adapter is built over the very list stored in voteItems.
     */
    private void showItems(List<AppriaseBeginBean> data) {
        this.voteItems = data;
        if (data.size() == 0) {
            ((AppraiseIndexView2) mView).showError(true);
            ((AppraiseIndexView2) mView).showEmpty();
        } else {
            ((AppraiseIndexView2) mView).showError(false);
            adapter = new VoteListAdapter(data, this, this, title);
            ((AppraiseIndexView2) mView).setAdapter(adapter);
        }
    }

    private void setupDragHelper() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag; drags begin only through startDrag, which the
                // adapter calls as the ItemDragStarter.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A grid layout may move items in all four directions, a linear list only up and
                // down; swipe flags are 0, so onSwiped is never reached.
                boolean flag = recyclerView.getLayoutManager() instanceof GridLayoutManager;
                return flag ? makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0)
                        : makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                boolean flag = false;
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // getAdapterPosition gives -1 for a holder not bound to a position, so such moves
                // are refused and return false.
                if (from >= 0 && to >= 0) {
                    if (voteItems.size() > 0 && from < voteItems.size() && to < voteItems.size()) {
                        // Moving by adjacent swaps shifts every item in between by one place.
                        // Example: from=1, to=3 on [A,B,C,D] swaps 1↔2 giving [A,C,B,D], then 2↔3
                        // giving [A,C,D,B].
                        if (from < to) {
                            for (int i = from; i < to; i++) {
                                Collections.swap(voteItems, i, i + 1);
                            }
                        } else {
                            for (int i = from; i > to; i--) {
                                Collections.swap(voteItems, i, i - 1);
                            }
                        }

                        // Returning true after notifyItemMoved tells ItemTouchHelper the move was
                        // applied, so it keeps tracking the dragged row at its new place.
                        adapter.notifyItemMoved(from, to);
                        flag = true;
                    }
                }
                return flag;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The dragged row is dimmed and tinted while active; nothing here resets it, and
                // the delayed notifyDataSetChanged in clearView rebinds the rows after the drop.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.8f);
                    viewHolder.itemView.findViewById(R.id.sol_rootContainer).setBackgroundColor(0xddf6f6f6);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The full refresh is posted 100 ms later rather than run inside the drag-end
                // callback, keeping it out of the RecyclerView's current layout pass.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !recyclerView.isComputingLayout()) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100);
                }

                // Persist the reordered list shortly after the drag ends
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Saves the adapter's list one second after the drop, so the next drag or
                        // a score update in that second is included.
                        AppraiseListCache.saveList(cacheKey, adapter.getList());
                    }
                }, 1000);
            }
        });
        ((AppraiseIndexView2) mView).attachItemTouchHelper(mItemTouchHelper);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        if (mItemTouchHelper != null) {
            // A 70 ms vibration marks the start of the drag before the helper takes the row.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(70);
            mItemTouchHelper.startDrag(holder);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Equal total scores block submission with a toast; otherwise the confirmation dialog
        // decides whether submitVote runs.
        if (v.getId() == R.id.sol_btn_vote_commit) {
            if (hasDuplicateScore(voteItems)) {
                ToastUtils.show(this, "已重分，请修改评分后再确认", Toast.LENGTH_LONG);
            } else {
                showConfirmDialog();
            }
        } else if (v.getId() == R.id.sol_appraise_guide_confirm) {
            // Turning the guide off is committed at once, so the flag is stored before the guide
            // hides and the status bar colour is reset.
            prefsEditor.putBoolean("Guide", false);
            prefsEditor.commit();
            ((AppraiseIndexView2) mView).setGuideVisible(false);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.sol_white), 0);
        } else if (v.getId() == R.id.sol_tv_btn_refresh_error_empty) {
            // The retry button reloads with the same beginRequest built in initData.
            loadBeginData(beginRequest);
        }
    }

    /**
     * 确认提交
     */
    private void submitVote(final AppriaseBeginRequest request) {
        // Sends the request object used to load the list; the screen finishes only in onResult,
        // and a failure leaves it open for another try.
        AppraiseRepo.api().getSubmitOrder(request)
                .compose(NetworkHelper.bindToLifecycle(lifecycle))
                .subscribe(new HttpCallback<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        onSubmitted(data);
                    }

                    public void onSubmitted(Integer submitResult) {
                        // The result is set before finish so the caller receives RESULT_SUBMITTED;
                        // the SubmitEvent carries the category and true and is posted through a
                        // main-looper Handler.
                        VotePresenter.this.setResult(RESULT_SUBMITTED, new Intent());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.getInstance().post(new SubmitEvent(request.getAssessCategory(), true));
                            }
                        });
                        VotePresenter.this.finish();
                    }

                    @Override
                    public void onFailure(@NotNull ApiException e) {
                        // Code -1001 shows a network message; every other failure shows a generic
                        // submit-failed message.
                        if (e.getCode() == -1001) {
                            Toast.makeText(VotePresenter.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VotePresenter.this, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog uses a custom layout, so its cancel and confirm actions come from the
        // inflated view rather than builder buttons.
        final AlertDialog showDialog = builder.create();
        View dialogView = View.inflate(this, R.layout.sol_dialog_operation_host_order_detail, null);
        showDialog.setView(dialogView);

        TextView cancelButton = (TextView) dialogView.findViewById(R.id.sol_cancel_btn);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.sol_confirm_btn);
        TextView warnText = (TextView) dialogView.findViewById(R.id.sol_warn_text);

        warnText.setText("提交后不可修改，是否确认投票");
        confirmButton.setText("确定");
        int colorStyle = confirmButton.getContext().getResources().getColor(R.color.sol_appraise_tab_indicator_select);
        confirmButton.setTextColor(colorStyle);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                showDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                showDialog.dismiss();
                // Confirm closes the dialog first, then starts the submit request.
                submitVote(beginRequest);
            }
        });
        showDialog.show();
    }

    @Override
    public void onItemClick(View view, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppraiseDetailPresenter.DATA_ID, voteItems.get(pos).getProjectId());
        bundle.putInt(AppraiseDetailPresenter.EXTRA_ASSESS_CATEGORY, category);
        bundle.putBoolean(AppraiseDetailPresenter.EXTRA_CAN_VOTE, true);
        bundle.putParcelable(AppraiseDetailPresenter.EXTRA_APPRAISE_SCORE, voteItems.get(pos).getVoteScore());
        bundle.putBoolean(AppraiseDetailPresenter.EXTRA_SUBMIT, false);
        ActivityNavigator.startActivityForResult(AppraiseDetailPresenter.class, this, bundle, detailRequestCode);
    }

    @Override
    public void onEventReceived(Object event) {
        super.onEventReceived(event);
        try {
            if (event instanceof SaveScoreEvent) {
                for (int i = 0; i < voteItems.size(); i++) {
                    // An item matches when the event's category equals this screen's category and
                    // its project id equals the item's; all score fields are then copied onto that
                    // item.
                    if (submitRequest.assessCategory == ((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAssessCategory().intValue() && voteItems.get(i).getProjectId() == ((SaveScoreEvent) event).appraiseSubmitScoreRequest.getProjectId().intValue()) {
                        voteItems.get(i).getVoteScore().setTotalScore(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getTotalScore());
                        voteItems.get(i).getVoteScore().setPerfectDegree(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getPerfectDegree());
                        voteItems.get(i).getVoteScore().setStrategic(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getStrategic());
                        voteItems.get(i).getVoteScore().setCreativity(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getCreativity());
                        voteItems.get(i).getVoteScore().setContribution(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getContribution());
                        voteItems.get(i).getVoteScore().setAutonomy(((SaveScoreEvent) event).appraiseSubmitScoreRequest.getAutonomy());

                        //重新展示item
                        Collections.sort(voteItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareBeans((AppriaseBeginBean) o1, (AppriaseBeginBean) o2);
                            }

                            public int compareBeans(AppriaseBeginBean bean1, AppriaseBeginBean bean2) {
                                int k = bean2.getVoteScore().getTotalScore() - bean1.getVoteScore().getTotalScore();
                                return k;
                            }
                        });
                        // A full refresh is used because the sort may move any number of rows.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {

        }

    }
}
