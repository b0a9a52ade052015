/*
 * Plain mutable holder for a bitmap and an x, y position.
 */
package cn.zendarel.pk.view.bean;

import android.graphics.Bitmap;

public class FeatureDrawInfo
{
    public float x;

    public float y;

    public Bitmap bitmap;
}
