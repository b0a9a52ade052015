/*
 * Adapter for a gallery strip whose entries come from PkUtils.getGalleryBeans, fetched again on
 * every count and item lookup. A "worldcup" entry at position 0 is drawn as an icon; every other
 * entry is drawn as a text title. setSelectedPosition marks one entry as selected and redraws: a
 * selected icon loses its padding, and a selected title grows and gains a shadow.
 */
package cn.zendarel.pk.view.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.view.bean.MGGalleryBean;
import cn.zendarel.tsg.pk.R;

public class GallerAdapter extends BaseAdapter {
    private Context mContext;
    private int selectedPosition;
    private int padding;

    public GallerAdapter(Context mContext) {
        this.mContext = mContext;
        // Three dp in pixels, applied on all sides of the icon only while it is not selected.
        this.padding = PkUtils.dpToPx(this.mContext, 3);
    }

    public MGGalleryBean getBean(int position) {
        return PkUtils.getGalleryBeans(mContext).get(position);
    }

    @Override
    public int getCount() {
        return PkUtils.getGalleryBeans(mContext).size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift whenever the bean list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        try {
            MGGalleryBean bean = this.getBean(position);
            if (position == 0 && "worldcup".equals(bean.type)) {//特殊处理

                // A recycled view whose root is a TextView cannot hold the icon, so the icon
                // layout is inflated instead. Any other non-null convertView is reused as is.
                if(null == itemView || itemView instanceof TextView) {
                    itemView = LayoutInflater.from(this.mContext).inflate(R.layout.mg_pk_gallery_item_iv, (ViewGroup)null);
                }

                ImageView iconView = (ImageView) itemView.findViewById(R.id.mg_pk_gallery_item_iv);
                if(this.selectedPosition == position) {
                    iconView.setPadding(0, 0, 0, 0);
                } else {
                    iconView.setPadding(this.padding, this.padding, this.padding, this.padding);
                }
            } else {// title

                // A recycled ImageView root is replaced by a fresh title layout, and the fresh
                // view gets a GalleryHolder tag. The getTag cast below relies on that tag.
                if(null == itemView || itemView instanceof ImageView) {
                    itemView = LayoutInflater.from(this.mContext).inflate(R.layout.mg_pk_gallery_item, (ViewGroup)null);
                    GallerAdapter.GalleryHolder newHolder = new GallerAdapter.GalleryHolder();
                    newHolder.titleView = (TextView)itemView.findViewById(R.id.mg_pk_gallery_item_tv);
                    itemView.setTag(newHolder);
                }

                GallerAdapter.GalleryHolder holder = (GallerAdapter.GalleryHolder)itemView.getTag();
                holder.titleView.setText(bean.title);
                if(this.selectedPosition == position) {
                    // Selected title: 16 dip text with a shadow of radius 6 offset by 2,2. Other
                    // titles: 13 dip text with a zero-radius shadow.
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    holder.titleView.setShadowLayer(6.0F, 2.0F, 2.0F, 537002498);
                } else {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                    holder.titleView.setShadowLayer(0.0F, 0.0F, 0.0F, 131586);
                }
            }
        } catch (Exception e) {
            // On failure the view is returned as it stood when the exception was thrown, which may
            // be the untouched convertView.
            PkLog.logException(e);
        }

        return itemView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows, so both the previously selected entry and the new one update their
        // styling.
        this.notifyDataSetChanged();
    }

    class GalleryHolder {
        TextView titleView;
    }
}
