/*
 * Copies one file into another by mapping read-only windows of the source channel and writing each
 * window to the target channel. It prints the elapsed milliseconds to standard output.
 */
package com.zendarel.gsyvideoplayer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileCopyUtils {

    /**
     * Copies in mapped windows of up to 2 MiB. Errors while copying are printed and thrown, as
     * are close failures. An empty source leaves an empty target.
     */
    public static void copyFile(final File source, final File target) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {

            inStream = new FileInputStream(source);

            // Creates the target, or truncates it if it already exists, before any data is read.
            outStream = new FileOutputStream(target);

            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            int capacity = 2 * 1024 * 1024;
            long startTime = System.currentTimeMillis();
            while (inChannel.position() != inChannel.size()) {
                // Shrinks the last window to the bytes that remain. For example, a 5 MiB source is
                // copied as windows of 2, 2 and 1 MiB.
                if ((inChannel.size() - inChannel.position()) < capacity) {
                    capacity = (int) (inChannel.size() - inChannel.position());
                }

                MappedByteBuffer buf = inChannel.map(FileChannel.MapMode.READ_ONLY, inChannel.position(), capacity);
                outChannel.write(buf);
                // Mapping does not move the channel position, so the position is advanced by hand.
                // Without this the loop condition would never become false.
                inChannel.position(inChannel.position() + capacity);
            }
            long endTime = System.currentTimeMillis();
            System.out.print("nioMappedCopy用了毫秒数：");
            System.out.println(endTime - startTime);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Outputs are closed before inputs. The null checks cover an open that failed part
            // way, such as a missing source.
            if (outChannel != null)
                outChannel.close();
            if (inChannel != null)
                inChannel.close();
            if (outStream != null)
                outStream.close();
            if (inStream != null)
                inStream.close();
        }
    }

}
