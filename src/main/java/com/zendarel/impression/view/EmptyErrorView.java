/*
 * Shows the state of a network request in an inflated layout with description text, a loading bar,
 * a refresh button and an error image. initAttributes reads the images, text colour and vertical
 * bias from XML, falls back to bundled images, and starts in the loading state. setState switches
 * between six fixed states; for states 2, 3, 4 and 6, a string set beforehand replaces the default
 * text. updateViews lets the caller choose each part directly, and the click setters attach
 * listeners to the refresh button and the description.
 */
package com.zendarel.impression.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;

/**
 * 用于显示网络请求中的状态
 */
public class EmptyErrorView extends LinearLayout {
    private Drawable emptyDrawable;
    private Drawable netErrorDrawable;
    private Drawable serverErrorDrawable;
    private TextView descriptionText;
    private ProgressBar loadingBar;
    private TextView refreshButton;
    private ImageView errorImage;
    private float verticalBias;
    private String noDataStr;
    private String serverErrorStr;
    private String netErrorStr;

    /**
     * The image setters only store the drawable; the shown image changes at the next setState that
     * uses it.
     */
    public void setmEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    public void setmNetErrorDrawable(Drawable netErrorDrawable) {
        this.netErrorDrawable = netErrorDrawable;
    }

    public void setmServiceErrorDrawable(Drawable serverErrorDrawable) {
        this.serverErrorDrawable = serverErrorDrawable;
    }

    /**
     * Read by setState(3); null or empty keeps the default no-data text.
     */
    public void setNodataStr(String str){
        noDataStr = str;
    }

    /**
     * Shared by states 2 and 6; null or empty selects each state's own default string.
     */
    public void setServerErrorStr(String str){
        serverErrorStr = str;
    }

    public void setNetErrorStr(String str){
        netErrorStr = str;
    }

    public EmptyErrorView(Context context) {
        this(context, null);
    }
    public EmptyErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public EmptyErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public EmptyErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * The bias is written directly into the ConstraintLayout.LayoutParams field verticalBias. Both views must
     * therefore sit in a ConstraintLayout, or the cast throws ClassCastException.
     */
    public void setVerticalBias(float bias) {
        this.verticalBias = bias;
        if (errorImage != null)
            ((ConstraintLayout.LayoutParams)errorImage.getLayoutParams()).verticalBias = bias;
        if (loadingBar != null)
            ((ConstraintLayout.LayoutParams)loadingBar.getLayoutParams()).verticalBias = bias;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Inflating with this as parent attaches the views to this layout, so the findViewById
        // calls below find them.
        inflate(context, R.layout.sol_layout_video_empty, this);
        descriptionText = (TextView)findViewById(R.id.sol_tv_error_description_empty);
        loadingBar = (ProgressBar)findViewById(R.id.sol_lav_loading_empty);
        refreshButton = (TextView)findViewById(R.id.sol_tv_btn_refresh_error_empty);
        errorImage = (ImageView)findViewById(R.id.sol_iv_error_empty);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sol_EmptyErrorView);
        emptyDrawable = a.getDrawable(R.styleable.sol_EmptyErrorView_sol_empty_data_img);
        netErrorDrawable = a.getDrawable(R.styleable.sol_EmptyErrorView_sol_error_network_img);
        serverErrorDrawable = a.getDrawable(R.styleable.sol_EmptyErrorView_sol_error_server_img);
        // The bias defaults to 0.4 when the attribute is absent.
        verticalBias = a.getFloat(R.styleable.sol_EmptyErrorView_sol_empty_vertical_bias, 0.4f);
        int txtColor = a.getColor(R.styleable.sol_EmptyErrorView_sol_empty_text_color, Color.parseColor("#6B6E74"));

        // Each image missing from XML falls back to a bundled mipmap, so setState has a drawable
        // for every state unless a setter later stores null.
        if(emptyDrawable == null){
            emptyDrawable = context.getResources().getDrawable(R.mipmap.sol_img_data_empty);
        }
        if(netErrorDrawable == null){
            netErrorDrawable = context.getResources().getDrawable(R.mipmap.sol_img_network_error);
        }
        if(serverErrorDrawable == null){
            serverErrorDrawable = context.getResources().getDrawable(R.mipmap.sol_img_server_error);
        }

        // Recycling comes after every read from the array, which can no longer be used afterwards.
        a.recycle();

        descriptionText.setTextColor(txtColor);
        // Both this call and setState need the four views found above, so they must stay after the
        // lookups.
        setVerticalBias(verticalBias);
        // 加载中
        setState(1);
    }

    /**
     * Values other than 1 to 6 leave all views unchanged. State 1 shows only the loading bar.
     * States 2 and 4 show the server or network error with the refresh button. States 3 and 5 show
     * the empty image without a button. State 6 shows the server image with the button and a
     * different default text.
     */
    public void setState(int state) {
        switch (state) {
            case 1:
                // 加载中
                refreshButton.setVisibility(GONE);
                errorImage.setVisibility(GONE);
                descriptionText.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                descriptionText.setText(R.string.sol_loading);
                break;
            case 2:
                // 服务器错误
                descriptionText.setVisibility(VISIBLE);
                refreshButton.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageDrawable(serverErrorDrawable);
                loadingBar.setVisibility(GONE);
                if(TextUtils.isEmpty(serverErrorStr)){
                    descriptionText.setText(R.string.sol_request_error_server);
                }else{
                    descriptionText.setText(serverErrorStr);
                }

                break;
            case 3:
                // 无数据
                descriptionText.setVisibility(VISIBLE);
                refreshButton.setVisibility(GONE);
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageDrawable(emptyDrawable);
                loadingBar.setVisibility(GONE);
                if(TextUtil.isEmpty(noDataStr)){
                    descriptionText.setText(R.string.sol_no_data);
                }else{
                    descriptionText.setText(noDataStr);
                }
                break;
            case 4:
                // 网络错误
                descriptionText.setVisibility(VISIBLE);
                refreshButton.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageDrawable(netErrorDrawable);
                loadingBar.setVisibility(GONE);
                if(TextUtils.isEmpty(netErrorStr)){
                    descriptionText.setText(R.string.sol_request_error_network);
                }else{
                    descriptionText.setText(netErrorStr);
                }
                break;
            case 5:
                // 无权限
                descriptionText.setVisibility(VISIBLE);
                refreshButton.setVisibility(GONE);
                errorImage.setVisibility(VISIBLE);
                // No-permission reuses the empty-data image and always uses the fixed string,
                // ignoring the custom strings.
                errorImage.setImageDrawable(emptyDrawable);
                loadingBar.setVisibility(GONE);
                descriptionText.setText(R.string.sol_no_permission);
                break;
            case 6:
                //不为空用你的描述，为空用默认
                descriptionText.setVisibility(VISIBLE);
                refreshButton.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                errorImage.setImageDrawable(serverErrorDrawable);
                loadingBar.setVisibility(GONE);
                if(TextUtils.isEmpty(serverErrorStr)){
                    descriptionText.setText(R.string.sol_weekly_report_no_data);
                }else{
                    descriptionText.setText(serverErrorStr);
                }
                break;
        }
    }

    /**
     * 控制 这个 View 显示哪些元素，传入布尔值，显示传入的文字
     * @param imgRes
     * @param txtRes
     * @param showLoading
     * @param showText
     * @param showImg
     * @param showBtn
     */
    public void updateViews(int imgRes, int txtRes, boolean showLoading, boolean showText, boolean showImg, boolean showBtn) {
        // Unlike setState, parts can be combined freely, for example the loading bar together with
        // text. imgRes and txtRes are applied only when their view is shown, so a hidden part's
        // value is ignored; txtRes must be a valid string resource when showText is true.
        loadingBar.setVisibility(showLoading ? VISIBLE : GONE);
        if (showText) {
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setText(txtRes);
        } else {
            descriptionText.setVisibility(GONE);
        }

        if (showImg) {
            errorImage.setVisibility(VISIBLE);
            errorImage.setImageResource(imgRes);
        } else {
            errorImage.setVisibility(GONE);
        }
        refreshButton.setVisibility(showBtn ? VISIBLE : GONE);
    }

    public void setRefreshClickListener(OnClickListener clickListener){
        // The refresh button is visible only in states 2, 4 and 6, or when updateViews shows it.
        refreshButton.setOnClickListener(clickListener);
    }

    /**
     * 隐藏动画
     */
    public void hideLoading(){
        // Only the bar is hidden, so after state 1 the view shows nothing until another state is
        // set.
        loadingBar.setVisibility(GONE);
    }

    public void setNoDataClickListener(OnClickListener click){
        // The listener goes on the description text, which is hidden in state 1 and visible in
        // every other state.
        descriptionText.setOnClickListener(click);
    }
}
