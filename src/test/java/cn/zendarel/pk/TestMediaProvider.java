package cn.zendarel.pk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for the tests: images are listed with the columns a query asks for.
 */
public class TestMediaProvider extends ContentProvider {

    public static final List<Map<String, Object>> IMAGES = new ArrayList<>();

    public static void addImage(String path, long id) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("bucket_display_name", path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1, path.lastIndexOf('/')));
        row.put("count", 1);
        row.put("date_added", System.currentTimeMillis() / 1000);
        IMAGES.add(row);
    }

    /** Writes a picture of that size and colour to the file (a PNG by its name, else a JPEG) and makes it the album's only image. */
    public static File putPicture(File file, int width, int height, int color, long id) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        IMAGES.clear();
        addImage(file.getAbsolutePath(), id);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // "COUNT(1) AS count" is read back as "count".
            columns[i] = projection[i].replaceAll("(?i).* AS ", "");
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : IMAGES) {
            if (args != null && args.length == 1 && args[0].endsWith("/%")
                    && !((String) row.get("_data")).startsWith(args[0].substring(0, args[0].length() - 1))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
