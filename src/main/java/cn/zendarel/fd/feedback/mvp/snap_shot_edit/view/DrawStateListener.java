package cn.zendarel.fd.feedback.mvp.snap_shot_edit.view;

/**
 * 绘制状态监听
 *
 */
public interface DrawStateListener {
	/**
	 * 当用户按下屏幕开始一个新笔画时调用
	 */
	public void onStrokeStarted();
}
