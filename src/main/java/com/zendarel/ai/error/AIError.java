package com.zendarel.ai.error;

/**
 * 自定义异常错误类，集中管理错误码。
 * 
 * 
 */
public class AIError extends Exception {
    /**
	 * 唯一序列化id
	 */
	private static final long serialVersionUID = 1L;
	// 错误代码
	private int mErrorCode = 0;
    // 错误描述
    private String mDes = "";

    /**
     * 自定义异常错误类构造函数
     * 
     * @param code
     *            错误代码
     */
    public AIError(int code) {
        this.mErrorCode = code;
        // 录音设备错误
        if (20006 == code) {
            // Only code 20006 gets a preset description. Every other code keeps the empty string
            // unless setDes is called.
            this.mDes = "record audio error.";
        }
    }

    /**
     * 自定义异常错误类构造函数
     * 
     * @param code
     *            错误代码
     * @param des
     *            错误描述
     */
    public AIError(int code, String des) {
        this.mErrorCode = code;
        // The description is stored as given, so passing null makes getDes return null.
        this.mDes = des;
    }

    /**
     * 获取错误代码
     * 
     * @return 错误代码信息
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 设置错误代码
     * 
     * @param code
     *            错误代码信息
     */
    public void setErrorCode(int code) {
        mErrorCode = code;
    }

    /**
     * 获取错误信息
     * 
     * @return 错误信息
     */
    public String getDes() {
        return mDes;
    }

    /**
     * 设置错误信息
     * 
     * @param des
     *            错误信息
     */
    public void setDes(String des) {
        mDes = des;
    }
}
