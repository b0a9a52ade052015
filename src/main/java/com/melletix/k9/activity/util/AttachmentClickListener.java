package com.melletix.k9.activity.util;

/**
 * Receives attachment clicks, identified by the position passed to onAttachmentClick.
 */
public interface AttachmentClickListener {

    /**
     * item click listener .
     * @param position position
     */
    void onAttachmentClick(int position);
}
