/*
 * Displays one metric card: a title, a value, a change ratio with an up or down arrow, a data date
 * and a tip icon that opens a dialog. Each of the three constructors ends in initView, which
 * inflates the layout into this view, finds the child views and wires the tip click. setSingleData
 * then fills the card from a SingleBannerDataBean. mTipStr links the two: setSingleData writes it
 * and the click listener reads it.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.SingleBannerDataBean;
import com.zendarel.datamarket.common.Constant;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.view.TipDialog;
import com.zendarel.uem.amberio.UEMAgent;

public class SingleDataView extends RelativeLayout {

    //上下文
    private Context mContext;

    //标题
    private TextView mTitleTv;

    //提示说明
    private ImageView mTipIv;

    //内容
    private TextView mContentTv;

    //浮动比
    private ImageView mRatioIv;
    private TextView mRatioTv;

    //数据时间
    private TextView mDateTv;

    //下述浮动
    private TextView mRatioTitleTv;

    //提示说明
    private String mTipStr;

    //提示弹出框
    private TipDialog mTipDialog;

    public SingleDataView(Context context) {
        super(context);
        initView(context);
    }

    public SingleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext=context;
        // One dialog is created per card and reused for every tip click.
        mTipDialog=new TipDialog(mContext);
        // Passing this as the root attaches the inflated children to this RelativeLayout, so the
        // returned view is this card and the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_single_data_banner, this);
        mTitleTv=view.findViewById(R.id.dm_title_tv);
        mTipIv=view.findViewById(R.id.dm_tip_iv);
        mContentTv=view.findViewById(R.id.dm_content_tv);
        mRatioIv=view.findViewById(R.id.dm_ratio_iv);
        mRatioTv=view.findViewById(R.id.dm_ratio_tv);
        mDateTv=view.findViewById(R.id.dm_date_tv);
        mRatioTitleTv=view.findViewById(R.id.dm_ratio_title_tv);

        //点击弹出提示
        mTipIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // With no tip set, a click is only recorded and no dialog opens.
                if(!TextUtils.isEmpty(mTipStr)){
                    mTipDialog.show(mTipStr, 0);
                }
            }
        });
    }


    /**
     * 设置数据
     * @param mSingleBannerDataBean
     */
    public void setSingleData(SingleBannerDataBean mSingleBannerDataBean) {
        // The title is shown as name and title joined by a hyphen. For example, name "Active" and
        // title "DAU" give "Active-DAU". An empty title leaves the previous text in place.
        if(!TextUtils.isEmpty(mSingleBannerDataBean.getTitle())){
            mTitleTv.setText(mSingleBannerDataBean.getName()+"-"+mSingleBannerDataBean.getTitle());
        }
        if(!TextUtils.isEmpty(mSingleBannerDataBean.getTip())){
            // A non-empty tip replaces the stored one; an empty tip keeps whatever an earlier call
            // stored.
            mTipStr=mSingleBannerDataBean.getTip();
        }
        if(!TextUtils.isEmpty(mSingleBannerDataBean.getDate())){
            mDateTv.setText(getResources().getString(R.string.dm_data_date)+mSingleBannerDataBean.getDate());
        }

        // Retain cards hide the ratio, its arrow and its heading, because their value is already a
        // percentage.
        if(mSingleBannerDataBean.getType()!=Constant.DM_BANNER_RETAIN){
            mRatioTv.setText(mSingleBannerDataBean.getRatio()+"%");
            //浮动为正
            if(mSingleBannerDataBean.getRatio()>0){
                mRatioIv.setImageResource(R.drawable.dm_rise_arrow);
            }else {
                mRatioIv.setImageResource(R.drawable.dm_fall_arrow);
            }
        }else {
            mRatioTv.setVisibility(View.GONE);
            mRatioIv.setVisibility(View.GONE);
            mRatioTitleTv.setVisibility(View.GONE);
        }

        // A value of 0 leaves the content text as it was.
        if(mSingleBannerDataBean.getValue()!=0){
            if(mSingleBannerDataBean.getType()!=Constant.DM_BANNER_RETAIN){
                // Other metrics are formatted by DataUtil.exchangeDigitsData, while retain values
                // print as they are with "%", for example 35 as "35%".
                mContentTv.setText(DataUtil.exchangeDigitsData(mSingleBannerDataBean.getValue()));
            }else {
                mContentTv.setText(mSingleBannerDataBean.getValue()+"%");
            }
        }
    }
}
