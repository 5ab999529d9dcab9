/*
 * Serves the offline page packages: unzipping one into a folder, listing the files that produced,
 * hashing each file, and reading a fetched stream into text. Read and hash failures come back as
 * false or an empty string rather than as exceptions.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the offline page packages and the page fetches.
 */
public class FileUtils {

    /** Unzips zipPath into toDir; entries that would leave toDir are refused. */
    public static boolean unzipFile(String zipPath, String toDir) {
        ZipInputStream zin = null;
        try {
            File root = new File(toDir);
            root.mkdirs();
            // The trailing separator keeps a sibling such as /data/pagesX from passing the prefix
            // test for /data/pages.
            String rootPath = root.getCanonicalPath() + File.separator;
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." and links. An entry named ../x under /data/pages
                // resolves to /data/x and stops the unzip with false, and entries written before
                // it stay on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list a file without an entry for its folder, so the folders are
                // made here.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies exactly one file.
                    while ((n = zin.read(buf)) != -1) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Also runs on the early refusal and on errors, so an opened archive is closed on
            // every exit.
            try {
                if (zin != null) {
                    zin.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Adds the paths of all files under dir to paths and returns it. */
    public static List<String> collectFilePaths(File dir, ArrayList<String> paths) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, and then nothing is
        // added.
        if (files == null) {
            return paths;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursion adds into the same list, so files come depth-first, with a folder's
                // contents at the place where the folder appears.
                collectFilePaths(f, paths);
            } else {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Hex MD5 of the file, or "" when it cannot be read. */
    public static String getFileDigest(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Reading in 8 KB pieces keeps large files out of memory.
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return CipherUtils.toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String readStreamToString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding only after all bytes are in keeps a multi-byte character that was split
            // across two reads intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
