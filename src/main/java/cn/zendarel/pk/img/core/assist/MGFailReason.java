package cn.zendarel.pk.img.core.assist;

/**
 * Why an image failed to load.
 */
public class MGFailReason {

    private final Throwable cause;

    public MGFailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
