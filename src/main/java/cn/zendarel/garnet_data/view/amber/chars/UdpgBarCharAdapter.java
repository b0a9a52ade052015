package cn.zendarel.garnet_data.view.amber.chars;

import android.content.Context;

import cn.zendarel.garnet_data.bean.amber.LinesBean;

import com.github.mikephil.charting_old.components.YAxis;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.charts.style.MultiColorBarDataBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar data built from LinesBean items, using each item's value and display name.
 */
public class UdpgBarCharAdapter extends MultiColorBarDataBuilder {
    private Context mContext;
    private List<LinesBean> lines;

    public UdpgBarCharAdapter(Context context) {
        this.mContext = context;
        lines = new ArrayList<>();
    }

    public void addLines(List<LinesBean> ls) {
        // Appends to the existing items and never clears them, so calling this twice shows the
        // items twice. Passing null throws.
        lines.addAll(ls);
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public float getValue(int index) {
        return lines.get(index).getValue();
    }

    @Override
    public String getLabel(int index) {
        return lines.get(index).getDisplayName();
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting_old.utils.ViewPortHandler viewPortHandler) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    public int[] getColors() {
        // A single color is returned for every bar.
        return new int[]{mContext.getResources().getColor(R.color.sol_bar_item_color)};
    }

    @Override
    public YAxisValueFormatter getAxisLimit() {
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return MiguDataUtil.dataDeal(value);
            }
        };
    }

    @Override
    protected int getVisibleCount() {
        // Fixed at 6 whatever getCount returns.
        return 6;
    }
}
