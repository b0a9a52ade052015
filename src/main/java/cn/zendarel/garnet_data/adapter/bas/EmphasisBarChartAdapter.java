/*
 * Keeps its own copy of a list of chart beans and derives from them the distinct show types,
 * compared without regard to case. setData replaces the earlier contents and recomputes the show
 * types in one step. The context, index, bar groups and labels are only stored or created empty
 * here.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;

import cn.zendarel.garnet_data.bean.bas.BasShowType;
import cn.zendarel.garnet_data.bean.bas.second.EmphasisClientChartBean;

import com.github.mikephil.charting_old.data.BarEntry;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartBase;

import java.util.ArrayList;
import java.util.List;

public class EmphasisBarChartAdapter extends ChartBase {

    private List<EmphasisClientChartBean> beans;
    private List<List<BarEntry>> barGroups;
    private List<String> labels;
    private Context mContext;
    private int index;
    private List<String> showTypes;

    public EmphasisBarChartAdapter(Context context, int index) {

        this.index = index;
        this.mContext = context;
        beans = new ArrayList<>();
        barGroups = new ArrayList<>();
        labels = new ArrayList<>();

    }

    /**
     * Copies the given beans into the adapter's own list, so later changes to the caller's list do
     * not reach it. A null argument throws at addAll.
     */
    public void setData(List<EmphasisClientChartBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        this.showTypes = extractShowTypes(beans);
    }

    /**
     * Collects the distinct non-empty show types of all beans, compared case-insensitively.
     */
    public static List<String> extractShowTypes(List<EmphasisClientChartBean> beans) {
        List<String> showTypes = new ArrayList<>();

        for (EmphasisClientChartBean bean : beans) {
            if (bean.getList() != null && bean.getList().size() > 0) {
                List<BasShowType> lists = bean.getList();

                for (BasShowType list : lists) {
                    if (!TextUtil.isEmpty(list.showType)) {
                        // isHas stays true until a type already collected matches, ignoring case,
                        // and only then becomes false. For example, Web, web, APP gives [Web,
                        // APP]; the first spelling seen is kept.
                        boolean isHas = true;

                        if (!showTypes.isEmpty()) {
                            for (String type : showTypes) {
                                // toLowerCase uses the default locale. Each new type is compared
                                // with every type collected so far, so the work grows with the
                                // square of the number of distinct types.
                                if (type.toLowerCase().equals(list.showType.toLowerCase())) {
                                    isHas = false;
                                    break;
                                }
                            }
                        }

                        if (isHas) {
                            showTypes.add(list.showType);
                        }
                    }
                }
            }
        }

        return showTypes;
    }


}
