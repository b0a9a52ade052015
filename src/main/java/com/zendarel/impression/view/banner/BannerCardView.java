/*
 * Card for one banner entry: it inflates a layout with a main image, a video-mark icon and two
 * text lines, and bindData loads the image URL with Glide and fills the texts. All three
 * constructors run the same initView, so the card works both from code and from XML inflation.
 */
package com.zendarel.impression.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;

public class BannerCardView extends LinearLayout {
    private ImageView mainImageView;
    private ImageView videoSignView;
    private TextView infoView;
    private TextView timeView;
    private Context mContext;

    public BannerCardView(Context context) {
        super(context);
        initView(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View root = View.inflate(context, R.layout.sol_item_banner_card_view, this);
        mainImageView = root.findViewById(R.id.sol_img_banner_card_view_main);
        videoSignView = root.findViewById(R.id.sol_img_banner_card_view_video_sign);
        infoView = root.findViewById(R.id.sol_tv_banner_card_view_info);
        timeView = root.findViewById(R.id.sol_tv_banner_card_view_time);
    }

    /**
     * Gives callers the main ImageView, for example to attach listeners or run their own loading.
     */
    public ImageView getMainImg() {
        return mainImageView;
    }

    public void bindData(String url, boolean isPic, String info, String time) {
        // The same placeholder drawable is shown while loading and when loading fails, so a bad
        // URL leaves the placeholder in place.
        Glide.with(mContext).load(url).placeholder(R.mipmap.sol_ic_migu_image_holder).error(R.mipmap.sol_ic_migu_image_holder).into(mainImageView);

        // The mark is shown when isPic is true and removed from layout (GONE) when it is false.
        videoSignView.setVisibility(isPic ? VISIBLE : GONE);
        infoView.setText(info);
        timeView.setText(time);
    }
}
