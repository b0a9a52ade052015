/*
 * Presenter for the per-day user table. It reads the serialized "data" list from the intent and
 * passes it through an Observable that emits on the io scheduler and is observed on the main
 * thread. On the main thread the rows are copied into the field tableData in reverse order. When
 * the stream completes, a DateDetailAdapter is built over that list and set on the view.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;

import cn.zendarel.garnet_data.bean.amber.TableBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;
import cn.zendarel.garnet_data.mvp.amber.view.PerDayUserContract;
import cn.zendarel.garnet_data.mvp.amber.view.PerDayUserView;
import cn.zendarel.garnet_data.view.amber.adapter.DateDetailAdapter;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.fix_table.FixItemClickListener;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PerDayUserDetailPresenter extends MiguBasePresenter implements DateDetailAdapter.DateSortListener {

    private UdpgSortControl sortControl;

    private DateDetailAdapter tableAdapter;

    private ArrayList<TableBean> tableData;


    @Override
    public MvpView createView() {
        return newView();
    }

    public PerDayUserContract newView() {
        return new PerDayUserView();
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_per_day_user_detail);
        sortControl = new UdpgSortControl();
        // The table starts sorted by column 1.
        sortControl.sortIndex = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This local list shadows the field; the field is filled only later by
            // updateTableData.
            ArrayList<TableBean> tableData = (ArrayList<TableBean>) bundle.getSerializable("data");
            ((PerDayUserContract) mView).setTableItemClickListener(new FixItemClickListener() {
                @Override
                public int itemBackGroundResource() {
                    // Returns -1 as the item background resource.
                    return -1;
                }

                @Override
                public void onFixItemClicked(int position) {

                }
            });
            if (tableData != null) {
                showTableData(tableData);
            }
        }
    }

    private void showTableData(final ArrayList<TableBean> data) {
        // Emits the given list once and completes; the callbacks below run on the main thread.
        Observable.create(new Observable.OnSubscribe<ArrayList<TableBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<TableBean>> subscriber) {
                subscriber.onNext(data);
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<TableBean>>() {
            @Override
            public void onCompleted() {
                // Runs after onNext, so the adapter is built over the field list already filled
                // with the reversed rows.
                tableAdapter = new DateDetailAdapter(PerDayUserDetailPresenter.this, sortControl, tableData, PerDayUserDetailPresenter.this);
                ((PerDayUserContract) mView).setTableAdapter(tableAdapter);
            }

            // Inserting each row at position 0 reverses the order; for example [a, b, c] becomes
            // [c, b, a]. The field is created on first use and cleared on later calls.
            public void updateTableData(ArrayList<TableBean> data) {
                if (tableData == null) {
                    tableData = new ArrayList<TableBean>();
                }
                tableData.clear();
                for (int i = 0; i < data.size(); i++) {
                    tableData.add(0, data.get(i));
                }
            }

            @Override
            public void onNext(ArrayList<TableBean> tableBeen) {
                updateTableData(tableBeen);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onSortChanged() {

    }

    @Override
    public String toString() {
        return getResources().getString(R.string.sol_uem_uem_detail_list_per);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
