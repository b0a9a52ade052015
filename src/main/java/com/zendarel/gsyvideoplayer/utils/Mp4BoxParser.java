/*
 * Walks the top-level MP4 boxes from the start of the file, reading a 4-byte big-endian size and a
 * 4-byte type for each. It stops at the first moov or mdat box and records the result in
 * Mp4BoxSizes. moovRange is the running total of box sizes read, so it always holds the offset
 * just past the current box. A missing file, a short read or an IOException clears success.
 */
package com.zendarel.gsyvideoplayer.utils;

import com.zendarel.gsyvideoplayer.bean.Mp4BoxSizes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4BoxParser {
    private static final byte[] moovTag = {'m', 'o', 'o', 'v'};
    private static final byte[] mdatTag = {'m', 'd', 'a', 't'};

    public static Mp4BoxSizes parseBoxSizes(File mp4File) {
        Mp4BoxSizes boxSizes = new Mp4BoxSizes();
        if (!mp4File.exists()) {
            boxSizes.success = false;
        } else {
            RandomAccessFile reader = null;
            try {
                reader = new RandomAccessFile(mp4File, "r");
                // Loops while the running offset is before the end of the file. If neither box is
                // found before the end, both flags stay false and success stays true.
                while (boxSizes.moovRange < reader.length()) {
                    int readLen;
                    byte[] boxTag = new byte[4];
                    byte[] boxLenByte = new byte[4];
                    readLen = reader.read(boxLenByte, 0, 4);
                    // Both header fields are read before either count is checked, so the tag is
                    // read even when the size read was short.
                    int readBoxTagLen = reader.read(boxTag, 0, 4);
                    if (readLen != 4) {
                        //读取盒子大小数据未成功
                        boxSizes.success = false;
                        break;
                    }
                    int boxLen = ByteUtils.bytesToInt(boxLenByte);

                    //读取到盒子大小
                    boxSizes.moovRange += boxLen;

                    if (readBoxTagLen != 4) {
                        //读取盒子TAG数据未成功
                        boxSizes.success = false;
                        break;
                    }

                    boolean isMoovBox = true;
                    for (int i = 0; i < boxTag.length; i++) {
                        if (boxTag[i] != moovTag[i]) {
                            isMoovBox = false;
                            break;
                        }
                    }

                    boolean isMdatBox = true;
                    for (int i = 0; i < boxTag.length; i++) {
                        if (boxTag[i] != mdatTag[i]) {
                            isMdatBox = false;
                            break;
                        }
                    }

                    if (isMoovBox) {
                        // 是moov盒
                        boxSizes.hasMoovBox = true;
                        break;
                    } else if (isMdatBox) {
                        // 是mdat盒
                        boxSizes.mdatRange = boxSizes.moovRange - boxLen;
                        boxSizes.mdatSize = boxLen;
                        boxSizes.hasMdatBox = true;
                        break;
                    } else {
                        // Any other box is skipped by jumping to the next header at its declared
                        // end.
                        reader.seek(boxSizes.moovRange);
                    }
                }
            } catch (IOException e) {
                // Fields filled before the error are kept, so callers must check success.
                boxSizes.success = false;
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return boxSizes;
    }


}
