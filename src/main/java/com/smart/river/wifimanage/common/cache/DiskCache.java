/*
 * Keeps string values as files in a subdirectory of the app cache directory, one file per key, and
 * deletes the least recently written or read files once the total size would pass 50,000,000
 * bytes. open returns one instance per directory path and process id from a static map. The
 * constructor creates the directory and a FileStore, whose background thread adds up the sizes and
 * timestamps of files already there. put overwrites a file and hands it to track, which evicts the
 * oldest entries until the new size fits. get refreshes a file's timestamp and reads it whole; if
 * the text starts with an expiry header, it either removes the header or deletes the expired file.
 */
package com.smart.river.wifimanage.common.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class DiskCache {

    /**
     * Keys are the absolute directory path plus "_" and the process id, so each process gets its
     * own instance for the same directory.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();

    private FileStore store;

    /**
     * Throws RuntimeException when the directory is missing and cannot be created.
     */
    private DiskCache(File directory) {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
        store = new FileStore(directory);
    }

    /**
     * Example: cacheName "sdn" in process 1234 is stored under "<cacheDir>/sdn_1234"; later calls
     * with the same name return that instance.
     */
    public static DiskCache open(Context context, String cacheName) {
        File file = new File(context.getCacheDir(), cacheName);
        DiskCache instance = instances.get(file.getAbsoluteFile() + pidSuffix());
        if (instance == null) {
            instance = new DiskCache(file);
            instances.put(file.getAbsolutePath() + pidSuffix(), instance);
        }
        return instance;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * The old file's size and count are subtracted before overwriting because track adds them
     * again; without this, rewriting a key would count it twice. Write errors are only printed,
     * and track still runs in finally, so whatever reached the disk is counted.
     */
    public final void put(String key, String value) {
        File file = store.fileFor(key);
        if (file.exists()) {
            store.totalSize.addAndGet(-file.length());
            store.fileCount.addAndGet(-1);
        }
        BufferedWriter out = null;
        try {
            // FileWriter truncates the old content and writes the value verbatim, with no expiry
            // header added here.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after close so that file.length() includes the flushed bytes.
            store.track(file);
        }
    }

    /**
     * Returns null when the file is missing, expired or unreadable. touch refreshes the timestamp
     * first, so entries that are read survive eviction longer.
     */
    public final String get(String key) {
        File file = this.store.touch(key);
        if (!file.exists()) {
            return null;
        } else {
            String cacheData;
            BufferedReader reader = null;
            try {
                cacheData = "";
                reader = new BufferedReader(new FileReader(file));
                char[] buffer = new char[1024];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    cacheData += new String(buffer, 0, read);
                }
                boolean isExpired = CacheHeader.isExpired(cacheData.getBytes());
                if (!isExpired) {
                    // 统一检测头部
                    if (cacheData != null && CacheHeader.hasHeader(cacheData.getBytes())) {
                        // 32 is the space character, and the header ends at the first space.
                        // Example: "0001700000000-60 hello" becomes "hello".
                        int idx = cacheData.indexOf(32);
                        // removeHeader
                        cacheData = cacheData.substring(idx + 1, cacheData.length());
                    }
                } else {
                    if (reader!=null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The expired file is deleted so that later reads find nothing.
                    this.store.touch(key).delete();
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (reader!=null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // finally closes the reader again after this path; the repeated close is harmless.
                return null;
            } finally {
                if (reader!=null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return cacheData;
        }
    }

    /**
     * Header layout: 13 digits of a millisecond base time, '-' at index 13, a timeout in seconds
     * up to the first space, then the stored value.
     */
    static final class CacheHeader {

        /**
         * Works like Arrays.copyOfRange: it throws when from > to and leaves zero bytes where to
         * runs past the end of the array.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from,
                    copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }

        /**
         * Requires more than 15 bytes, '-' at index 13 and the first space at index 15 or later,
         * so at least one timeout digit sits between them.
         */
        static boolean hasHeader(byte[] data) {
            return data != null && data.length > 15
                    && data[13] == '-' && indexOfSpace(data) > 14;
        }

        private static int indexOfSpace(byte[] data) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == ' ') {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Data without a header never expires. A header part that does not parse as a number
         * throws NumberFormatException, which get does not catch.
         */
        static boolean isExpired(byte[] data) {

            String[] header = null;
            if (hasHeader(data)) {
                header = new String[]{
                        new String(copyRange(data, 0, 13)),
                        new String(copyRange(data, 14, indexOfSpace(data)))
                };
            }

            if (header != null) {
                // Check expire time.
                long current = System.currentTimeMillis();
                String expires = header[0];
                while (expires.startsWith("0")) {
                    expires = expires.substring(1, expires.length());
                }
                long expire = Long.valueOf(expires);
                long timeout = Long.valueOf(header[1]) * 1000;
                // Example: base "0001700000000" becomes 1700000000 after the zeros are stripped;
                // with timeout "60" (60000 ms), the entry expires once the clock passes
                // 1700060000.
                if (current > expire + timeout) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Tracks the total bytes, the file count and the last-touched time of each file for eviction.
     * maxFiles is Integer.MAX_VALUE, so in practice only the byte limit causes evictions.
     */
    public final class FileStore {

        /**
         * Synchronized because the scan thread, put and get all write to it at the same time.
         */
        final Map<File, Long> modTimes = Collections.synchronizedMap(new HashMap());
        protected File directory;
        private final long maxBytes;
        private final int maxFiles;
        final AtomicLong totalSize;
        final AtomicInteger fileCount;


        FileStore(File directory) {
            this.directory = directory;
            this.maxBytes = 50 * 1000 * 1000;
            this.maxFiles = 2147483647;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            // 后台统计已有缓存文件的大小和数量
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    // Can run alongside early puts. Its totals are added with addAndGet, so they
                    // combine with counts made in the meantime instead of replacing them.
                    File[] files = FileStore.this.directory.listFiles();
                    if (files != null) {
                        int totalSize = 0;
                        int fileCount = 0;
                        File[] list = files;
                        int count = files.length;

                        for (int i = 0; i < count; ++i) {
                            File file = list[i];
                            totalSize = (int) ((long) totalSize + file.length());
                            ++fileCount;
                            FileStore.this.modTimes.put(file, file.lastModified());
                        }

                        FileStore.this.totalSize.addAndGet((long) totalSize);
                        FileStore.this.fileCount.addAndGet(fileCount);
                    }

                }
            })).start();
        }

        /**
         * Evicts for the count limit first, then evicts oldest files until the current total plus
         * this file's size fits maxBytes. Finally it adds the size and stamps the file.
         */
        private void track(File file) {
            int currentCount = this.fileCount.get();
            while (currentCount + 1 > this.maxFiles) {
                long freed = this.evictOldest();
                this.totalSize.addAndGet(-freed);
                currentCount = this.fileCount.addAndGet(-1);
            }

            this.fileCount.addAndGet(1);

            long fileSize = file.length();
            long currentSize;
            // Each pass subtracts the bytes that evictOldest reports as freed.
            for (; (currentSize = this.totalSize.get()) + fileSize > this.maxBytes; this.totalSize.addAndGet(-this.evictOldest())) {
            }

            this.totalSize.addAndGet(fileSize);
            Long stamp = Long.valueOf(System.currentTimeMillis());
            // The disk timestamp and the map are both updated, so the background scan and
            // evictOldest agree on the order.
            file.setLastModified(stamp.longValue());
            this.modTimes.put(file, stamp);
        }

        /**
         * The file name is key.hashCode() in decimal and may be negative. Keys with equal hash
         * codes share one file.
         */
        final File fileFor(String key) {
            return new File(this.directory, "" + key.hashCode());
        }

        /**
         * Returns the file whether or not it exists, but stamps it only when it exists.
         */
        final File touch(String key) {
            File file = this.fileFor(key);
            if (file.exists()) {
                Long stamp = Long.valueOf(System.currentTimeMillis());
                file.setLastModified(stamp.longValue());
                this.modTimes.put(file, stamp);
            }
            return file;
        }

        /**
         * Does a linear scan for the smallest timestamp. The iteration holds the map's own lock,
         * which a synchronizedMap requires. Returns 0 when nothing is tracked, and drops the map
         * entry only if the delete succeeds.
         */
        private long evictOldest() {
            if (this.modTimes.isEmpty()) {
                return 0L;
            }
            else {
                long length;
                File oldest = null;

                Set<Map.Entry<File, Long>> entries = this.modTimes.entrySet();
                synchronized (this.modTimes) {
                    Iterator<Map.Entry<File, Long>> iterator = entries.iterator();
                    Long timestamp = null;
                    while (iterator.hasNext()) {
                        Map.Entry<File, Long> entry = iterator.next();
                        if (oldest == null) {
                            oldest = entry.getKey();
                            timestamp = entry.getValue();
                        }
                        else {
                            Long value = entry.getValue();
                            if (value.longValue() < timestamp.longValue()) {
                                oldest = entry.getKey();
                                timestamp = value;
                            }
                        }
                    }
                }

                // The length is read before deleting, because a deleted file reports a length of
                // 0.
                length = oldest.length();
                if (oldest.delete()) {
                    this.modTimes.remove(oldest);
                }

                return length;
            }
        }
    }



}
