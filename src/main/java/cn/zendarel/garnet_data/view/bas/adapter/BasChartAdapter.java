package cn.zendarel.garnet_data.view.bas.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.zendarel.garnet_data.bean.bas.ActiveItemValue;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.MonthlyOrder;
import cn.zendarel.garnet_data.bean.bas.news.PayItem;
import cn.zendarel.garnet_data.bean.bas.news.PayItemType;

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
 * The chart layout depends on chartType. Types 1, 2 and 4 draw one bar per item. Types 8, 16 and
 * 32 stack the phone and tourist active data. Types 64, 128 and 256 stack pay item types 1 and 2
 * and add a total line from item type 3. Types 512, 1024 and 2048 draw monthly order counts. Any
 * other value falls back to a single bar from getValue.
 */
public class BasChartAdapter extends CombinedChartBuilder {
    private int chartType;
    private Context mContext;
    private List<BasAppData> items;

    public BasChartAdapter(Context context, int type) {
        this.chartType = type;
        mContext = context;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole list, so data must not be null.
     */
    public void setData(List<BasAppData> data) {
        items.clear();
        items.addAll(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * initType runs before every read, so the returned value always reflects this adapter's
     * chartType.
     */
    public float getValue(int position) {
        BasAppData basAppData = items.get(position);
        basAppData.initType(chartType);
        return basAppData.getValue();
    }


    @Override
    public String getLabel(int position) {
        return items.get(position).getAppName();
    }


    @Override
    public YAxisValueFormatter getValueFormatter() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                // Only type 4 is shown as a percentage. Every other type goes through dataDeal.
                if (chartType == 1) {
                    return MiguDataUtil.dataDeal(value) ;
                } else if (chartType == 2) {
                    return MiguDataUtil.dataDeal(value);
                } else if (chartType == 4) {
                    return MiguDataUtil.toPercent(value);
                } else {
                    return MiguDataUtil.dataDeal(value);
                }
            }
        };
    }

    @Override
    public YAxisValueFormatter getRightValueFormatter() {
        return null;
    }

    @Override
    protected int getMaxVisibleXRange() {
        return 8;
    }

    @Override
    public BarDataSource getBarDataSource() {
        return new BarDataSource() {
            @Override
            public int groupCount() {
                return 1;
            }

            @Override
            public BarEntry[] getBarEntries(int position) {
                // types 8 to 256 stack two series per bar, item types 1 and 2
                if (chartType == 1 || chartType == 2 || chartType == 4) {
                    return new BarEntry[]{
                            new BarEntry(new float[]{getValue(position)}, position)
                    };
                } else if (chartType == 8) {
                    // A missing phone or tourist part counts as 0 in the stack, but getActiveData
                    // itself must not be null.
                    ActiveItemValue value = items.get(position).getActiveData();
                    float phone = value.getPhoneType() != null ? value.getPhoneType().getActiveUsers() : 0;
                    float pc = value.getTourist() != null ? value.getTourist().getActiveUsers() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{phone, pc}, position)
                    };
                } else if (chartType == 16) {
                    ActiveItemValue value = items.get(position).getActiveData();
                    float phone = value.getPhoneType() != null ? value.getPhoneType().getCoreUsers() : 0;
                    float pc = value.getTourist() != null ? value.getTourist().getCoreUsers() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{phone, pc}, position)
                    };
                } else if (chartType == 32) {
                    ActiveItemValue value = items.get(position).getActiveData();
                    float phone = value.getPhoneType() != null ? value.getPhoneType().getPv() : 0;
                    float pc = value.getTourist() != null ? value.getTourist().getPv() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{phone, pc}, position)
                    };
                } else if (chartType == 64) {
                    // Item type 1 is the first stack segment and type 2 the second, matching the
                    // two colours in getBarColors.
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType phone = payItem.getItemTypeByType(1);
                    PayItemType pc = payItem.getItemTypeByType(2);
                    float t1 = phone != null ? phone.getPayUsers() : 0;
                    float t2 = pc != null ? pc.getPayUsers() : 0;

                    return new BarEntry[]{
                            new BarEntry(new float[]{t1, t2}, position)
                    };
                } else if (chartType == 128) {
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType phone = payItem.getItemTypeByType(1);
                    PayItemType pc = payItem.getItemTypeByType(2);
                    float t1 = phone != null ? phone.getPayTimes() : 0;
                    float t2 = pc != null ? pc.getPayTimes() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{t1, t2}, position)
                    };
                } else if (chartType == 256) {
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType phone = payItem.getItemTypeByType(1);
                    PayItemType pc = payItem.getItemTypeByType(2);
                    float t1 = phone != null ? phone.getFee() : 0;
                    float t2 = pc != null ? pc.getFee() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{t1, t2}, position)
                    };
                } else if (chartType == 512) {
                    MonthlyOrder monthlyOrder = items.get(position).getMonthlyData();
                    // The count is cut to an int before plotting. If monthly data exists,
                    // getOrderUsers must not return null.
                    float adds = monthlyOrder != null ? monthlyOrder.getOrderUsers().intValue() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{adds}, position)
                    };
                } else if (chartType == 1024) {
                    MonthlyOrder monthlyOrder = items.get(position).getMonthlyData();
                    float adds = monthlyOrder != null ? monthlyOrder.getUnsubscribeUsers().intValue() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{adds}, position)
                    };
                } else if (chartType == 2048) {
                    MonthlyOrder monthlyOrder = items.get(position).getMonthlyData();
                    float adds = monthlyOrder != null ? monthlyOrder.getAddUsers().intValue() : 0;
                    return new BarEntry[]{
                            new BarEntry(new float[]{adds}, position)
                    };
                } else {
                    return new BarEntry[]{
                            new BarEntry(new float[]{getValue(position)}, position)
                    };
                }
            }

            @Override
            public String getStackLabel(int position) {
                return "";
            }

            @Override
            public int[] getBarColors(int dataSetIndex) {
                // The number of colours matches the number of segments: one for single bars, two
                // for the stacked types.
                if (chartType == 1 || chartType == 2 || chartType == 4) {
                    return new int[]{
                            mContext.getResources().getColor(R.color.sol_histogram_color_0)
                    };
                } else if (chartType == 8 || chartType == 16
                        || chartType == 32 || chartType == 64
                        || chartType == 128 || chartType == 256) {
                    return new int[]{
                            mContext.getResources().getColor(R.color.sol_histogram_color_0),
                            mContext.getResources().getColor(R.color.sol_histogram_color_1)
                    };
                } else {
                    return new int[]{
                            mContext.getResources().getColor(R.color.sol_histogram_color_0)
                    };
                }

            }

            @Override
            public int getValueTextColor(int dataSetIndex) {
                return Color.WHITE;
            }

            @Override
            public ValueFormatter getFormatter(int dataSetIndex) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        if (chartType == 1) {
                            return MiguDataUtil.dataDeal(value);
                        } else if (chartType == 2) {
                            return MiguDataUtil.dataDeal(value);
                        } else if (chartType == 4) {
                            return MiguDataUtil.toPercent(value);
                        } else if (chartType == 8 || chartType == 16
                                || chartType == 32 || chartType == 64
                                || chartType == 128 || chartType == 256) {
                            // Stacked segments show no value text. The total line carries the
                            // number instead.
                            return "";
                        } else {
                            return MiguDataUtil.dataDeal(value);
                        }
                    }
                };
            }
        };
    }


    // largest total over all items, used to lift the total line above the bars
    private float getMax() {
        // Starting at 0 means an empty list, or one with only negative values, yields 0.
        float max = 0;
        for (int i = 0; i < getCount(); i++) {
            // Starts from the item's own value so that items without a total still count. For the
            // pay types, item type 3 holds the total.
            float d = getValue(i);
            if (chartType == 8) {
                ActiveItemValue activeData = items.get(i).getActiveData();
                if (activeData.getAll() != null) {
                    d = activeData.getAll().getActiveUsers();
                }
            } else if (chartType == 16) {
                ActiveItemValue activeData = items.get(i).getActiveData();
                if (activeData.getAll() != null) {
                    d = activeData.getAll().getCoreUsers();
                }
            } else if (chartType == 32) {
                ActiveItemValue activeData = items.get(i).getActiveData();
                if (activeData.getAll() != null) {
                    d = activeData.getAll().getPv();
                }
            } else if (chartType == 64) {
                PayItem payItem = items.get(i).getPayData();
                PayItemType payItemType = payItem.getItemTypeByType(3);
                if (payItemType != null) {
                    d = payItemType.getPayUsers();
                }
            } else if (chartType == 128) {
                PayItem payItem = items.get(i).getPayData();
                PayItemType payItemType = payItem.getItemTypeByType(3);
                if (payItemType != null) {
                    d = payItemType.getPayTimes();
                }
            } else if (chartType == 256) {
                PayItem payItem = items.get(i).getPayData();
                PayItemType payItemType = payItem.getItemTypeByType(3);
                if (payItemType != null) {
                    d = payItemType.getFee();
                }
            }
            if (d > max) {
                max = d;
            }
        }
        return max;
    }

    @Override
    public LineDataSource getLineDataSource() {
        // Only the stacked types get a total line. Every other type returns null and draws bars
        // only.
        if (!(chartType == 8 || chartType == 16
                || chartType == 32 || chartType == 64
                || chartType == 128 || chartType == 256)) {
            return null;
        }
        // Worked out once when the source is built. After setData, call this method again so the
        // lift matches the new data.
        final float maxValue = getMax();
        return new LineDataSource() {
            @Override
            public int getDataSetCount() {
                return 1;
            }

            @Override
            public boolean isDrawValues(int position) {
                return true;
            }

            @Override
            public int getCircleSize(int position) {
                return 3;
            }

            @Override
            public float getCircleRadius(int position) {
                // Radius 0 means the points draw no visible circle.
                return 0;
            }

            @Override
            public int getCircleColor(int position) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public int getLineColor(int position) {
                return mContext.getResources().getColor(R.color.sol_histogram_color_2);
            }

            @Override
            public String getLabel(int position) {
                if (chartType == 8 || chartType == 16
                        || chartType == 32) {
                    return mContext.getString(R.string.sol_bas_number_type_all);
                } else if (chartType == 64 || chartType == 128 ||
                        chartType == 256) {
                    return mContext.getString(R.string.sol_bas_number_count_all);
                }
                return "";
            }

            @Override
            public ValueFormatter getFormatter(int dataSetIndex) {
                return new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                        // Removes the lift added in getValue so the label shows the real total.
                        // With a max of 1000, a point drawn at 1100 reads as 1000.
                        return MiguDataUtil.dataDeal(value - maxValue * 0.1f);
                    }
                };
            }

            @Override
            public float getValue(int position, int dataSetPosition) {
                // If an item has no total, the line falls back to the item's own value.
                float value = BasChartAdapter.this.getValue(position);
                if (chartType == 8) {
                    ActiveItemValue activeData = items.get(position).getActiveData();
                    value = activeData.getAll() != null ? activeData.getAll().getActiveUsers() : value;
                } else if (chartType == 16) {
                    ActiveItemValue activeData = items.get(position).getActiveData();
                    value = activeData.getAll() != null ? activeData.getAll().getCoreUsers() : value;
                } else if (chartType == 32) {
                    ActiveItemValue activeData = items.get(position).getActiveData();
                    value = activeData.getAll() != null ? activeData.getAll().getPv() : value;
                } else if (chartType == 64) {
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType payItemType = payItem.getItemTypeByType(3);
                    if (payItemType != null) {
                        value = payItemType.getPayUsers();
                    }
                } else if (chartType == 128) {
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType payItemType = payItem.getItemTypeByType(3);
                    if (payItemType != null) {
                        value = payItemType.getPayTimes();
                    }
                } else if (chartType == 256) {
                    PayItem payItem = items.get(position).getPayData();
                    PayItemType payItemType = payItem.getItemTypeByType(3);
                    if (payItemType != null) {
                        value = payItemType.getFee();
                    }
                }
                // Lifts every point by a tenth of the largest total so the line sits above the
                // bars. With a max of 1000, 100 is added.
                return value + maxValue * 0.1f;
            }

            @Override
            public float getLineWidth(int position) {
                return 2;
            }

            @Override
            public float getValueTextSize(int position) {
                return 10;
            }
        };
    }

}
