package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/** Stand-in for GSYVideoPlayer (not served): the view the picture is drawn on. */
public class GSYRenderView {
    private final TextureView view;

    public GSYRenderView(Context context, TextureView.SurfaceTextureListener listener) {
        view = new TextureView(context);
        view.setSurfaceTextureListener(listener);
    }

    public View getShowView() {
        return view;
    }

    public void requestLayout() {
        view.requestLayout();
    }
}
