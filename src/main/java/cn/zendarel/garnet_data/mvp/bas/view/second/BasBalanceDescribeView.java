/*
 * Shows a vertical list of balance description records, or a no-data label, loaded through the
 * presenter's fetchRanking call. Setting the presenter starts the first load at once, and show()
 * loads again. The response subscriber dismisses the loading dialog, then either shows the no-data
 * label or hands the received list to one reusable header/footer adapter. The shared list and
 * adapter fields change only inside the subscriber's success path.
 */
package cn.zendarel.garnet_data.mvp.bas.view.second;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.adapter.bas.BalanceDescribeAdapter;
import cn.zendarel.garnet_data.bean.bas.second.BalanceDescribeDataBean;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BasBalanceDescribeView extends LinearLayout{

    private RecyclerView recyclerView;
    private TextView noDataTv;

    private BasDataPresenter model;

    /**
     * Holds the rows last shown; each non-empty response replaces the whole list rather than
     * refilling it.
     */
    private List<BalanceDescribeDataBean> mDataList = new ArrayList<>();
    private HeaderFooterAdapter mAdapter;
    private Context mContext;
    private LoadingDialog mLoadingDialog;

    public BasBalanceDescribeView(Context context) {
        this(context, null);
    }



    public BasBalanceDescribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasBalanceDescribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_layout_bas_balance_describe, this);
        recyclerView = view.findViewById(R.id.sol_rcv);
        noDataTv = view.findViewById(R.id.sol_no_data_tv);
        // Built once here and reused for every load; the subscriber callbacks in loadData show and
        // dismiss it.
        mLoadingDialog = new LoadingDialog(mContext, R.style.sol_LoadingDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    public void setModel(BasDataPresenter model) {
        // The presenter must be stored before show() runs, because loadData dereferences it
        // without a null check.
        this.model = model;
        show();
    }

    public void show() {
        loadData();
    }

    private void setupAdapter() {
        if (mDataList != null) {
            if (mAdapter == null) {
                // Built only on the first successful load; every row reports the same view type
                // "0", so one BalanceDescribeAdapter renderer draws all rows.
                mAdapter = new HeaderFooterAdapter<BalanceDescribeDataBean>(mDataList) {
                    @Override
                    public Object getItemViewType(BalanceDescribeDataBean item) {
                        return "0";
                    }

                    @Override
                    public ItemRenderer<BalanceDescribeDataBean> getItemView(Object type) {
                        return new BalanceDescribeAdapter(mContext);
                    }
                };
            } else {
                // Later loads pass the new list to the existing adapter instead of building
                // another.
                mAdapter.updateData(mDataList);
            }
            // Set on every call, including when the adapter already existed.
            recyclerView.setAdapter(mAdapter);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    private void showNoData() {
        noDataTv.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    private void showData() {
        noDataTv.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void loadData(){
        model.fetchRanking(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                // The cast is unchecked, so the element type is not verified at this point.
                onListLoaded((List<BalanceDescribeDataBean>) data);
            }

            protected void onListLoaded(List<BalanceDescribeDataBean> list) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                // A null or empty response shows a toast and the no-data label, and the previous
                // rows stay in mDataList.
                if(list == null || list.size()==0){
                    showToast(mContext.getString(R.string.sol_no_data_temp));
                    showNoData();
                }else {
                    showData();
                    // The previous list is emptied before the field is pointed at the received
                    // one, which setupAdapter then hands to the adapter.
                    mDataList.clear();
                    mDataList = list;
                    setupAdapter();
                }
            }

            @Override
            public void onError(HttpError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getErrorMessage());
                showNoData();
            }

            @Override
            public void handleWaitProgress(boolean show) {
                super.handleWaitProgress(show);
                // Only the show request is handled here; onListLoaded and onError dismiss the
                // dialog.
                if(show){
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        });
    }
}
