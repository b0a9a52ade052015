/*
 * Reads the next page of up to 50 lines from a caller-supplied BufferedReader on a background
 * thread and passes the text to an OnTxtReadListener on the UI thread. The reader is held and
 * never reset. Each new task built on the same reader therefore continues where the previous one
 * stopped, giving page-by-page reading.
 */
package cn.zenbevo.cmss.lib.widget.borderscrollview;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 文本文件分页读取工具
 * @tips 使用AsyncTask<Object, String, String>
 *  使用泛型来指定 这三个参数 的类型。
 *  第一个参数的类型由整个异步线程执行的时候方法中的参数的类型指定。
 *  第二个参数的类型由异步线程执行过程中发布进度时，即publishProgress方法的参数的类型指定。
 *  第三个参数的类型由异步线程返回执行结果的类型指定，这个结果将作为onPostExecute方法的参数的类型
 * */
public class AsyncTextLoadTask extends AsyncTask<Object,String,String> {
    private Context mContext;

    private OnTxtReadListener mTxtReadListener;
    private BufferedReader mBufferedReader ;

    public AsyncTextLoadTask(Context context, BufferedReader mBufferedReader) {
        this.mContext = context;

        this.mBufferedReader = mBufferedReader;
    }

    public AsyncTextLoadTask setLoadDataComplete(OnTxtReadListener loadDataComplete) {
        this.mTxtReadListener = loadDataComplete;
        return this;
    }

    /**
     * 逐行读取，达到一页一页读取的效果
     * @param objects
     * @return
     */
    @Override
    protected String doInBackground(Object... objects) {
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            // Each line gets a trailing newline. A null from readLine means end of input, so once
            // the input is used up the result is an empty string.
            for ( int i = 0; i < 50; i++) {
                line = mBufferedReader.readLine();

                if(line == null)
                    break;

                builder.append(line + "\n");
            }
        } catch (IOException e) {
            // A read failure stops the page early, and the lines read before it are still
            // returned.
            e.printStackTrace();
        }

        return builder.toString();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // With no listener set, the page text is dropped.
        if(mTxtReadListener != null)
            mTxtReadListener.onReadOk(s);
    }


}
