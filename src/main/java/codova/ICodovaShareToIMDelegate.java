package codova;

import android.content.Context;

/** Shares what an H5 page hands on into a chat: type 0 a community post, 1 a memory message. */
public interface ICodovaShareToIMDelegate {
    void shareToIM(Context context, int type, String[] args);
}
