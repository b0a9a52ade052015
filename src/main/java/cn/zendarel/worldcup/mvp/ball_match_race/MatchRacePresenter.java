/*
 * Loads the match schedule for one tab type on first visibility and shows it as a list scrolled to
 * the current match. The current match is the first one that isOngoing reports, otherwise the
 * first with status 1, otherwise the first. Matches are grouped into rounds by fieldNumber, each
 * numbered in order of first appearance, and a bottom wheel dialog scrolls to a picked round's
 * first match. currentIndex (list position) and selectedIndex (round number) are shared by the
 * load callback, the picker and the back button; initialIndex and initialPosition keep the values
 * from the last load.
 */
package cn.zendarel.worldcup.mvp.ball_match_race;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.response.WorldCupMatchesListBean;
import cn.zendarel.worldcup.mvp.ball_match_race.adapter.MatchAdapter;
import cn.zendarel.worldcup.mvp.ball_match_race.view.MatchView;
import cn.zendarel.worldcup.request.WorldCupRequestManager;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.frame.util.NetworkUtils2;
import com.zendarel.frame.view.BottomDialogBase;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.view.date_picker.PickerAdapter;
import com.zendarel.impression.view.date_picker.WheelView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchRacePresenter extends LazyFragmentPresenter implements View.OnClickListener {
    private List<WorldCupMatchesListBean> mDataList;
    private MatchAdapter matchAdapter;

    private LoadingDialog mLoadingDialog;
    /**
     * Round entries keyed by fieldNumber; they are created in updateData and read by the picker.
     */
    private Map<String, RoundEntry> roundsById;


    private int currentIndex = 0;
    private int selectedIndex = currentIndex;    //当前选中项
    private int initialIndex;   //赛程初始所在位置，轮次
    private int initialPosition;   //赛程初始所在位置，比赛

    /**
     * Parsed from the "tab_type" argument and stays 0 when that is absent or not an integer. It is
     * sent with the request and decides the back button's scroll offset.
     */
    private int tabType;


    /**
     * Stores the type code as a string argument; initData parses it back to an int.
     */
    public static LazyFragmentPresenter newInstance(String type) {
        MatchRacePresenter fragment = new MatchRacePresenter();
        Bundle bundle = new Bundle();
        bundle.putString("tab_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "赛程";
    }

    @Override
    public MvpView createView() {
        return createMatchView();
    }

    public MatchView createMatchView() {
        return new MatchRaceViewImpl();
    }

    @Override
    public void initData(Bundle arguments, Bundle savedInstanceState) {

        if (arguments != null) {
            String string = arguments.getString("tab_type");
            if (string != null) {
                try {
                    tabType = Integer.parseInt(string);
                    Log.i("TAGTAG", "init: typeName===" + tabType);
                } catch (Exception e) {
                    Logs.logE(e);
                }
            }
        }

        mDataList = new ArrayList<>();
        roundsById = new HashMap<>();
        ((MatchView) mView).setOnClickListener(this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Created once and reused, so retries through onFirstVisible show the same dialog again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        String accountId = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getString("ACC_USER_NAME_RAW");
        // The account name read from the "file_main" store is sent with tabType and 0; the
        // subscriber handles success, error and the progress flag.
        WorldCupRequestManager.getInstance().loadMatchesList(accountId, tabType, 0, new WorldCupResultSubscriber() {
            @Override
            protected void onSuccess(Object too) {
                // The payload is cast unchecked to a list of match beans.
                onMatchesLoaded((List<WorldCupMatchesListBean>) too);
            }

            protected void onMatchesLoaded(List<WorldCupMatchesListBean> list) {
                if (list == null || list.size() < 1) {
                    //没有赛程信息
                    showEmptyState();
                    // Both indexes reset to 0; the empty view offers no refresh, since
                    // showEmptyState clears its listener.
                    selectedIndex = currentIndex = 0;
                } else {
                    // Data is filled in before showList, which hides the empty view and shows
                    // the list.
                    updateData(list);
                    ((MatchView) mView).showList();
                }
            }

            @Override
            public void onError(HttpError e) {
                showNetworkError();
                // The dialog is dismissed here as well as when handleWaitProgress reports false.
                mLoadingDialog.dismiss();
            }

            @Override
            public void handleWaitProgress(boolean isShowProgress) {
                super.handleWaitProgress(isShowProgress);
                if (!isShowProgress) mLoadingDialog.dismiss();
            }
        }, lifecycle);
    }

    /**
     * State 3 with a null refresh listener shows the empty view with no retry action.
     */
    private void showEmptyState() {
        ((MatchView) mView).getEmptyErrorView().setState(3);
        ((MatchView) mView).getEmptyErrorView().setRefreshClickListener(null);
        ((MatchView) mView).showEmptyView();
    }

    /**
     * Chooses the error state by connectivity: state 4 when offline, state 2 when online. Both get
     * a refresh action that reruns onFirstVisible, which shows the loading dialog again and
     * repeats the request.
     */
    private void showNetworkError() {
        if (!NetworkUtils2.isNetworkConnected(ApplicationService.getService().getApplication())) {

            ((MatchView) mView).getEmptyErrorView().setState(4);
            ((MatchView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onFirstVisible();
                }
            });
        } else {
            ((MatchView) mView).getEmptyErrorView().setRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    onFirstVisible();
                }
            });
            ((MatchView) mView).getEmptyErrorView().setState(2);
        }
        ((MatchView) mView).showEmptyView();
    }


    private void updateData(List<WorldCupMatchesListBean> datas) {
        //判断是否有进行中的比赛
        currentIndex = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isOngoing()) {
                currentIndex = i;
                break;
            }
        }
        // Fallback when nothing is ongoing: the first match with status 1.
        if (currentIndex == -1) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).status == 1) {
                    currentIndex = i;
                    break;
                }
            }
        }
        if (currentIndex == -1) {
            currentIndex = 0;
        }
        //轮次
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            WorldCupMatchesListBean bean = datas.get(i);
            RoundEntry data = roundsById.get(bean.fieldNumber);
            if (data == null) {
                data = new RoundEntry(index, bean.fieldNumber);
                roundsById.put(bean.fieldNumber, data);
                index++;
            }
            // The round that holds the current match sets selectedIndex.
            if (i == currentIndex) {
                selectedIndex = data.index;
            }
        }
        // Saved so the back button can return to this match and round after the user browses
        // elsewhere.
        initialIndex = selectedIndex;
        initialPosition = currentIndex;
        mDataList.clear();
        mDataList.addAll(datas);
        // The adapter is created and handed to the view once; later loads refill the same adapter,
        // so setAdapter and its item decorations do not run again.
        if (matchAdapter == null) {
            matchAdapter = new MatchAdapter(getActivity());
            matchAdapter.addAll(mDataList);
            ((MatchView) mView).setAdapter(matchAdapter);
        } else {
            matchAdapter.clear();
            matchAdapter.addAll(mDataList);
        }

        // Posted with zero delay to the current thread's looper, so the scroll runs after this
        // call returns and the refilled adapter is in place.
        new Handler().postDelayed(() -> scrollToCurrent(), 0);
    }

    //滚动到 currentIndex 所在的比赛
    private void scrollToCurrent() {
        ((MatchView) mView).scrollToMatch(currentIndex, 0);
    }

    /**
     * Finds the first match whose fieldNumber equals the round id and scrolls it to the top; if
     * none matches, neither index changes.
     */
    private void selectRound(RoundEntry data) {
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getFieldNumber().equals(data.id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selectedIndex = data.index;
            currentIndex = index;
            ((MatchView) mView).scrollToMatch(currentIndex, 0);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int i = v.getId();
        // Restores currentIndex to the initial match and scrolls there, then resets the picker
        // round to initialIndex. Types 1 and 5 use offset 0, the others 73.
        if (i == R.id.sol_back_lun_iv) {
            currentIndex = initialPosition;
            if (tabType == 1 || tabType == 5) {
                ((MatchView) mView).scrollToMatch(currentIndex, 0);
            } else {
                ((MatchView) mView).scrollToMatch(currentIndex, 73);
            }
            // Resetting selectedIndex makes the next picker open on the initial round.
            selectedIndex = initialIndex;
        } else if (i == R.id.sol_show_lun_iv) {
            // An empty map means no matches were loaded, so the picker is not opened.
            if (roundsById.size() <= 0) return;
            showRoundPicker();
        }
    }

    private void showRoundPicker() {
        RoundSelectDialog dialog = new RoundSelectDialog(getActivity());
        dialog.showWithRounds();
    }


    //轮次选择适配器
    private class RoundWheelAdapter implements PickerAdapter {
        List<RoundEntry> menuDatas = new ArrayList<>();

        /**
         * Keeps its own copy of the rounds, which arrive sorted by index.
         */
        public RoundWheelAdapter(List<RoundEntry> roundEntries) {
            menuDatas.addAll(roundEntries);
        }

        @Override
        public int getItemsCount() {
            return menuDatas.size();
        }

        @Override
        public Object getItem(int index) {
            return getRound(index);
        }

        public RoundEntry getRound(int index) {
            return menuDatas.get(index);
        }

        @Override
        public int indexOf(Object item) {
            return indexOfRound((RoundEntry) item);
        }

        /**
         * Rounds are numbered 0, 1, 2 … and the list is sorted by that number, so a round's index
         * is also its position on the wheel.
         */
        public int indexOfRound(RoundEntry data) {
            return data.index;
        }

    }

    //轮次选择对话框
    class RoundSelectDialog extends BottomDialogBase implements View.OnClickListener {
        private WheelView wheelView;
        private TextView cancelView;
        private TextView okView;
        private RoundWheelAdapter wheelAdapter;

        public RoundSelectDialog(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.sol_dialog_ball_lun_select;
        }

        @Override
        protected void initView(View view) {
            wheelView = view.findViewById(R.id.sol_wv);
            // Taps on the root, cancel and ok all reach onClick, and each one dismisses; only ok
            // applies the choice.
            view.findViewById(R.id.sol_dialog_root).setOnClickListener(this);
            cancelView = view.findViewById(R.id.sol_dialog_cancel);
            okView = view.findViewById(R.id.sol_dialog_ok);
            wheelView.setCyclic(false);
            wheelView.setVisibleCount(7);
            cancelView.setOnClickListener(this);
            okView.setOnClickListener(this);
        }

        public void showWithRounds() {
            // Returns without showing unless there are at least two rounds.
            if (roundsById == null || roundsById.size() <= 1) {
                return;
            }

            List<RoundEntry> rounds = new ArrayList<>();
            for (String id : roundsById.keySet()) {
                rounds.add(roundsById.get(id));
            }
            // HashMap keys come back in no set order, so the rounds are sorted by index first.
            Collections.sort(rounds, new RoundIndexComparator());
            wheelAdapter = new RoundWheelAdapter(rounds);
            wheelView.setAdapter(wheelAdapter);
            show();
            // The wheel opens on selectedIndex: the round of the current match or the round last
            // picked.
            wheelView.setCurrentItem(selectedIndex);
        }


        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (v.getId() == R.id.sol_dialog_ok) {
                // The wheel position maps straight to a round because the adapter's list is in
                // index order.
                int which = wheelView.getCurrentItem();
                RoundEntry data = wheelAdapter.getRound(which);
                selectRound(data);
            }
            dismiss();
        }
    }

    class RoundIndexComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByIndex((RoundEntry) o1, (RoundEntry) o2);
        }

        public int compareByIndex(RoundEntry data1, RoundEntry data2) {
            // Indexes are small non-negative counters, so subtraction cannot overflow and gives
            // ascending order.
            return data1.index - data2.index;
        }
    }

    /**
     * One round: its number in first-appearance order and the fieldNumber it groups; toString
     * returns the id.
     */
    private static class RoundEntry {
        int index;
        String id;

        public RoundEntry(int index, String id) {
            this.index = index;
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
