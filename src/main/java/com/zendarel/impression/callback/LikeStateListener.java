package com.zendarel.impression.callback;

import com.zendarel.impression.view.widgets.LikeButton;

/** Told when the user likes or unlikes through a LikeButton. */
public interface LikeStateListener {
    void onLiked(LikeButton likeButton);

    void onUnliked(LikeButton likeButton);
}
