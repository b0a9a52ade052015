/*
 * Custom title bar that inflates a layout holding a coloured title area, a title text, an embedded
 * MiGuToolBar and a divider, and on Android 5.0 and later also recolours the host activity's
 * status bar. It registers itself as the toolbar's TitleListener, so any title set on the toolbar
 * is shown in this view's own title text. The public setters restyle the title, background and
 * divider after construction.
 */
package com.zendarel.impression.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;

public class MiGuActionBar extends RelativeLayout implements MiGuToolBar.TitleListener{
    private TextView titleView;
    private RelativeLayout titleLayout;
    private MiGuToolBar toolBar;
    private View divider;
    public MiGuActionBar(Context context) {
        this(context, null);
    }

    public MiGuActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiGuActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Android5.0以上设置状态栏颜色
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires a Context that is an Activity; inflating this view with any other
            // Context throws ClassCastException on Android 5.0 and later.
            Window window = ((Activity) context).getWindow();
            window.setStatusBarColor(context.getResources().getColor(R.color.sol_statusbar_color));
        }

        // Passing this as the root attaches the inflated views as children of this RelativeLayout,
        // so the findViewById calls below search those children.
        View root = View.inflate(context, R.layout.sol_view_migu_title, this);
        titleLayout = root.findViewById(R.id.sol_title_layout);
        titleView = root.findViewById(R.id.sol_tv_title);
        toolBar = root.findViewById(R.id.sol_toolbar);
        divider=root.findViewById(R.id.sol_view_toolbar_divider);
        // After this, toolBar.setTitle(...) runs setTitle below instead of showing Toolbar's own
        // title.
        toolBar.setOnTitleListener(this);
    }

    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }

    public void setTitleLayoutColor(int backgroundColor){
        titleLayout.setBackgroundColor(backgroundColor);
    }
    @Override
    public void setTitle(CharSequence title) {
        if(titleView!=null){
            titleView.setText(title);
        }
    }

    public void setTitleTextSizeDp(int size){
        if(titleView!=null){
            // The size is read as dp, so 18 becomes 18dp scaled by the screen density.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setTitleRightDrawableRes(int iconRes){
        if(titleView!=null){
            // The icon is placed right of the text at its intrinsic size; passing 0 removes any
            // right-hand drawable.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }

    public void setOnTitleClickListener(OnClickListener listener){
        if(titleView!=null){
            titleView.setOnClickListener(listener);
        }
    }
    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, not a boolean.
     */
    public void setDividerVisible(int visible){
        divider.setVisibility(visible);
    }
}
