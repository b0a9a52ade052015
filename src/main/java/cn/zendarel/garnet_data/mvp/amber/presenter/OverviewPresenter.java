/*
 * Shows four headline figures from GeneralContainer.general, each with a comparison value; the
 * fourth is a rate. initData sets subtitles, caches the unit suffixes and yesterday's date, then
 * calls loadData, which queries the index once. Both the success and the error path build three
 * four-element arrays and pass them to fillStats. fillStats moves unit suffixes into a separate
 * cells array before handing everything to the view. Buttons open the detail container at index 1
 * or 0, or the topic page. Destroying the page clears the shared OptionControl.instance.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.bean.amber.container.GeneralContainer;
import cn.zendarel.garnet_data.mvp.amber.model.IndexModel;
import cn.zendarel.garnet_data.mvp.amber.view.IndexViewImpl;
import cn.zendarel.garnet_data.mvp.amber.view.UIndexContract;
import cn.zendarel.garnet_data.mvp.amber.view.UIndexExtraContract;
import cn.zendarel.garnet_data.bas.net.ResultSubscriber;
import cn.zendarel.garnet_data.view.amber.option.control.OptionControl;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.utils.MiguDataUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class OverviewPresenter extends LazyFragmentPresenter {

  private LoadingDialog mLoadingDialog;
  //基础数据
  private IndexModel model;

  private String wanUnit = null;
  private String qianWanUnit;
  private String yiUnit;

  @Override public MvpView createView() {
    return createIndexView();
  }

  /**
   * Nothing happens on first visibility, because loading already starts in initData.
   */
  @Override public void onFirstVisible() {
  }

  @Override public void initData(Bundle bundle, Bundle bundle1) {
    mLoadingDialog = new LoadingDialog(getContext());
    ((UIndexContract) mView).setSubTitles(getContext().getString(R.string.sol_udpg_main_top_sub1),
        getContext().getString(R.string.sol_udpg_main_top_sub2), getContext().getString(R.string.sol_udpg_main_top_sub3),
        getContext().getString(R.string.sol_udpg_main_top_sub4));
    model = new IndexModel(lifecycle);
    // fillStats matches these units with endsWith, so they must equal the suffix dataDeal
    // produces.
    wanUnit = getResources().getString(R.string.sol_cell_wan).trim();
    qianWanUnit = getResources().getString(R.string.sol_cell_qw).trim();
    yiUnit = getResources().getString(R.string.sol_cell_yi).trim();
    ((UIndexExtraContract) mView).setSummary(yesterdayDate());
    loadData();
  }

  public UIndexExtraContract createIndexView() {
    return new IndexViewImpl(getContext(), this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Clearing the shared instance makes pages opened later, such as AppDetailPresenter, load
    // options again instead of reusing these.
    OptionControl.instance = null;//置空
  }

  @Override protected String getPageName() {
    return null;
  }

  /**
   * 打开详情容器页,index为1
   */
  public void OnShowDetail(View view) {
    Bundle bundle = new Bundle();
    // The "index" extra tells the container which page to open: 1 here and 0 in openAppDetail.
    bundle.putInt("index", 1);
    ActivityNavigator.startActivity(AmberDetailContainerPresenter.class, this, bundle);
  }

  /**
   * 打开详情容器页,index为0
   */
  public void openAppDetail(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("index", 0);
    ActivityNavigator.startActivity(AmberDetailContainerPresenter.class, this, bundle);
  }

  /**
   * 打开话题页
   */
  public void openTopic(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("index", 0);
    ActivityNavigator.startActivity(Topic2Presenter.class, this, bundle);
  }

  @Override public boolean isLazyLoadDisabled() {
    // Lazy loading is never held off for this page.
    return false;
  }

  private void loadData() {
    // The check keeps a second show from stacking on a dialog that is already visible.
    if (!mLoadingDialog.isShowing()) {
      mLoadingDialog.show();
    }
    //顶部概况数据
    model.queryIndex(new ResultSubscriber<GeneralContainer>() {

      @Override protected void onSuccess(GeneralContainer content) {
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        //顶部数据
        String[] titles;
        String[] titleCells;
        String[] titleCompareCells;
        titles = new String[4];
        // titleCells starts empty, and fillStats fills it from the unit suffixes.
        titleCells = new String[4];
        titleCompareCells = new String[4];

        titles[0] = MiguDataUtil.dataDeal(content.general.getTotalAllApp());
        titles[1] = MiguDataUtil.dataDeal(content.general.getYestdayActivce());
        titles[2] = MiguDataUtil.dataDeal(content.general.getYestdayIncr());
        titles[3] = MiguDataUtil.toPercent(content.general.getActiveRate());

        titleCompareCells[0] = MiguDataUtil.dataDeal(content.general.getTotalAllAppMax());
        titleCompareCells[1] = MiguDataUtil.dataDeal(content.general.getYestdayActivceMax());
        titleCompareCells[2] = MiguDataUtil.dataDeal(content.general.getYestdayIncrMax());
        // The compare value for the rate goes through toPercent, like titles[3].
        titleCompareCells[3] = MiguDataUtil.toPercent(content.general.getActiveRateMax());

        fillStats(titles, titleCells, titleCompareCells);
      }

      @Override public void onError(HttpError httpError) {
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        showToast(httpError.getMessage());
        String[] titles;
        String[] titleCells;
        String[] titleCompareCells;
        titles = new String[4];
        titleCells = new String[4];
        titleCompareCells = new String[4];

        // On error, zeros go through the same formatters, so the view shows zero values, with
        // index 3 as a percentage.
        for (int i = 0; i < 4; i++) {
          if (i != 3) {//不等于活跃率
            titles[i] = MiguDataUtil.dataDeal(0.0F);
            titleCompareCells[i] = MiguDataUtil.dataDeal(0.0F);
          } else {
            titles[i] = MiguDataUtil.toPercent(0.0F);
            titleCompareCells[i] = MiguDataUtil.toPercent(0.0F);
          }
        }
        fillStats(titles, titleCells, titleCompareCells);
      }

      // Hides the view's own loading indicator once the request ends, whether it succeeded or
      // failed.
      @Override public void handleWaitProgress(boolean isRequesting) {
        super.handleWaitProgress(isRequesting);
        if (!isRequesting) {
          ((UIndexContract) mView).dismissLoading();
        }
      }
    });
  }

  private void fillStats(String[] main, String[] cells, String[] compare) {
    if (main != null && cells != null && compare != null) {
      // For four entries only indexes 0 to 2 get unit handling, and the rate at index 3 is handled
      // after the loop. The first matching suffix wins, so the order matters if one unit string
      // ends with another. replace removes every occurrence, not just the suffix. cells[i] stays
      // null when no unit matches.
      for (int i = 0; i < main.length - 1; i++) {
        if (main[i].endsWith(qianWanUnit)) {
          cells[i] = getResources().getString(R.string.sol_cell_qw);
          main[i] = main[i].replace(qianWanUnit, "");
        } else if (main[i].endsWith(wanUnit)) {
          cells[i] = getResources().getString(R.string.sol_cell_wan);//更换单位
          main[i] = main[i].replace(wanUnit, "");
        } else if (main[i].endsWith(yiUnit)) {
          cells[i] = getResources().getString(R.string.sol_cell_yi);
          main[i] = main[i].replace(yiUnit, "");
        }

        // Comparison values lose their unit but get no cell of their own, so the view shows only
        // the main value's unit.
        if (compare[i].endsWith(qianWanUnit)) {
          compare[i] = compare[i].replace(qianWanUnit, "");
        } else if (compare[i].endsWith(wanUnit)) {
          compare[i] = compare[i].replace(wanUnit, "");
        } else if (compare[i].endsWith(yiUnit)) {
          compare[i] = compare[i].replace(yiUnit, "");
        }
      }

      // The rate keeps its number and its unit moves to the cell. For example, "45.6%" becomes
      // "45.6" with cell "%".
      main[3] = main[3].replace("%", "");
      compare[3] = compare[3].replace("%", "");
      cells[3] = "%";

      ((UIndexContract) mView).setTitles(main[0], main[1], main[2], main[3],
          compare[0], compare[1], compare[2], compare[3]);
      ((UIndexContract) mView).setCells(cells[0], cells[1], cells[2], cells[3]);
    }
  }

  /**
   * Gives the day before the device's current date as zero-padded year-month-day. Calendar handles
   * rolling back across month and year boundaries.
   */
  private String yesterdayDate() {
    Date date = new Date();
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    cal.add(GregorianCalendar.DATE, -1);
    Date yesterday = cal.getTime();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    return format.format(yesterday);
  }
}
