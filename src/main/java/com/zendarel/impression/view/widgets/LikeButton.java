package com.zendarel.impression.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendarel.impression.R;
import com.zendarel.impression.callback.LikeStateListener;

/** A like toggle: a tap flips the state and tells the listener. */
public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private LikeStateListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.sol_ic_like_on : R.drawable.sol_ic_like_off);
    }

    public void setOnLikeListener(LikeStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.onLiked(this);
            } else {
                listener.onUnliked(this);
            }
        }
    }
}
