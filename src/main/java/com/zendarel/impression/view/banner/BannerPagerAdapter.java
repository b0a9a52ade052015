package com.zendarel.impression.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendarel.impression.bean.BannerItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's pages: one picture per item (style 2: a report card), repeated endlessly when there is more than one.
 */
class BannerPagerAdapter extends PagerAdapter {
    private final BannerViewPager banner;
    private List<BannerItemBean> data = new ArrayList<>();
    private int style;

    BannerPagerAdapter(BannerViewPager banner) {
        this.banner = banner;
    }

    void setData(List<BannerItemBean> data, int style) {
        this.data = data;
        this.style = style;
        notifyDataSetChanged();
    }

    List<BannerItemBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItemBean item = data.get(position % data.size());
        View imageView;
        if (style == 2) {   // a report card: cover, video mark, name and date (its caller gives no image loader)
            BannerCardView card = new BannerCardView(container.getContext());
            card.bindData(item.getImg(), item.isVideo(), item.getTitle(), item.getDate());
            imageView = card;
        } else {
            imageView = new ImageView(container.getContext());
            ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.loadImage(container.getContext(), (ImageView) imageView, item.getImg());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner.dispatchItemClick(v);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
