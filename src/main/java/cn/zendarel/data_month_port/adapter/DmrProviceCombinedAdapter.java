/*
 * Feeds a combined chart with per-province data: each province gets one stacked bar of three
 * counts (tel, IP, unknown IP) and one point on a line showing its total. The dataType field picks
 * the video, live or cinema fields, and both data sources read the shared provinces list through
 * it. So setProvinces and setDataType should run before the chart reads these sources. The
 * overrides of CombinedChartBuilder supply the count, the x labels, the axis formatters, the bar
 * and line sources and a visible x range capped at visibleCount.
 */
package cn.zendarel.data_month_port.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.data_month_port.bean.ProvenceData;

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

public class DmrProviceCombinedAdapter extends CombinedChartBuilder {

    private List<ProvenceData> provinces;
    private Context mContext;
    /**
     * Caps how many provinces fit in the visible x range; both constructors set it explicitly, the
     * one-argument one to the same 7.
     */
    private int visibleCount = 7;
    /**
     * 0 selects video fields, 1 live and 2 cinema in both switches; any other value leaves every
     * bar segment and line value at zero, and the default 0 shows video.
     */
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DmrProviceCombinedAdapter(Context mContext) {
        this.mContext = mContext;
        provinces = new ArrayList<>();
        visibleCount = 7;
    }

    public DmrProviceCombinedAdapter(Context mContext, int visibleCount) {
        this.mContext = mContext;
        provinces = new ArrayList<>();
        this.visibleCount = visibleCount;
    }

    /**
     * Replaces the contents rather than the list, so later structural changes to the caller's list
     * don't affect the chart; a null argument throws from addAll.
     */
    public void setProvinces(List<ProvenceData> data) {
        provinces.clear();
        provinces.addAll(data);
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public String getLabel(int index) {
        // Unlike the bar and line sources, this has no null check, so a null province element
        // throws here.
        return provinces.get(index).getProvince();
    }

    @Override
    public YAxisValueFormatter getLeftValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {

                // Both axes share this formatter, so the left and right labels read alike for the
                // same value.
                return MiguDataUtil.dataDealMinusOne(value);
            }
        };
    }

    @Override
    public YAxisValueFormatter getRightValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return MiguDataUtil.dataDealMinusOne(value);
            }
        };
    }

    @Override
    protected int getMaxVisibleXRange() {
        return visibleCount;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                // A single group means each province index yields exactly one stacked entry.
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int index) {

                // Zero defaults make a null province or an unrecognised dataType draw as an empty
                // stack instead of failing.
                float telNum = 0;
                float ipNum = 0;
                float unknownNum = 0;

                switch (dataType) {
                    case 0:

                        if (provinces.get(index) != null) {
                            telNum = provinces.get(index).getVideoTelNum();
                            ipNum = provinces.get(index).getVideoIpNum();
                            unknownNum = provinces.get(index).getVideoUnknownIpNum();
                        }

                        break;

                    case 1:

                        if (provinces.get(index) != null) {
                            telNum = provinces.get(index).getLiveTelNum();
                            ipNum = provinces.get(index).getLiveIpNum();
                            unknownNum = provinces.get(index).getLiveUnknownIpNum();
                        }
                        break;

                    case 2:

                        if (provinces.get(index) != null) {
                            telNum = provinces.get(index).getCinemaTelNum();
                            ipNum = provinces.get(index).getCinemaIpNum();
                            unknownNum = provinces.get(index).getCinemaUnknownIpNum();
                        }

                        break;
                }

                // Stack order is tel, IP, unknown, matching the blue, yellow, green order of
                // getColors; e.g. 5, 3, 2 stacks to segments ending at 5, 8 and 10 at this x
                // index.
                return new BarEntry[]{
                        new BarEntry(new float[]{telNum, ipNum,
                                unknownNum}, index),
                };
            }

            @Override
            public String getStackLabel(int groupPosition) {
                // No stack label, so the legend gets no text for the three segments from this
                // source.
                return "";
            }

            @Override
            public int[] getBarColors(int groupPosition) {
                return getColors();
            }

            @Override
            public int getValueTextColor(int groupPosition) {
                return Color.WHITE;
            }

            @Override
            public ValueFormatter getFormatter(int groupPosition) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Returning an empty string hides the per-bar value text, even though its
                        // colour is set to white above.
                        return "";
                    }
                };
            }

        };
    }

    @Override
    public LineDataSource getLineDataSource() {
        return new LineDataSource() {
            @Override
            public int getLineColor(int groupPosition) {
                return mContext.getResources().getColor(R.color.sol_dmr_z);
            }

            @Override
            public int getDataSetCount() {
                return 1;
            }

            @Override
            public boolean isDrawValues(int groupPosition) {
                return false;
            }

            @Override
            public int getCircleSize(int groupPosition) {
                return 0;
            }

            @Override
            public float getCircleRadius(int groupPosition) {
                return 3f;
            }

            @Override
            public int getCircleColor(int groupPosition) {
                // The circles use the same colour as the line so points and line read as one
                // series.
                return mContext.getResources().getColor(R.color.sol_dmr_z);
            }

            @Override
            public String getLabel(int groupPosition) {
                return null;
            }

            @Override
            public ValueFormatter getFormatter(int groupPosition) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Line values pass through toPercent, but isDrawValues returns false for
                        // the only data set.
                        return MiguDataUtil.toPercent(value);
                    }
                };
            }

            @Override
            public float getValue(int index, int groupIndex) {
                // Despite its name, this holds the total for whichever type dataType selects, e.g.
                // the live total when dataType is 1; a null province gives 0.
                float videoTotalNum = 0;
                if (provinces.get(index) == null) return videoTotalNum;
                switch (dataType) {
                    case 0:
                        videoTotalNum = provinces.get(index).getVideoTotalNum();
                        break;
                    case 1:
                        videoTotalNum = provinces.get(index).getLiveTotalNum();
                        break;
                    case 2:
                        videoTotalNum = provinces.get(index).getCinemaTotalNum();
                        break;
                }
                return videoTotalNum;
            }

            @Override
            public float getLineWidth(int groupPosition) {
                return 2.0f;
            }

            @Override
            public float getValueTextSize(int groupPosition) {
                return 10.0f;
            }

        };

    }

    /**
     * Index order must stay aligned with the stack order built in getBarEntries, since segment i
     * takes colour i.
     */
    private int[] getColors() {
        return new int[]{
                mContext.getResources().getColor(R.color.sol_dmr_blue),
                mContext.getResources().getColor(R.color.sol_dmr_yellow),
                mContext.getResources().getColor(R.color.sol_dmr_green)
        };
    }
}
