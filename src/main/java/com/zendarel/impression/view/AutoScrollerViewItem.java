/*
 * Builds one banner page. It inflates a layout that holds a background image, a centre image and a
 * horizontal RecyclerView of indicator dots. setBgImg fills the background, either from a URL
 * through Glide or with a default colour, and setLeftImgRes shows or hides the centre image.
 * setBannerSize sets the dot count that the inner IndicatorAdapter reports. setCurrentIndex passes
 * an index to the adapter, which gives the selected drawable to the dot at that index when rows
 * are bound.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 自定义ScrollView的一项的样式
 */
public class AutoScrollerViewItem extends LinearLayout {
    private View container;
    private ImageView bgImage;
    private ImageView centerImage;

    /**
     * Number of indicator dots; IndicatorAdapter.getItemCount reads this field on every call, so
     * it follows setBannerSize.
     */
    private int bannerSize = 1;
    private int currentIndex;
    private int indicatorSize = 2;
    private Context mContext;

    private RecyclerView indicatorList;
    private IndicatorAdapter indicatorAdapter;
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;

    public AutoScrollerViewItem(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollerViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated views to this LinearLayout, so the
        // findViewById lookups below search its new children.
        View parentView = inflate(context, R.layout.sol_item_tsg_autos_viewpager_pic, this);
        container = parentView.findViewById(R.id.sol_scroller_item_container);
        centerImage = (ImageView) parentView.findViewById(R.id.sol_centerImage);
        indicatorList = (RecyclerView) parentView.findViewById(R.id.sol_scroller_item_indictor);
        indicatorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Both drawables are loaded once and shared by every dot the adapter binds.
        unselectedDrawable = context.getResources().getDrawable(R.drawable.sol_shape_indicator_unselected);
        selectedDrawable = context.getResources().getDrawable(R.drawable.sol_shape_indicator_selected);
        indicatorAdapter = new IndicatorAdapter();
        indicatorList.setAdapter(indicatorAdapter);
        bgImage = (ImageView) parentView .findViewById(R.id.sol_bgImage);
    }

    public ImageView getScrollerImg() {
        return centerImage;
    }

    /**
     * The value -1 means no image: the centre view becomes GONE and takes no space. Any other
     * value is used as a drawable resource id and makes the view visible again.
     */
    public void setLeftImgRes(int res) {
        if(res !=-1){
            centerImage.setVisibility(View.VISIBLE);
            centerImage.setImageResource(res);
        }else{
            centerImage.setVisibility(View.GONE);
        }
    }

    public View getContainer(){
        return container;
    }

    /**
     * Its own position field, set through setCurrentIndex, is compared with each bound row's
     * position to pick the selected or unselected drawable.
     */
    private class IndicatorAdapter extends RecyclerView.Adapter {
        int position = 0;
        int itemMargin = 10;

        public void setPosition(int position) {
            this.position = position;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            // Each dot is 12 by 12 pixels; with margins of 10 on three sides and 15 at the bottom
            // it occupies 32 by 37 pixels.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(12, 12);
            layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin + 5);
            imageView.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            ImageView itemView = (ImageView) holder.itemView;
            itemView.setImageDrawable(this.position == position ? selectedDrawable : unselectedDrawable);
        }

        @Override
        public int getItemCount() {
            return bannerSize;
        }
    }

    public ImageView getBgImg() {
        return bgImage;
    }

    /**
     * A non-blank URL is loaded by Glide with the default banner colour as placeholder. A blank
     * one only paints that colour as the view background and leaves any image already set on the
     * view in place.
     */
    public void setBgImg(String imageUrl) {
        if(TextUtil.isNotBlank(imageUrl)){
            // url based image
            Glide.with(mContext)
                    .load(imageUrl).placeholder(R.color.sol_banner_default_bg)
                    .into(bgImage);
        }else {
            bgImage.setBackgroundColor(getResources().getColor(R.color.sol_banner_default_bg));

        }
    }

    /**
     * The row is made visible first and then hidden for a size of 1 or less, so a later call with
     * a larger size shows it again; for example, 3 gives three dots, while 1 or 0 hides the row.
     */
    public void setBannerSize(int size) {
        bannerSize = size;
        indicatorList.setVisibility(VISIBLE);
        if (bannerSize <= 1) {
            indicatorList.setVisibility(GONE);
        }
    }

    /**
     * The adapter uses this index in onBindViewHolder, so a dot's drawable reflects it from the
     * next time that row is bound.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        indicatorAdapter.setPosition(currentIndex);
    }

    public void setIndicatorSize(int scale) {
        indicatorSize = scale;
    }
}
