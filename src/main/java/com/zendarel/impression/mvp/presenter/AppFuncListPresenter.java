/*
 * Shows the list of app functions from IndexModel and, when any item is tapped, opens a web page
 * whose query lists the main-tab permissions that are granted. initData creates the permit buffer
 * and subscribes to the index list; each list it receives goes to showFuncList, which builds the
 * adapter on the first call and refreshes it after that. openPermitWebPage reuses the shared
 * permitBuilder: it clears it, lets five permission callbacks append one segment each, then reads
 * it into the URL, so the checks must come before the URL is built.
 */
package com.zendarel.impression.mvp.presenter;

import android.os.Bundle;

import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.HeaderFooterAdapter;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.DataIndexBean;
import com.zendarel.impression.mvp.model.index.IndexModel;
import com.zendarel.impression.mvp.view.AppFuncListViewImpl;
import com.zendarel.impression.mvp.view.tab.RecyclerAdapterView;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.adapter.AboutAppViewHolder;

import java.util.List;

import rx.functions.Action1;

public class AppFuncListPresenter extends MiguBasePresenter<RecyclerAdapterView> {

    private HeaderFooterAdapter<DataIndexBean> mAdapter;

    /**
     * Holds one segment per permission check, a name followed by '|' when granted or a bare '|'
     * otherwise; it is created in initData, so openPermitWebPage relies on initData having run
     * first.
     */
    private StringBuilder permitBuilder;

    @Override
    public RecyclerAdapterView createView() {
        return new AppFuncListViewImpl(this);
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.sol_about_version_title));
        permitBuilder = new StringBuilder();
        IndexModel.getInstance().getDataIndexList().subscribe(new Action1<List<DataIndexBean>>() {
            @Override
            public void call(List<DataIndexBean> dataIndexBeenList) {
                showFuncList(dataIndexBeenList);
            }
        });
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    private void showFuncList(List<DataIndexBean> dataIndexBeenList) {
        // The adapter and its click wiring are set on the view only once; later emissions replace
        // the data in place rather than creating a new adapter.
        if (mAdapter == null) {
            mAdapter = new HeaderFooterAdapter<DataIndexBean>(dataIndexBeenList) {
                @Override
                public ItemRenderer<DataIndexBean> getItemView(Object type) {
                    return new AboutAppViewHolder(AppFuncListPresenter.this, new OnFuncClickListener() {
                        @Override
                        public void onFuncClick(DataIndexBean data) {
                            // The tapped item is not used: every item opens the same permit page.
                            openPermitWebPage();
                        }
                    });
                }
            };

            mView.setAdapter(mAdapter);
        }  else  {
            mAdapter.updateData(dataIndexBeenList);
        }
    }

    private void openPermitWebPage() {
        // start each page from an empty permit list
        permitBuilder.setLength(0);
        // train(1), exp_test(2), video_report(4), month_report(8), ucenter(16)
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.TRAIN, (permit, isPermit) ->
                    appendTrainPermit(permit, isPermit));

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.EXP_TEST, (permit, isPermit) ->
                    appendExpTestPermit(permit, isPermit));

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.VIDEO_REPORT, (permit, isPermit) ->
                appendVideoReportPermit(permit, isPermit));

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.MONTH_REPORT, (permit, isPermit) ->
                appendMonthReportPermit(permit, isPermit));

        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.U_CENTER, (permit, isPermit) ->
                appendUcenterPermit(permit, isPermit));

        // The URL is built right after the checks. It only holds results from callbacks that have
        // already run, and a callback that fires later is left out. For example, if only train and
        // video_report are granted, the query is "train||video_report|||" (sent encoded, as a '|' may not stand in an address).
        String url = System.getProperty("moa.server", "http://guide.example") + "/views/versionguide.html?permit=" + android.net.Uri.encode(permitBuilder.toString());

        Bundle bundle = new Bundle();
        bundle.putString("migu_web_url", url);
        bundle.putString("migu_web_title", getString(R.string.sol_about_detail_title));
        bundle.putBoolean("with_title", true);
        // The page is opened with a title bar; show_loading is not set here, unlike in
        // AboutMiguPresenter.
        ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class, this, bundle);
    }

    /**
     * Each append method ignores the permission id it receives and uses only the flag, so for
     * callbacks that run in call order the segments follow the order of the checks above; e.g.
     * train denied and exp_test granted start the string with "|exp_test|".
     */
    private void appendTrainPermit(int type, boolean isPermited) {
        permitBuilder.append(isPermited ? "train|" : "|");
    }

    private void appendExpTestPermit(int type, boolean isPermited) {
        permitBuilder.append(isPermited ? "exp_test|" : "|");
    }

    private void appendVideoReportPermit(int type, boolean isPermited) {
        permitBuilder.append(isPermited ? "video_report|" : "|");
    }


    private void appendMonthReportPermit(int type, boolean isPermited) {
        permitBuilder.append(isPermited ? "month_report|" : "|");
    }

    private void appendUcenterPermit(int type, boolean isPermited) {
        permitBuilder.append(isPermited ? "ucenter|" : "|");
    }

    /**
     * Callback handed to each AboutAppViewHolder for a tapped item; in this class it is
     * implemented by the anonymous adapter in showFuncList.
     */
    public interface OnFuncClickListener {
        void onFuncClick(DataIndexBean data);
    }
}
