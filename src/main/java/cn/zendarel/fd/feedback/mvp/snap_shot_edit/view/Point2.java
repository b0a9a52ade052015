/*
 * Holds one touch position in view pixels as a serializable pair of floats.
 */
package cn.zendarel.fd.feedback.mvp.snap_shot_edit.view;

import java.io.Serializable;

/**
 * 点类
 *
 */
public class Point2 implements Serializable {
	public float x;
	public float y;

	/**
	 *构建一个点
	 */
	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
