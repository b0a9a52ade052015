/*
 * Reads or writes one binary cache file, named after the key with a ".dat" suffix, inside a given
 * directory. The mode passed to the constructor decides which stream is opened: 202 opens an
 * output stream and 101 reads an existing file. Byte arrays and strings are stored as a 4-byte
 * length followed by bytes that go through ByteRotator on the way in and out. A writer finishes
 * with commit, and reset closes whichever streams are open.
 */
package com.zendarel.frame.http.cache;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.ByteRotator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存文件数据读取和写入
 */

public class CacheRecord {

    private String key;
    private File file;
    // 202: 写入模式, 101: 读取模式
    private int mode;
    private DataInputStream input;
    private DataOutputStream output;

    public CacheRecord(File dir, String key, int mode) {
        this.key = key;
        this.mode = mode;
        // The file is opened right away; with a null directory no stream exists and isAvailable
        // returns false.
        open(dir);
    }

    private void open(final File dir) {
        if (dir != null) {
            try {
                file = new File(dir, key + ".dat");
                // FileOutputStream without append truncates any file already present, so write
                // mode always starts an empty record.
                if (mode == 202) {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    output = new DataOutputStream(new FileOutputStream(file));
                } else if (file.exists()) {
                    input = new DataInputStream(new FileInputStream(file));
                }
            } catch (Exception e) {
                Logs.logError("Http Cache","缓存失败，可能没有文件读取权限");
                // Clearing output makes isAvailable report false for a writer whose file could not
                // be opened.
                output = null;
                Logs.logE(e);
            }
        }

    }

    /**
     * The read and write methods use the streams without null checks, so calling them after this
     * returns false throws a NullPointerException.
     */
    public boolean isAvailable() {
        return (output != null && mode == 202)
                || (input != null && mode == 101);
    }

    public void writeLong(long val) throws IOException {
        output.writeLong(val);
    }

    public void writeInt(int val) throws IOException {
        output.writeInt(val);
    }

    public void writeBytes(byte[] val) throws IOException {
        // A record is the length of the rotated bytes and then those bytes; readBytes must read it
        // back with the matching rotateRight.
        byte[] mbytes = ByteRotator.rotateLeft(val);
        output.writeInt(mbytes.length);
        output.write(mbytes, 0, mbytes.length);
    }

    public void writeString(String val) throws IOException {
        writeBytes(val.getBytes());
    }

    public long readLong() throws IOException {
        return input.readLong();
    }

    public int readInt() throws IOException {
        return input.readInt();
    }

    public String readString() throws IOException {
        byte[] bytes = readBytes();
        return new String(bytes, "UTF-8");
    }

    public byte[] readBytes() throws IOException {
        int length = input.readInt();
        byte[] bytes = new byte[length];
        input.read(bytes, 0, bytes.length);
        bytes = ByteRotator.rotateRight(bytes);
        return bytes;
    }

    /**
     * size() counts the bytes written so far; the stream is closed even when flush throws, so the
     * record cannot be written to again.
     */
    public int commit() throws IOException {
        try {
            int size = output.size();
            output.flush();
            return size;
        } finally {
            output.close();
        }
    }

    public void delete() {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Logs.logE(e);
        }
    }

    /**
     * Closes both streams and ignores close errors; the file on disk is kept, unlike delete.
     */
    public void reset() {
        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
                // Ignored
            }
        }
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                // Ignored
            }
        }
    }
}
