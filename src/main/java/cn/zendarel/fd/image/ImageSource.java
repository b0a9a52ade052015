package cn.zendarel.fd.image;

/**
 * URI schemes of the paths handed to ImageLoadManager.load.
 */
public enum ImageSource {
    FILE("file://");

    private final String prefix;

    ImageSource(String prefix) {
        this.prefix = prefix;
    }

    public String toPath(String path) {
        return prefix + path;
    }

    public String toFileUri(String path) {
        return toPath(path);
    }
}
