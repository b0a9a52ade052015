/*
 * A placeholder shown when there is no network, inflated from a layout that holds a refresh
 * button. Tapping refresh while a listener is set removes this view from its parent and then calls
 * the listener; with no listener the tap only reaches UEMAgent.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.uem.amberio.UEMAgent;

public class NoNetView extends LinearLayout {

    private Context mContext;
    private TextView mRefreshTv;

    public NoNetView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NoNetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_no_net, this);
        mRefreshTv = (TextView) view.findViewById(R.id.dm_refresh_tv);
        // A click listener on the placeholder's root takes taps on its background, so they do not
        // reach the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
            }
        });
        mRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (null != listener) {
                    // Removal comes before the callback, so this view is already out of the
                    // hierarchy when OnRefresh runs; a view without a parent skips removal.
                    ViewGroup gp = (ViewGroup) NoNetView.this.getParent();
                    if (gp != null) {
                        gp.removeView(NoNetView.this);
                    }
                    listener.OnRefresh();
                }
            }
        });
    }

    private OnRefreshClickListener listener;

    public void setOnRefreshClickListener(OnRefreshClickListener l) {
        listener = l;
    }

    public interface OnRefreshClickListener {
        void OnRefresh();
    }
}
