package cn.syterix.bobotv.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePathUtils {

    /**
     * Writes the bitmap as a PNG into the app's cache folder and returns the file's path.
     */
    public static String getFilePath(Bitmap bitmap) {
        File file = new File(FileUtils.getCacheDirPath() + "upload_" + System.currentTimeMillis());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(out);
        }
        return file.getAbsolutePath();
    }
}
