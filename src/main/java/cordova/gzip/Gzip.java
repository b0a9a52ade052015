/*
 * Cordova plugin that moves files across the JavaScript bridge as gzip-compressed Base64 text. The
 * zip action takes a file path and rejects files over 10 MiB. Otherwise it reads the file and
 * returns its name, MIME type and compressed content. The unzip action takes such content plus a
 * file name and checks that the name resolves inside external storage. It then decompresses the
 * content, writes the bytes there and returns the written path. The static compress and decompress
 * helpers work wholly in memory and return null instead of throwing on an IOException.
 */
package cordova.gzip;

import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gzip extends CordovaPlugin {

    /**
     * Dispatches on the action name. For zip, args[0] is a file path; for unzip, args[0] is Base64
     * content and args[1] a file name. Results go through callbackContext, and the returned flag
     * only tells Cordova whether the action was recognised.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;


        if ("zip".equals(action)) {
            String filePath = args.getString(0);
            this.encodeFile(filePath, callbackContext);
            result = true;
        }else if("unzip".equals(action)){
            String content = args.getString(0);
            String fileName = args.getString(1);
            this.decodeToFile(content, fileName, callbackContext);
            result = true;
        }

        return result;
    }


    /**
     * Gzips the whole array in memory. finish() writes the gzip trailer before the buffer is
     * copied, so the returned bytes form a complete gzip stream. On an IOException the stack trace
     * is printed and null is returned.
     */
    public static byte[] compress(byte[] data)
    {
        byte[] output = null;
        GZIPOutputStream gzipos = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            gzipos = new GZIPOutputStream(baos);
            gzipos.write(data);
            gzipos.finish();
            gzipos.flush();

            output = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                gzipos.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return output;
    }

    /**
     * Inflates a complete gzip array by reading 256-byte chunks until read returns -1, appending
     * each chunk to an in-memory buffer. A malformed header or body makes the constructor or read
     * throw IOException, and the method then returns null; decodeToFile checks for that null.
     */
    public static byte[] decompress(byte[] data)
    {
        byte[] output = null;
        GZIPInputStream gzipis = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;

        try {
            bais = new ByteArrayInputStream(data);
            gzipis = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();

            int count;
            byte[] buffer = new byte[256];
            while ((count=gzipis.read(buffer)) >= 0) {
                baos.write(buffer, 0, count);
            }

            output = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipis != null) gzipis.close();
                bais.close();
                if (baos != null) baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return output;
    }

    /**
     * Compresses first and then Base64-encodes with the DEFAULT flag, which inserts line breaks.
     * decodeBase64 undoes both steps in reverse order.
     */
    private String encodeBase64(byte[] data) {
        return Base64.encodeToString(Gzip.compress(data), Base64.DEFAULT);
    }

    private byte[] decodeBase64(String content) {
        return Gzip.decompress(Base64.decode(content, Base64.DEFAULT));
    }

    /*******
     * 读文件
     * @param fileName
     * @throws IOException
     */
    private byte[] readFile(String fileName) throws IOException {
        File file = new File(fileName);
        FileInputStream fis = new FileInputStream(file);
        byte[] buf = new byte[fis.available()];
        fis.read(buf);
        fis.close();

        return buf;
    }

    /**
     * Creates the file or truncates an existing one, then writes the whole array.
     */
    private void writeFile(String fileName, byte[] content) throws IOException {
        File file = new File(fileName);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(content);
        fos.close();
    }

    /**
     * Takes the text after the last dot anywhere in the string, e.g. "/sdcard/a.pdf" gives "pdf".
     * With no dot, or a dot at index 0, the extension stays empty. Either way MimeTypeMap is still
     * queried, because extension is never null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        if (dotIndex > 0) {
            extension = url.substring(dotIndex + 1);
        }
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    private void encodeFile(String filePath, CallbackContext callbackContext) throws JSONException {
        try {
            long size = new File(filePath).length();
            // 10485760 is 10 × 1024 × 1024, so a file of exactly 10 MiB passes and one byte more
            // is rejected. File.length() returns 0 for a missing file, so such a path passes this
            // check and then fails in readFile with an IOException.
            if(size > 10485760){
                callbackContext.error("附件大小不能超过10M!");
            }else {
                // "/sdcard/docs/a.pdf" gives "a.pdf". With no '/', lastIndexOf is -1 and the whole
                // path is kept.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                String mimeType = getMimeType(filePath);
                String content = this.encodeBase64(this.readFile(filePath));
                JSONObject gzipResult = new JSONObject();
                gzipResult.put("name", fileName);
                gzipResult.put("mimeType", mimeType);
                gzipResult.put("content", content);
                callbackContext.success(gzipResult);
            }

        } catch (IOException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    private void decodeToFile(String content, String fileName, CallbackContext callbackContext) {
        try {
            File baseDir = Environment.getExternalStorageDirectory();
            // Both paths are canonicalised, so ".." segments and symlinks are resolved before the
            // comparison, and a name such as "../x" that lands outside the base is refused.
            // Appending the separator keeps a sibling like "/storage/emulated/0abc" from matching
            // the base "/storage/emulated/0".
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, fileName).getCanonicalPath();
            if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                callbackContext.error("文件名无效!");
                return;
            }
            // Built from the same base and name that the check above resolved inside the base
            // directory.
            String path = baseDir + "/" + fileName;
            byte[] data = this.decodeBase64(content);
            // decompress returns null on bad gzip data, so the error is reported before any file
            // is created.
            if (data == null) {
                callbackContext.error("解压失败!");
                return;
            }
            this.writeFile(path, data);
            callbackContext.success(path);
        } catch (IOException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

}
