/*
 * Shows the health-score breakdown for one id and month as a list, with a month picker that
 * reloads it. initData reads the title, id and date from the intent, builds the loading dialog,
 * model and picker, then calls loadDetail. On success, the three parallel arrays in the result are
 * combined into row beans and handed to a single HeaderFooterAdapter. An error or a null result
 * shows a toast and hides the list. Picking a month in onTimeSelect updates the status text and
 * repeats the fetch for the same id.
 */
package cn.zendarel.garnet_data.mvp.bas.presenter.second;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zendarel.garnet_data.adapter.bas.HealthyScoreDetailAdapter;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.bean.bas.second.HealthDetailDataBean;
import cn.zendarel.garnet_data.bean.bas.second.HealthDetailLineDataBean;
import cn.zendarel.garnet_data.mvp.bas.model.BasDataPresenter;
import cn.zendarel.garnet_data.mvp.bas.view.contract.panel.ListPanelView;
import cn.zendarel.garnet_data.mvp.bas.view.second.BasHealthyScoreDetailView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.date_picker.DatePickerDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 健康评分详情
 */

public class BasHealthyScoreDetailPresenter extends MiguBasePresenter implements View.OnClickListener, DatePickerDialog.OnDateSelectListener {

    private String tagName = BasHealthyScoreDetailPresenter.class.getSimpleName();

    @Override
    public MvpView createView() {
        return newDetailView();
    }

    public ListPanelView newDetailView() {
        return new BasHealthyScoreDetailView();
    }

    private String title;


    private HeaderFooterAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    /**
     * Intent extra id, -1 when absent. It is kept so that every reload asks for the same id.
     */
    private int mId;
    /**
     * Month in yyyy/MM form. It is shown as the status text and sent to the model without its
     * slash.
     */
    private String selectedDate;
    private BasDataPresenter model;
    /**
     * 列表数据
     */
    private List<HealthDetailLineDataBean> mDataList = new ArrayList<>();

    private DatePickerDialog datePicker;
    private HealthDetailDataBean detailData;

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        title = getIntent().getStringExtra("title");
        mId = getIntent().getIntExtra("id", -1);
        // The date extra is required, since loadDetail calls replace on it and the picker is
        // created from it.
        selectedDate = getIntent().getStringExtra("date");
        setTitle(title);


        //实例化Dialog
        mLoadingDialog = new LoadingDialog(this, R.style.sol_LoadingDialog);
        model = new BasDataPresenter(lifecycle);

        ((ListPanelView) mView).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((ListPanelView) mView).setOnClickListener(this);

        /**初始化 dialog*/
        setupDatePicker();

        loadDetail(mId, selectedDate);
    }

    private void loadDetail(int id, String date) {
        // The id is sent as a string, and the date has its slash removed, so a yyyy/MM value
        // reaches the model as the six digits yyyyMM.
        model.fetchByRangeDetail(new ResultSubscriber<HealthDetailDataBean>() {
            @Override
            protected void onSuccess(HealthDetailDataBean data) {
                onDetailLoaded(data);
            }

            protected void onDetailLoaded(HealthDetailDataBean dataBean) {

                /**隐藏进度条*/
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A null result keeps the previous list and only calls hideContent. Data is
                // replaced only on a non-null result.
                if (dataBean == null) {
                    showToast(getString(R.string.sol_no_data_temp));
                    ((ListPanelView) mView).hideContent();
                    return;
                }
                ((ListPanelView) mView).showContent();
                detailData = null;
                detailData = dataBean;
                // mDataList is refilled in place rather than replaced, so it stays the same list
                // object the adapter was built with.
                mDataList.clear();
                // Score, type and typeName are parallel arrays read at the same index. The row
                // count follows the score array, so the other two must be at least as long.
                int len = detailData.getScore().length;
                for (int i = 0; i < len; i++) {
                    HealthDetailLineDataBean itemDataBean = new HealthDetailLineDataBean();
                    itemDataBean.setScore(detailData.getScore()[i]);
                    itemDataBean.setType(detailData.getType()[i]);
                    itemDataBean.setTypeName(detailData.getTypeName()[i]);

                    mDataList.add(itemDataBean);
                }

                setupAdapter();
            }

            @Override
            public void onError(HttpError error) {
                /**隐藏进度条*/
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(error.getMessage());
                ((ListPanelView) mView).hideContent();
            }

            @Override
            public void handleWaitProgress(boolean waitProgress) {
                super.handleWaitProgress(waitProgress);
                // The dialog is only opened here. onDetailLoaded or onError closes it, and each
                // checks isShowing first.
                if (waitProgress) {
                    mLoadingDialog.show(getResources().getString(R.string.sol_loading_analysis));
                }
            }
        }, "" + id, date.replace("/", ""));

    }

    private void setupAdapter() {

        if (mDataList != null) {
            // The adapter is built on the first successful load. Later loads pass the refilled
            // list to updateData.
            if (mAdapter == null) {
                mAdapter = new HeaderFooterAdapter<HealthDetailLineDataBean>(mDataList) {
                    @Override
                    public Object getItemViewType(HealthDetailLineDataBean healthDetailLineDataBean) {
                        return resolveViewType(healthDetailLineDataBean);
                    }

                    // Every row gets view type "0", and getItemView returns a
                    // HealthyScoreDetailAdapter for any type.
                    public Object resolveViewType(HealthDetailLineDataBean healthDetailLineDataBean) {
                        return "0";
                    }

                    @Override
                    public ItemRenderer<HealthDetailLineDataBean> getItemView(Object type) {
                        return new HealthyScoreDetailAdapter(BasHealthyScoreDetailPresenter.this);
                    }
                };
            } else {
                mAdapter.updateData(mDataList);
            }

            ((ListPanelView) mView).setAdapter(mAdapter);

        }

    }


    @Override
    public void onBackPressed() {
        /**只要datepicker在显示就让其在作用于下关闭*/
        if (!((ListPanelView) mView).isChecked()) super.onBackPressed();
    }


    /**
     * 初始化滑动选择器
     */
    private void setupDatePicker() {

        datePicker = DatePickerDialog.create(this, selectedDate, BasHealthyScoreDetailPresenter.this);
        ((ListPanelView) mView).setStatusText(selectedDate);


    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_tv_calendar) {//点击弹出月份选择器
            datePicker.show();
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {

        System.out.println("dded");

        // Uses the same yyyy/MM form as the intent date, so the slash removal in loadDetail works
        // the same for both.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        selectedDate = format.format(date);
        ((ListPanelView) mView).setStatusText(selectedDate);
        //重新获取数据
        loadDetail(mId, selectedDate);
    }
}
