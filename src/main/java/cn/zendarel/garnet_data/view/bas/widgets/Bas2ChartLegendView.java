/*
 * A chart legend with three entries, inflated from a layout, each with a text label and a marker.
 * The second and third entries each choose between two markers, an image or a coloured line sign:
 * setIcon2 and setSign1Color replace each other, as do setIcon3 and setSign2Color. The third entry
 * shows only when setDescriptions gets a non-blank third label. Each setter returns this, so calls
 * can be chained.
 */
package cn.zendarel.garnet_data.view.bas.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.widgets.ChartLineSignView;

public class Bas2ChartLegendView extends LinearLayout {

    private ImageView icon1, icon2, icon3;
    private ChartLineSignView sign1, sign2;
    private TextView desc1, desc2, desc3;

    public Bas2ChartLegendView(Context context) {
        super(context);
        init(context);
    }

    public Bas2ChartLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Bas2ChartLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_include_bas2_chart_legend, this);
        this.icon1 = view.findViewById(R.id.sol_chart_legend_icon1_img);
        this.icon2 = view.findViewById(R.id.sol_chart_legend_icon2_img);
        this.icon3 = view.findViewById(R.id.sol_chart_legend_icon3_img);
        this.desc1 = view.findViewById(R.id.sol_chart_legend_des_tv1);
        this.desc2 = view.findViewById(R.id.sol_chart_legend_des_tv2);
        this.desc3 = view.findViewById(R.id.sol_chart_legend_des_tv3);
        this.sign1 = view.findViewById(R.id.sol_chart_legend_clview1);
        this.sign2 = view.findViewById(R.id.sol_chart_legend_clview2);
    }

    /**
     * A blank first or second label leaves the text the layout already has. A blank third label
     * hides the whole third entry. A non-blank third label shows both of its markers, so call
     * setIcon3 or setSign2Color afterwards to keep only one.
     */
    public Bas2ChartLegendView setDescriptions(String desc1, String desc2, String desc3) {
        if (TextUtil.isNotBlank(desc1)) {
            this.desc1.setText(desc1);
        }

        if (TextUtil.isNotBlank(desc2)) {
            this.desc2.setText(desc2);
        }

        if (TextUtil.isNotBlank(desc3)) {
            this.desc3.setText(desc3);
            this.icon3.setVisibility(VISIBLE);
            this.sign2.setVisibility(VISIBLE);
            this.desc3.setVisibility(VISIBLE);
        } else {
            this.icon3.setVisibility(GONE);
            this.sign2.setVisibility(GONE);
            this.desc3.setVisibility(GONE);
        }

        return this;
    }

    /**
     * Shows the image marker for the second entry and hides sign1, its line-sign alternative.
     */
    public Bas2ChartLegendView setIcon2(Drawable drawable) {
        this.icon2.setVisibility(VISIBLE);
        this.icon2.setImageDrawable(drawable);
        this.sign1.setVisibility(GONE);
        return this;
    }

    /**
     * The opposite of setIcon2: it colours and shows sign1 and hides the second entry's image.
     */
    public Bas2ChartLegendView setSign1Color(int color) {
        this.sign1.setColor(color);
        this.sign1.setVisibility(VISIBLE);
        this.icon2.setVisibility(GONE);
        return this;
    }

    public Bas2ChartLegendView setIcon3(Drawable drawable) {
        this.icon3.setVisibility(VISIBLE);
        this.icon3.setImageDrawable(drawable);
        this.sign2.setVisibility(GONE);
        return this;
    }

    /**
     * Hides the third entry's image in favour of the coloured sign2. Like setIcon3, it does not
     * change the third label's visibility.
     */
    public Bas2ChartLegendView setSign2Color(int color) {
        this.icon3.setVisibility(GONE);
        this.sign2.setVisibility(VISIBLE);
        this.sign2.setColor(color);
        return this;
    }

}
