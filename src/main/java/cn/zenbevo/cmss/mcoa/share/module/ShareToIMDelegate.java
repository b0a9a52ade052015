/*
 * Host callback that sends an item to IM, with the type constant choosing how the string array is
 * read.
 */
package cn.zenbevo.cmss.mcoa.share.module;

import android.content.Context;

public interface ShareToIMDelegate {
    int TYPE_NOTE = 0;
    int TYPE_YUNPAN = 1;
    int TYPE_OA = 2;

    void shareToIM(Context context, int type, String[] data);
}
