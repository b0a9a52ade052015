/*
 * Lays out a list of AutoChangeLineBean items as clickable text cells in horizontal rows stacked
 * inside this LinearLayout. The constructors first resolve the default text color, then let XML
 * attributes override cell height, color and size, and setView reads those values for every cell
 * it builds. Each cell's width is a fraction of the screen width. Cells are held in a buffer until
 * a row is full or the list ends, then wrapped in a horizontal LinearLayout and appended. Clicks
 * go to UEMAgent.onClick and then to the listener set by setOnAutoChangeLineViewListener, which
 * gets the item name and its index.
 */
package com.zendarel.impression.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.AutoChangeLineBean;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLineView extends LinearLayout {
    private Context mContext;
    /**
     * Cell height in dp from the attribute; 0, the default, makes setView use WRAP_CONTENT
     * instead.
     */
    private int lineHeight;
    /**
     * Passed to TextView.setTextSize, which treats the value as sp.
     */
    private int textSize = 15;
    // 文字颜色
    private int mTextColor = R.color.sol_text_prominent;
    /**
     * Null until set; while null, clicks are only reported to UEMAgent.
     */
    private OnItemClickListener listener;

    public AutoChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before parseAttributes so that an XML textColor overrides the resource default
        // instead of being overwritten by it.
        init(context);
        parseAttributes(context, attrs);
    }

    public AutoChangeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        parseAttributes(context, attrs);
    }

    public void setOnAutoChangeLineViewListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(String name, int whichOne);
    }

    private void init(Context context) {
        mContext = context;
        mTextColor = ContextCompat.getColor(context, R.color.sol_text_prominent);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sol_AutoChangeLineView);
            if (ta != null) {
                // Only attributes actually set in XML are visited, so unset ones keep the field
                // defaults.
                int count = ta.getIndexCount();
                int index = 0;
                for (int i = 0; i < count; i++) {
                    index = ta.getIndex(i);
                    if (index == R.styleable.sol_AutoChangeLineView_sol_aclv_textContainerHeight) { // item的高
                        lineHeight = ta.getInteger(index, 0);
                    } else if (index == R.styleable.sol_AutoChangeLineView_sol_aclv_textColor) { // 文字颜色
                        // The value is read with getInteger and used directly as the color int.
                        mTextColor = ta.getInteger(index, ContextCompat.getColor(context, R.color.sol_text_prominent));
                    } else if (index == R.styleable.sol_AutoChangeLineView_sol_aclv_textSize) { // 文字大小
                        textSize = ta.getInteger(index, 15);
                    }
                }
                ta.recycle();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setView(final List<AutoChangeLineBean> datas) {
        LinearLayout.LayoutParams itemTopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int sum = 0;
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            int itemHeight = lineHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:AndroidUtils.dp2px(lineHeight);
            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
            // sum counts the cells buffered for the current row.
            sum++;
            int screenWidth = AndroidUtils.getScreenWidthByContext(mContext);
            // Example with a screen width of 1080: 2 items get 540 each, 4 items get 270, and 3 or
            // 5+ items get 360, giving rows of 2, 4 and 3 cells.
            if (datas.size() < 3) {
                itemParams.width = screenWidth / datas.size();
            } else if (datas.size() == 4) {
                itemParams.width = screenWidth / 4;
            } else {
                itemParams.width = screenWidth / 3;
            }
            final View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.sol_item_auto_change_line, null);
            final TextView textView = (TextView) itemLayout.findViewById(R.id.sol_tv_auto_change_line);
            View view = itemLayout.findViewById(R.id.sol_view_auto_change_line);
            // The divider starts hidden and is shown only for items whose showRightDividerLine is
            // set.
            view.setVisibility(View.GONE);
            // 左侧显示图标
            if (datas.get(i).showLeftDrawable) {
                textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, datas.get(i).leftDrawableId), null, null, null);
            }
            // 右侧显示分割线
            if (datas.get(i).showRightDividerLine) {
                view.setVisibility(View.VISIBLE);
            }
            textView.setTextColor(mTextColor);
            textView.setTextSize(textSize);
            textView.setText(datas.get(i).name);
            // The name is stored as the tag so the click handler can read it back from the clicked
            // view.
            textView.setTag(datas.get(i).name);
            // Copied into a final local so each listener keeps its own index.
            final int whichOne = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (listener != null){
                        listener.onItemClick(v.getTag().toString(), whichOne);
                    }
                }
            });
            itemLayout.setLayoutParams(itemParams);
            views.add(itemLayout);

            // A row is full when the buffered count equals cells-per-row; e.g. 1080 / 360 == 3
            // flushes after the third cell, and sum restarts at 0.
            if (screenWidth / itemParams.width == sum) {
                LinearLayout topLayout = new LinearLayout(mContext);
                topLayout.setOrientation(LinearLayout.HORIZONTAL);
                topLayout.setLayoutParams(itemTopParams);
                for (View v : views) {
                    topLayout.addView(v);
                }
                addView(topLayout);
                views.clear();
                sum = 0;
            } else if (!views.isEmpty() && i == datas.size() - 1) {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(itemTopParams);
                for (View view1 : views) {
                    layout.addView(view1);
                }
                addView(layout);
                views.clear();
            }
        }
    }

}
