package cn.zendarel.pk.view.bean;

import java.io.Serializable;

public class Point implements Serializable {

    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
