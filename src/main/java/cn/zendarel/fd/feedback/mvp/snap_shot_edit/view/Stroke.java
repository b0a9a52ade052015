package cn.zendarel.fd.feedback.mvp.snap_shot_edit.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  笔画
 */
public class Stroke implements Serializable {

    //类型
    private LineType type;
    //点列
    private List<Point2> points = new ArrayList<>();

	/**
	 * 初始化一个线条实例
	 * @param lt 线条类型
	 */
	public Stroke(LineType lt) {
		type = lt;
	}

	/**
	 * 此笔画的线条类型
	 */
	public LineType getType() {
		return type;
	}
	
	/**
	 *添加一个点
	 * @param p 点
	 */
	public void addPoint(Point2 p) {
		points.add(p);		
	}
	
	/**
	 *笔画各点列表
	 */
	public List<Point2> getPoints() {
		// Returns the held list itself, in touch order. Its type is fixed at construction.
		return points;
	}
	
	/**
	 *线条类型枚举
	 */
    public enum LineType {
    	/**普通画笔*/
        NormalLine, 
        /**马赛克笔*/
        MosaicLine;
    }
}
