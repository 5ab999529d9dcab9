/*
 * Manages offline H5 resource packages under the app's private files directory. A version flag of
 * "0", "1" or "2" picks one of three parallel sets of directories and preference keys, and
 * getStoredVersionFlag derives that flag from a stored marker. Package metadata such as the
 * version code, unzip path and directory digest is read from a JSON string kept in preferences.
 * createZipFile prepares an empty archive file, verifyFileDigest unpacks it, and verifyManifest
 * and matchesFileDigest check file digests against values decrypted with a public key.
 * copyAssetsDir copies bundled assets recursively, and isVisitIntervalExpired decides whether a
 * new package request is due.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.lib.app.encrypt.RsaCipher;
import cn.com.chinatelecom.account.lib.base.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线资源相关
 */
public class OfflineResourceUtil {

    /**
     * 获取H5页面路径
     */
    public static String getH5Path(Context context, String md5, String versionFlag) {
        try {
            // A null context, an empty md5 or any flag other than the three known ones yields "",
            // so callers must read "" as no path.
            if (context == null || TextUtils.isEmpty(md5)){
                return "";
            }

            // Example: flag "1" with md5 "abc" gives <filesDir>/eAccount/h5_f/abc/, always with a
            // trailing slash.
            if ("0".equals(versionFlag)){
                return context.getFilesDir().getPath() + "/eAccount/h5/" + md5 + "/";
            }else if ("1".equals(versionFlag)){
                return context.getFilesDir().getPath() + "/eAccount/h5_f/" + md5 + "/";
            }else if ("2".equals(versionFlag)){
                return context.getFilesDir().getPath() + "/eAccount/h5_fa/" + md5 + "/";
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取压缩包存放路径
     */
    public static String getZipDir(Context context, String versionFlag) {

        // The context must be non-null for the three known flags. Any other flag returns ""
        // without touching the context.
        if ("0".equals(versionFlag)){
            return context.getFilesDir() + "/eAccount/zip/";
        }else if ("1".equals(versionFlag)){
            return context.getFilesDir() + "/eAccount/zip_f/";
        }else if ("2".equals(versionFlag)){
            return context.getFilesDir() + "/eAccount/zip_fa/";
        }

        return "";
    }

    /**
     * 获取资源文件版本code
     */
    public static String getVersionCode(Context context, String versionFlag) {
        // Each of these getters re-reads and re-parses the stored JSON. A missing key, an unknown
        // flag or unparsable info all give "".
        JSONObject jsonObject = loadCtresInfo(context, versionFlag);
        if (jsonObject != null) {
            return jsonObject.optString("versionCode_new_460", "");

        }

        return "";
    }


    /**
     * 获取解压路径
     */
    public static String getUnzipPath(Context context, String versionFlag) {
        JSONObject jsonObject = loadCtresInfo(context, versionFlag);

        if (jsonObject != null) {
            return jsonObject.optString("unZipPath_460", "");
        }

        return "";
    }

    /**
     * 获取文件目录md5概要
     */
    public static String getAllTxtMd5(Context context, String versionFlag) {
        JSONObject jsonObject = loadCtresInfo(context, versionFlag);
        if (jsonObject != null) {
            return jsonObject.optString("allTxtMD5Str_460", "");
        }

        return "";
    }

    /**
     * 获取版本信息
     */
    private static JSONObject loadCtresInfo(Context context, String versionFlag) {
        // An unknown flag leaves resInfo empty, so null is returned. Malformed JSON also yields
        // null after the error is printed.
        String resInfo = "";
        if ("0".equals(versionFlag)){
            resInfo = PrefsHelper.getString(context, "key_u_ctres_info_460", "");
        }else if ("1".equals(versionFlag)){
            resInfo = PrefsHelper.getString(context, "key_u_ctres_f_info_460", "");
        }else if ("2".equals(versionFlag)){
            resInfo = PrefsHelper.getString(context, "key_u_ctres_fa_info_460", "");
        }

        try {
            if (!TextUtils.isEmpty(resInfo)) {
                return new JSONObject(resInfo);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return null;
    }



    /**
     * 解压压缩包到指定目录
     */

    public static Boolean verifyFileDigest(File zipFile, String unzipPath) {
        // The result is exactly the boolean returned by FileUtils.unzipFile for the archive's
        // absolute path. No digest is compared here.
        boolean fileDigest = FileUtils.unzipFile(zipFile.getAbsolutePath(), unzipPath);
        if (fileDigest) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取解密的公钥
     */
    private static RSAPublicKey loadPublicKey() {
        try {
            // The key text comes from Helper.gtpubKy. A parse failure returns null, and that null
            // is then handed to the decryption calls.
            return (RSAPublicKey) RsaCipher.parsePublicKey(Helper.gtpubKy());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取目录的md5
     */
    public static Map<String, String> buildDirDigests(final String path) {

        // Map keys are the collected paths with the first path.length() characters cut off. For
        // path "/d/h5/", the file "/d/h5/js/a.js" maps to "js/a.js", but without the trailing
        // slash the key becomes "/js/a.js". The key form must therefore match the manifest's keys.
        Map<String, String> pathsDigest = new HashMap<>();
        try {
            List<String> allFilePaths = FileUtils.collectFilePaths(new File(path), new ArrayList<String>());
            for (int i = 0; i < allFilePaths.size(); i++) {
                String fullPath = allFilePaths.get(i).toString();
                String realPath = fullPath.substring(path.length(), fullPath.length());
                String fileDigest = FileUtils.getFileDigest(new File(allFilePaths.get(i).toString()));
                pathsDigest.put(realPath, fileDigest);
            }
        } catch (Exception e) {
            // An exception ends the walk and returns the entries gathered so far, so
            // compareDigests receives a partial map.
            e.printStackTrace();
        }
        return pathsDigest;
    }

    /**
     * Decrypts the expected digest with the public key and compares it to the digest computed for
     * the file. A null computed digest or any exception gives false.
     */
    public static Boolean matchesFileDigest(final String resKew, final File file) {

        try {
            String resKy = RsaCipher.decryptByPublicKey(resKew, loadPublicKey());

            String fileMd5Str = FileUtils.getFileDigest(file);
            if (null != fileMd5Str) {
                if (fileMd5Str.equals(resKy)) {
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 创建压缩包文件
     */
    public static File createZipFile(Context context, String versionCode, String versionFlag) {
        try {
            // Returns null for a null context, an empty version code or an unknown flag.
            if (context == null || TextUtils.isEmpty(versionCode)) {
                return null;
            }

            String fileName = versionCode + ".zip";
            String unzipPath = getZipDir(context, versionFlag);
            if (TextUtils.isEmpty(unzipPath)){
                return null;
            }

            File unzipDir = new File(unzipPath);
            if (!unzipDir.exists()) {
                unzipDir.mkdirs();
            }

            // Example: version code "105" with flag "0" yields <filesDir>/eAccount/zip/105.zip.
            // Any existing file with that name is deleted first, so the caller always starts from
            // an empty file. A createNewFile IOException makes the method return null.
            File zipPath = new File(unzipDir, fileName);
            if (zipPath.exists()) {
                zipPath.delete();
            }

            zipPath.createNewFile();
            return zipPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 判断是否到了离线包的请求时间间隔
     */
    public static boolean isVisitIntervalExpired(Context context) {

        // Both values default to 0, which stands for "never stored".
        long lastVisit = PrefsHelper.getLong(context, "key_u_visit_time_460", 0L);
        long interval = PrefsHelper.getLong(context, "key_u_interval_460", 0L);
        long currentTimeMills = System.currentTimeMillis();

        // If either the last visit time or the interval is zero, the check reports expired so that
        // a request is made. Example: lastVisit 1000 and interval 500 give true at now 1600 and
        // false at 1400. At exactly 1500 the strict comparison still gives false.
        if (lastVisit != 0 && interval != 0) {
            if ((lastVisit + interval) < currentTimeMills) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * 校验json数据完整性
     */
    public static boolean verifyManifest(final String jsonStr, final String filePath) {
        try {
            // The manifest maps relative paths to encrypted digests. Its decrypted entries are
            // compared with the digests computed for the files under filePath, so the keys and the
            // count must line up. Malformed JSON or any other exception gives false.
            JSONObject manifestJson = new JSONObject(jsonStr);
            Map<String, String> resEntrys = encryptJsonValues(manifestJson, loadPublicKey());
            Map<String, String> fileDigests = buildDirDigests(filePath);
            return compareDigests(resEntrys, fileDigests);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each JSON value is run through RSA public-key decryption, so the map holds the decrypted
     * values under the original keys. The first failing value ends the loop and leaves a partial
     * map.
     */
    public static Map<String, String> encryptJsonValues(final JSONObject json, RSAPublicKey publicKey) {

        Map<String, String> resEntries = new HashMap<>();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                resEntries.put(key, RsaCipher.decryptByPublicKey(json.get(key).toString(), publicKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resEntries;
    }

    public static Boolean compareDigests(final Map<String, String> resEntries,
                                         final Map<String, String> fileDigests) {

        if (resEntries == null || fileDigests == null){
            return false;
        }

        // Equal sizes are required before the values are compared entry by entry. Only the first
        // mismatch matters, because the loop stops there.
        if (resEntries != null && fileDigests != null && resEntries.size() != fileDigests.size()) {
            return false;
        }

        boolean isArrEqual = true;

        for (Map.Entry<String, String> countryEntry : resEntries.entrySet()) {
            // Null on either side is compared as "". An expected entry whose key is absent from
            // fileDigests therefore matches only if the expected value is null or empty.
            String resDigestStr = countryEntry.getValue() == null ? "" : countryEntry.getValue();
            String fileDigestStr = fileDigests.get(countryEntry.getKey()) == null ? "" : fileDigests.get(countryEntry.getKey());

            if (!resDigestStr.equals(fileDigestStr)) {
                isArrEqual = false;
                break;
            }
        }

        if (isArrEqual) {
            return true;
        } else {
            return false;
        }
    }

    public static String getStoredVersionFlag(Context context) {
        try {
            // The stored marker has the form "<version>:<flag>". Only "v4.6.0:0" and "v4.6.0:1"
            // return "0" and "1". A missing marker, another version, another flag or a different
            // number of colon-separated parts all yield "2". Example: "v4.5.0:1" gives "2".
            String preVersionFlag = PrefsHelper.getString(context, "k_s_t", "");
            if (!TextUtils.isEmpty(preVersionFlag)){
                String[] split = preVersionFlag.split(":");
                if (split != null && split.length == 2) {
                    if (!TextUtils.isEmpty(split[0]) && split[0].equals("v4.6.0")) {
                        if (!TextUtils.isEmpty(split[1])) {
                            if (split[1].equals("0")) {
                                return "0";
                            } else if (split[1].equals("1")) {
                                return "1";
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "2";
    }

    /**
     * 复制assets文件，复制失败时返回true
     */
    public static boolean copyAssetToFile(final Context context, final String assetsFileName, final String toPath) {

        InputStream inputStream = null;
        FileOutputStream fos = null;
        // copyState becomes true on any exception while opening, reading, writing or closing, so
        // false is the success result.
        boolean copyState = false;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            fos = new FileOutputStream(new File(toPath));

            byte[] buffer = new byte[1024];

            int byteCount;
            // Copies the asset in 1024-byte chunks until read returns -1.
            while (true) {
                byteCount = inputStream.read(buffer);
                if (byteCount != -1) {
                    fos.write(buffer, 0, byteCount);
                } else {
                    break;
                }
            }
            fos.flush();
        } catch (Exception e) {
            copyState = true;
        } finally {
            // Both streams are closed in finally even after a failure, and a close error also
            // marks the copy as failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    copyState = true;
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    copyState = true;
                    e.printStackTrace();
                }
            }
        }

        return copyState;
    }


    /**
     * An asset path that lists children is treated as a directory and recreated with mkdirs. A
     * path with no children is copied as a single file, so an empty asset directory is also
     * treated as a file. A failed file copy throws a bare Exception and stops the rest of the
     * recursion.
     */
    public static void copyAssetsDir(Context context, String assetsPath, String toPath) throws Exception {

        String[] children = context.getAssets().list(assetsPath);
        if (children.length > 0) {
            new File(toPath).mkdirs();
            for (String filePathName : children) {
                copyAssetsDir(context, assetsPath + "/" + filePathName, toPath + "/" + filePathName);
            }
        } else {
            Boolean copyState = copyAssetToFile(context, assetsPath, toPath);
            if (copyState) {
                throw new Exception();
            }
        }
    }


}
