package cn.zendarel.pk.img.core.download;

public class MGImageDownloader {

    /**
     * URI schemes of the images the loader takes.
     */
    public enum Scheme {
        FILE("file://");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        public String wrap(String path) {
            return prefix + path;
        }
    }
}
