/*
 * Supplies a CombinedChartBuilder with a bar-only chart in which each x position is a
 * three-segment stacked bar. The type fixed at construction selects which list drives the count,
 * the labels and the bar values. setData fills both the company list and the module list, but only
 * one of them is read for a given type. Segment values are converted with Float.valueOf from the
 * beans' fields, and both the left axis and the bar labels use dataDeal. No right-axis formatter
 * and no line data source are provided; both methods return null.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.dats.index.DatsHomeCompanyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsHomeModuleBean;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.BarEntry;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.CombinedChartBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p/>
 * 描述：Dats首页柱状图的数据源
 */
public class DatsHomeBarAdapter extends  CombinedChartBuilder {
    private Context mContext;
    /**
     * 0 selects the company list and 1 the module list.
     */
    private int type; //0:公司纬度  1:模块纬度
    private List<DatsHomeCompanyBean> companyList;
    private List<DatsHomeModuleBean> moduleList;

    public DatsHomeBarAdapter(Context context, int type) {
        this.type = type;
        this.mContext = context;
        companyList = new ArrayList<>();
        moduleList = new ArrayList<>();
    }

    //数据源
    public void setData(List<DatsHomeCompanyBean> companyList, List<DatsHomeModuleBean> moduleList) {
        // Both lists are cleared before either is refilled, and the elements are copied rather
        // than the caller's lists kept.
        this.companyList.clear();
        this.moduleList.clear();
        this.companyList.addAll(companyList);
        this.moduleList.addAll(moduleList);
    }

    @Override
    public int getCount() {
        // The count comes from the company list only when type is 0.
        if (type == 0) {
            return companyList.size();
        } else {
            return moduleList.size();
        }

    }

    @Override
    public String getLabel(int index) {
        // The label comes from the module list only when type is 1.
        if (type == 1) {
            return moduleList.get(index).getModuleName();
        } else {
            return companyList.get(index).getCompanyName();
        }
    }

    @Override
    public YAxisValueFormatter getLeftValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public YAxisValueFormatter getRightValueFormatter() {
        // Returning null supplies no right-axis formatter, since there is no line to scale.
        return null;
    }

    @Override
    protected int getMaxVisibleXRange() {
        // Caps the visible x range at six positions.
        return 6;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                // A single group, so each index yields one stacked bar.
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int index) {
                // Each segment stays 0 when its field is null.
                float num1 = 0;
                float num2 = 0;
                float num3 = 0;
                if (type == 0) {
                    DatsHomeCompanyBean companyBean = companyList.get(index);
                    if (null != companyBean) {
                        num1 = Float.valueOf(companyBean.getAccessed());
                    }
                    if (null != companyBean.getNotAccess()) {
                        num2 = Float.valueOf(companyBean.getNotAccess());
                    }
                    if (null != companyBean.getNotDialTest()) {
                        num3 = Float.valueOf(companyBean.getNotDialTest());
                    }
                } else {
                    DatsHomeModuleBean moduleBean = moduleList.get(index);
                    if (null != moduleBean) {
                        num1 = Float.valueOf(moduleBean.getAccessed());
                    }
                    if (null != moduleBean.getNotAccess()) {
                        num2 = Float.valueOf(moduleBean.getNotAccess());
                    }
                    if (null != moduleBean.getNotDialTest()) {
                        num3 = Float.valueOf(moduleBean.getNotDialTest());
                    }
                }
                // The segments are accessed, notAccess and notDialTest in that order. For example,
                // 5, 3 and 2 give a bar of total height 10 split into three parts.
                return new BarEntry[]{
                        new BarEntry(new float[]{num1, num2, num3}, index)
                };
            }

            @Override
            public String getStackLabel(int index) {
                return "";
            }

            @Override
            public int[] getBarColors(int index) {
                // Three colours matched to the segments by position, built fresh from resources on
                // each call.
                int[] colors = new int[3];
                colors[0] = mContext.getResources().getColor(R.color.sol_histogram_color_0);
                colors[1] = mContext.getResources().getColor(R.color.sol_histogram_color_1);
                colors[2] = mContext.getResources().getColor(R.color.sol_histogram_color_2);
                return colors;
            }

            @Override
            public int getValueTextColor(int index) {
                return Color.WHITE;
            }

            @Override
            public ValueFormatter getFormatter(int dataSetIndex) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Bar value labels use the same dataDeal formatting as the left axis,
                        // drawn in white.
                        return MiguDataUtil.dataDeal(value);
                    }
                };
            }
        };
    }

    @Override
    public LineDataSource getLineDataSource() {

        // Returning null supplies no line data, so the chart shows bars only.
        return null;
    }


}
