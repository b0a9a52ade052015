package cn.zenbevo.cmss.lib.widget.borderscrollview;

/**
 * 文本的读取监听器接口
 */
public interface OnTxtReadListener {
    /**
     * 文件读取完成的回调方法，内容将传递给 text
     * @param text
     */
    void onReadOk(String text);
}
