/*
 * Compresses an image by pairing a source path with a mutable Option and passing both, wrapped in
 * a CompressRunnable, to CompressTask.startCompress. Option values are set through its build
 * methods before compress is called, and the compression code reads them back through the getters.
 */
package cn.zendarel.pk.img.util.compress;

import android.graphics.Bitmap;

import cn.zendarel.pk.img.util.compress.callback.BaseCallBack;

/**
 * 图片压缩器<br>
 */
public class CompressHelper {
    private static final int KB = 1024;


    /**
     * 设置压缩配置信息，并开始压缩
     *
     * @param option 配置信息
     */
    public void compress(String path, Option option) {
        // Each call creates a new task and runnable, and the runnable keeps this same Option
        // object rather than a copy, so the Option should not be changed while a job is pending.
        new CompressTask().startCompress(new CompressRunnable(path, option));
    }

    /**
     * 压缩配置项<br>
     */
    public static class Option {
        /**
         * Stays null until buildOutFormat is called.
         */
        private Bitmap.CompressFormat mFromart;
        private BaseCallBack<?> mCallBack;

        /**
         * Both limits stay at -1 unless buildMaxOutputWidth or buildMaxOutputHeight sets them.
         */
        private int maxOutputWidth = -1;
        private int maxOutputHeight = -1;
        /**
         * Starts at 100, and buildQuality stores any value without a range check.
         */
        private int quality=100;


        public void buildCallBack(BaseCallBack<?> callBack) {
            mCallBack = callBack;
        }

        public void buildMaxOutputHeight(int height) {
            maxOutputHeight = height;
        }

        public void buildMaxOutputWidth(int width) {
            maxOutputWidth = width;
        }

        public void buildOutFormat(Bitmap.CompressFormat format) {
            mFromart = format;
        }

        public void buildQuality(int que){
            quality=que;
        }

        public BaseCallBack<?> getCallBack() {
            return mCallBack;
        }

        public Bitmap.CompressFormat getFromart() {
            return mFromart;
        }

        public int getMaxOutputHeight() {
            return maxOutputHeight;
        }

        public int getMaxOutputWidth() {
            return maxOutputWidth;
        }

        public int getQuality(){
            return quality;
        }
    }

}
