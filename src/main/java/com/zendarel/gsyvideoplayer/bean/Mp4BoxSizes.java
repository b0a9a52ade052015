/*
 * Result holder filled by Mp4BoxParser.parseBoxSizes. The counters and flags start at zero and
 * false, while success starts true and is cleared on failure.
 */
package com.zendarel.gsyvideoplayer.bean;

public class Mp4BoxSizes {
    public int moovRange = 0;
    public int mdatRange = 0;
    public int mdatSize = 0;
    public boolean hasMdatBox = false;
    public boolean hasMoovBox = false;
    public boolean success = true;
}
