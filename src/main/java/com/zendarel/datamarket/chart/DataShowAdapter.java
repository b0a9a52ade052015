/*
 * Adapter filling the rows of the data-show list: each row shows a key with a trailing colon, a
 * value reformatted when it parses as a number, and a coloured dot. Rows are recycled through a
 * Holder kept in the view's tag, and updateData swaps the list and asks the ListView to redraw.
 */
package com.zendarel.datamarket.chart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.view.CirclePointView;

import java.util.List;

/**
 * 表格区域数据展示
 */
public class DataShowAdapter extends BaseAdapter{
    private Context context;
    private List<DataShowBean> list;
    public DataShowAdapter(Context context , List<DataShowBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A new row inflates its layout once and caches its three child views in a Holder; a
        // recycled row reuses the Holder from its tag, skipping the lookups.
        Holder holder;
        if(contentView == null){
            holder = new Holder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.dm_item_data_show, null);
            holder.colorPointIv = (CirclePointView)contentView.findViewById(R.id.dm_color_point_iv);
            holder.dataKeyTv = (TextView) contentView.findViewById(R.id.data_key_tv);
            holder.dataValueTv = (TextView) contentView.findViewById(R.id.data_value_tv);
            contentView.setTag(holder);
        } else {
            holder = (Holder)contentView.getTag();
        }
        DataShowBean bean = list.get(position);
        // An empty key or value clears the text, so a recycled row does not keep the text of the
        // item it showed before.
        if (!TextUtils.isEmpty(bean.getDataKey())){
            holder.dataKeyTv.setText(bean.getDataKey()+ ":");
        }else {
            holder.dataKeyTv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getDataValue())){
            String exchangeData = bean.getDataValue();
            // Numeric text such as "1234.5" is parsed and passed to DataUtil.exchangeDigitsData
            // for display; text that is not a number, such as "N/A", is shown unchanged.
            try{
                float value = Float.parseFloat(bean.getDataValue());
                exchangeData = DataUtil.exchangeDigitsData(value);
            }catch (NumberFormatException e){
                exchangeData = bean.getDataValue();
            }
            holder.dataValueTv.setText(exchangeData);
        }else {
            holder.dataValueTv.setText("");
        }
        // A colour of 0 hides the dot with INVISIBLE, which keeps its space, so keys stay aligned
        // across rows.
        int color = bean.getColor();
        if (color != 0){
            holder.colorPointIv.setVisibility(View.VISIBLE);
            holder.colorPointIv.setColor(bean.getColor());
        }else {
            holder.colorPointIv.setVisibility(View.INVISIBLE);
        }
        return contentView;
    }
    /**
     * The adapter keeps the given list itself rather than a copy, so later changes to that list
     * show on the next redraw.
     */
    public void updateData(List<DataShowBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    class Holder{
        CirclePointView colorPointIv;
        TextView dataKeyTv;
        TextView dataValueTv;
    }
}
