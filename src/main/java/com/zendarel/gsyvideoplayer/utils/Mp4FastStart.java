/*
 * Produces a playable file from a partly cached MP4. It copies the cache file, rewrites the mdat
 * box size in the copy, then appends the remote file's bytes from the offset in moovRange.
 * buildFastStartFile gets box sizes from Mp4BoxParser and stops early when parsing fails, or
 * returns the cache file itself when hasMoovBox is set. It hands the remote fetch to
 * openRedirectingConnection, which follows HTTP redirects before the body is streamed onto the
 * copy.
 */
package com.zendarel.gsyvideoplayer.utils;

import android.util.Log;

import com.zendarel.gsyvideoplayer.bean.Mp4BoxSizes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description mp4重新合并
 */
public class Mp4FastStart {

    /**
     * 拿到合并后的过度文件
     */
    public static File buildFastStartFile(String url, File cacheFile) {
        // Returns null when the cache file is missing or a copy, read, write or the request for the
        // rest of the file fails, so callers must handle a null result as well as the cache file
        // itself.
        if (!cacheFile.exists()) {
            return null;
        }
        // The copy sits beside the cache file with a "com_" prefix, e.g. cache/video.mp4 becomes
        // cache/com_video.mp4.
        File combineFile = new File(cacheFile.getParent(), "com_" + cacheFile.getName());

        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            Mp4BoxSizes sizes = Mp4BoxParser.parseBoxSizes(cacheFile);
            if (!sizes.success) {//不支持该格式进行合并
                return null;
            }

            if (sizes.hasMoovBox) {//如果本身就是moov在前的格式,那么不需要合并
                return cacheFile;
            }

            // The cache file itself is left as it was; every later write goes to the copy.
            FileCopyUtils.copyFile(cacheFile, combineFile);//先拷贝一份

            RandomAccessFile out = new RandomAccessFile(combineFile, "rw");
            // update mdat box size
            out.seek(sizes.mdatRange);//定位到mdat的位置
            // The size field at the mdat offset is set to span from there to the current end of
            // the copy, e.g. a 1,000,000-byte copy with mdat at 40 gets 999,960. This runs before
            // the append, so the appended bytes are not counted in it.
            out.writeInt((int) (combineFile.length() - sizes.mdatRange));//写入新的mdat大小
            out.close();

            //中间这部分主要是流拷贝
            InputStream inputStream = openRedirectingConnection(url, sizes.moovRange).getInputStream();
            is = new BufferedInputStream(inputStream);
            // Append mode puts the downloaded bytes after the copied cache data and the size just
            // written.
            os = new BufferedOutputStream(new FileOutputStream(combineFile, true));

            int len = 0;
            byte[] chunk = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk is written with
            // the length actually read.
            while ((len = is.read(chunk)) > 0) {
                os.write(chunk, 0, len);
            }
            os.flush();

        } catch (FileNotFoundException e) {
            Log.i("PU", "getCombineFile: " );
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Log.i("PU", "getCombineFile: " );
            e.printStackTrace();
            return null;
        } catch (com.danikula.videocache.ProxyCacheException e) {
            Log.i("PU", "getCombineFile: " );
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return combineFile;
    }

    /**
     * Requests the URL with a Range header from moovOffset, or asks for the whole resource when
     * the offset is 0 or less. It reconnects to the Location header on 301, 302 and 303, and the
     * sixth redirect throws ProxyCacheException. Any other status, error codes included, goes back
     * to the caller without a check.
     */
    private static HttpURLConnection openRedirectingConnection(String url, long moovOffset)
            throws com.danikula.videocache.ProxyCacheException, IOException {
        int redirectCount = 0;
        boolean doRelocation = false;
        HttpURLConnection connection = null;
        do {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (moovOffset > 0) {
                connection.setRequestProperty("Range", "bytes=" + moovOffset + "-");
            }
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            int responseCode = connection.getResponseCode();
            doRelocation = responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
            if (doRelocation) {
                url = connection.getHeaderField("Location");
                ++redirectCount;
                connection.disconnect();
            }
            if (redirectCount > 5) {
                throw new com.danikula.videocache.ProxyCacheException(
                        "Too many redirects: " + redirectCount);
            }
        } while (doRelocation);
        return connection;
    }
}
