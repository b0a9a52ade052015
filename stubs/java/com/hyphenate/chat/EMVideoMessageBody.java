/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;
    private final long videoFileLength;

    public EMVideoMessageBody(String videoFilePath, String localThumb, int duration, long videoFileLength) {
        super(new File(videoFilePath));
        this.localThumb = localThumb;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return localThumb;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }
}
