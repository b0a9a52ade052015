/*
 * Default table-and-options view. initView binds a FixTableView and an OptionPop from its layout,
 * and the setters forward the presenter's adapter and listeners to them. One loading dialog is
 * created lazily and reused.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.content.Context;
import android.view.View;

import cn.zendarel.garnet_data.view.amber.option.OptionPop;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControlView;

import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;

public class DetailDataView implements DetailDataContract {
    private FixTableView tableView;
    private OptionPop optionView;
    /**
     * Created on the first showLoading call with that call's Context, then reused; Contexts passed
     * in later calls are ignored.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_detail_data_activity;
    }

    @Override
    public void initView(View root) {
        optionView = (OptionPop) root.findViewById(R.id.sol_mOptionView);
        tableView = (FixTableView) root.findViewById(R.id.sol_scrollPanel);
    }

    @Override
    public boolean isOptionShowing() {
        // optionView is dereferenced directly, so initView must have run before this is called.
        return optionView.isShowing();
    }

    @Override
    public void setOnOptionRestListener(OptionControlView listener) {
        optionView.setOnOptionRestListener(listener);
    }

    @Override
    public void setTableItemClickListener(FixItemClickListener listener) {
        tableView.setOnItemClickListener(listener);
    }

    @Override
    public void setTableAdapter(FixTableAdapter adapter) {
        tableView.setAdapter(adapter);
    }

    @Override
    public void showLoading(Context ctx) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(ctx, R.style.sol_LoadingDialog);
        }
        // Showing is skipped when the dialog is already visible, so repeated showLoading calls
        // leave one dialog on screen.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading was never called or the dialog is already hidden.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
