/*
 * Keeps one small shared text file in an amber folder at the root of external storage.
 * writeShareData creates the folder if needed and overwrites the file with the payload wrapped
 * together with a uuid by AmberUploader; readShareData reads the whole file back and returns the
 * extracted payload only if the content still looks wrapped; deleteShareFile removes it. Every
 * failure is swallowed, so callers see null on read and nothing on write or delete.
 */
package com.zendarel.uem.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.zendarel.uem.amberio.AmberUploader;

public final class ShareFileStore
{
    private static String amberDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amber/";
    private static String shareFilePath = amberDir + "share";

    /**
     * Returns null when the file is absent, empty, not in wrapped form, or when unwrapping throws.
     */
    public static String readShareData()
    {
        if(true)
        {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try
            {
                File shareFile = new File(shareFilePath);
                if (!shareFile.exists())
                {
                    return null;
                }
                // The file is copied in 1024-byte chunks into memory; if reading fails midway, the
                // bytes already copied are still parsed below.
                byte[] buffer = new byte[1024];
                int size;
                in = new FileInputStream(shareFile);
                out = new ByteArrayOutputStream();
                while ((size = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, size);
                }
            } catch (Exception e)
            {

            } finally
            {
                try
                {
                    if (in != null)
                    {
                        in.close();
                        in = null;
                    }
                    // the buffer stays referenced: its content is read below
                    if (out != null)
                    {
                        out.close();
                    }
                } catch (Exception e)
                {

                }
            }
            if (out != null)
            {
                try
                {
                    // Decodes with the platform default charset, matching the getBytes() call used
                    // by writeShareData.
                    String shareData = out.toString();
                    if (!TextUtils.isEmpty(shareData))
                    {
                        if (AmberUploader.isWrapped(shareData))
                        {
                            return AmberUploader.extractValidPayload(shareData);
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
        return null;
    }

    /**
     * Creates missing ancestors first by recursing on the parent path until an existing one is
     * found, then creates this directory; mkdir results are not checked, so a failure shows up
     * only when the file is opened.
     */
    private static void ensureDirectory(String dirPath)
    {
        File f = new File(dirPath);
        if (!f.getParentFile().exists())
        {
            ensureDirectory(f.getParentFile().getAbsolutePath());
        }
        if (!f.exists())
        {
            f.mkdir();
        }
    }

    public static void writeShareData(String uuid, String shareData)
    {
        if(true)
        {
	        try
	        {
	            ensureDirectory(amberDir);
	            FileOutputStream out = null;
	            String whiteList = AmberUploader.wrapPayload(uuid, shareData);
	            try
	            {
	                // false means the file is truncated and replaced, never appended to.
	                out = new FileOutputStream(shareFilePath, false);
	                out.write(whiteList.getBytes());
	            } catch (Exception e)
	            {
	
	            } finally
	            {
	                try
	                {
	                    if (out != null)
	                    {
	                        out.close();
	                        out = null;
	                    }
	                } catch (IOException e)
	                {
	
	                }
	            }
	        } catch (Exception e)
	        {
	
	        }
        }
    }

    public static void deleteShareFile()
    {
        try
        {
            File shareFile = new File(shareFilePath);
            // Only a regular file is deleted; a directory at this path is left alone.
            if(shareFile.exists() && shareFile.isFile())
            {
                shareFile.delete();
            }
        } catch (Exception e)
        {
            
        }
    }
}
