package com.zendarel.datamarket;

import static com.zendarel.datamarket.DmTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.bean.AddNewBannerBean;
import com.zendarel.datamarket.bean.AddNewBannerDetailBean;
import com.zendarel.datamarket.bean.FilterBean;
import com.zendarel.datamarket.bean.FilterGroupBean;
import com.zendarel.datamarket.bean.RetainBannerBean;
import com.zendarel.datamarket.chart.HorizontalHistogramChartView;
import com.zendarel.datamarket.chart.PieChartView;
import com.zendarel.datamarket.chart.RadarChartView;
import com.zendarel.datamarket.fixtable.DoubleFixAdapter;
import com.zendarel.datamarket.fixtable.FixTableCommon;
import com.zendarel.datamarket.fixtable.fixtablebean.DoubleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.TableRowBean;
import com.zendarel.datamarket.fixtable.fixtablebean.TableRowGroupBean;
import com.zendarel.datamarket.module.filter.HoriFilterView;
import com.zendarel.datamarket.module.tab_main.BannerDataView;
import com.zendarel.datamarket.module.tab_main.BannerDetailActivity;
import com.zendarel.datamarket.module.tab_main.SingleDataView;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.DatePickUtil;
import com.zendarel.datamarket.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the data market's screens rest on: number and date formats, default filters, table grouping,
 * the banner's choice of chart, and the answers the report server gives on errors.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMarketRulesTest {

    @Test
    public void figuresAreShortenedToTenThousandsAndHundredMillions() {
        assertEquals("1.2万", DataUtil.exchangeDigitsData(12345f));
        assertEquals("1.5亿", DataUtil.exchangeDigitsData(150000000f));
        assertEquals("42", DataUtil.exchangeDigitsData(42f));
        assertEquals("3.1", DataUtil.exchangeDigitsData(3.14159f));
        assertEquals("2.5", DataUtil.exchangeDigitsData(2.5f));
    }

    @Test
    public void closeDatesStepByMonthOrDay() {
        assertEquals("2027/01", DatePickUtil.getNewCloseDate(1, "2026/12", true));
        assertEquals("2026/02/28", DatePickUtil.getNewCloseDate(2, "2026/03/01", false));
        assertEquals("", DatePickUtil.getNewCloseDate(2, "not a date", true));
    }

    @Test
    public void filtersDefaultToAllClientsExceptInTrendView() {
        HoriFilterView filter = new HoriFilterView(RuntimeEnvironment.getApplication());
        filter.setFilterData(groups(), false);
        String params = filter.getFilterParamStr();
        assertTrue(params, params.contains("{\"code\":\"clientType\",\"value\":\"Android,iOS\"}"));
        assertTrue(params, params.contains("{\"code\":\"province\",\"value\":\"全国\"}"));
        assertEquals(false, filter.isDivideByProvence());

        filter.setFilterData(groups(), true);
        assertTrue(filter.getFilterParamStr().contains("{\"code\":\"clientType\",\"value\":\"Android\"}"));
    }

    @Test
    public void doubleTableMergesEqualSecondLevelTitles() {
        DoubleTitleTableBean table = new DoubleTitleTableBean();
        table.setHorizontalTitle(Arrays.asList("活跃用户", "环比"));
        TableRowGroupBean day = new TableRowGroupBean();
        day.setTitle("2026/12/16");
        day.setDataList(Arrays.asList(row("A"), row("A"), row("B")));
        table.setGroupList(Arrays.asList(day));
        Context context = RuntimeEnvironment.getApplication();
        DoubleFixAdapter adapter = new DoubleFixAdapter(context, table);

        FixTableCommon.ScollDataItem item = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(item, 0);
        LinearLayout labels = item.mLeftTitleView.findViewById(R.id.dm_group_two_layout);
        assertEquals(2, labels.getChildCount());
        assertEquals("A", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(2 * labels.getChildAt(1).getLayoutParams().height, labels.getChildAt(0).getLayoutParams().height);
        assertEquals("1.2万", item.mDataTvs[2][0].getText().toString());
    }

    @Test
    public void bannerPicksItsChartByTheAmountOfData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerDataView banner = new BannerDataView(activity);
        FrameLayout charts = banner.findViewById(R.id.dm_chart_layout);

        AddNewBannerBean added = new AddNewBannerBean();
        added.setReportName("新增用户");
        added.setDataList(new ArrayList<>(Arrays.asList(detail("Android"), detail("iOS"))));
        banner.setData(201, added, true);
        assertTrue(charts.getChildAt(0) instanceof PieChartView);
        added.getDataList().remove(1);
        banner.setData(201, added, true);
        assertTrue(charts.getChildAt(0) instanceof SingleDataView);

        RetainBannerBean retained = new RetainBannerBean();
        retained.setReportName("次日留存");
        retained.setxAxis(Arrays.asList("Android", "iOS", "H5"));
        retained.setSeries(Arrays.asList(30f, 25f, 20f));
        banner.setData(203, retained, true);
        assertTrue(charts.getChildAt(0) instanceof RadarChartView);
        retained.setxAxis(Arrays.asList("Android", "iOS"));
        banner.setData(203, retained, true);
        assertTrue(charts.getChildAt(0) instanceof HorizontalHistogramChartView);
    }

    @Test
    public void anAccountWithoutTheReportsIsToldSo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DmTest.signedIn(app);
        SPUtil.setStringSp(app, "ACC_USER_NAME_RAW", "lina");
        SPUtil.setStringSp(app, "ACC_USER_PWD_RAW", "Ln!2026pass");
        Intent intent = new Intent(app, BannerDetailActivity.class).putExtra("bannerType", 201).putExtra("bannerTitle", "新增用户");
        Robolectric.buildActivity(BannerDetailActivity.class, intent).setup();
        assertTrue(await(() -> app.getString(R.string.dm_no_permission).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static List<FilterGroupBean> groups() {
        return new ArrayList<>(Arrays.asList(group("clientType", "Android", "iOS"), group("province", "全国", "全国分省")));
    }

    private static FilterGroupBean group(String code, String... values) {
        FilterGroupBean group = new FilterGroupBean();
        group.setCode(code);
        group.setLabel(code);
        List<FilterBean> list = new ArrayList<>();
        for (String v : values) {
            FilterBean bean = new FilterBean();
            bean.setLabel(v);
            bean.setValue(v);
            list.add(bean);
        }
        group.setValues(list);
        return group;
    }

    private static TableRowBean row(String title) {
        TableRowBean row = new TableRowBean();
        row.setTitle(title);
        row.setDataContent(Arrays.asList("12345", "5.0%"));
        return row;
    }

    private static AddNewBannerDetailBean detail(String name) {
        AddNewBannerDetailBean detail = new AddNewBannerDetailBean();
        detail.setName(name);
        detail.setValue(100f);
        detail.setRatio(5f);
        return detail;
    }
}
