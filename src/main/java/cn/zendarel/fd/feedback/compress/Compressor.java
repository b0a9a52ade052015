/*
 * Starts image compression: compress builds a CompressTask from a source path and options and runs
 * it on the calling thread, so the callback fires before compress returns.
 */
package cn.zendarel.fd.feedback.compress;

import android.graphics.Bitmap.CompressFormat;

/**
 * 图片压缩入口：按照设置的最大宽高、格式和质量进行压缩
 *
 */
public class Compressor {
    public void compress(String p, CompressOptions option) {
        CompressTask task=new CompressTask(p, option);
        task.run();
    }
    
    /**
     * Settings read by CompressTask and ImageCompressor. A null format falls back to JPEG, the
     * output directory is used only when longer than five characters, and quality is clamped to 60
     * through 100 at compression time.
     */
    public static class CompressOptions{
        private String outputDir;
        private Callback2<?> callback;
        private CompressFormat format;
        /**
         * -1 disables the bounding-box resize, which needs both maxWidth and maxHeight to be
         * positive.
         */
        private int maxWidth = -1;
        private int maxHeight = -1;
        private int quality=100;
        
        
        public CompressFormat getFormat() {
            return format==null?CompressFormat.JPEG:format;
        }
        public Callback2<?> getCallback() {
            return callback;
        }
        public void setFormat(CompressFormat format) {
            this.format = format;
        }
        public void setCallback(Callback2<?> callback) {
            this.callback = callback;
        }
        public String getOutputDir() {
            return outputDir;
        }
        public int getMaxWidth() {
            return maxWidth;
        }
        public int getMaxHeight() {
            return maxHeight;
        }
        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }
        public int getQuality() {
            return quality;
        }
        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }
        public void setQuality(int quality) {
            this.quality = quality;
        }
        public void setOutputDir(String outputDir) {
            this.outputDir = outputDir;
        }
       
    }
    
}
