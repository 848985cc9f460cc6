package app.diskcache;

import app.processing.KeyHashing;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Size-bounded disk cache of the image loader. Each entry is one or more files named
 * "<hashed key>.<index>" in directory; entries are kept in least-recently-used order and the oldest
 * are deleted once the total size passes maxSize. The journal records each entry kept or removed.
 */
public final class DiskCache implements Closeable {
    public static final String JOURNAL_FILE = "journal";

    public final File directory;
    public final long maxSize;
    /** Names files: callers hash keys with it before remove. */
    public final Object keyGenerator = KeyHashing.INSTANCE;
    /** Hashed key to the total length of its files, least recently used first. */
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    public long size;
    /** Null once closed. */
    public Writer journalWriter;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory (created if missing): the files already there become entries,
     * oldest first, and the journal is rewritten to list them.
     */
    public static DiskCache open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            List<File> list = new ArrayList<>(Arrays.asList(files));
            list.sort(Comparator.comparingLong(File::lastModified));
            for (File file : list) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (!file.isFile() || name.equals(JOURNAL_FILE) || dot <= 0) {
                    continue;
                }
                String key = name.substring(0, dot);
                Long previous = cache.entries.get(key);
                cache.entries.put(key, (previous == null ? 0L : previous) + file.length());
                cache.size += file.length();
            }
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(new File(directory, JOURNAL_FILE), false), StandardCharsets.UTF_8));
        for (Map.Entry<String, Long> entry : cache.entries.entrySet()) {
            writer.write("CLEAN " + entry.getKey() + " " + entry.getValue() + "\n");
        }
        writer.flush();
        cache.journalWriter = writer;
        cache.trimToSize();
        return cache;
    }

    /** Deletes every file under dir, recursing into folders; dir itself stays. */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    public synchronized void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** Deletes the files of key (a hashed key). Returns false when there was no such entry. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Long length = entries.remove(key);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(key + ".") && file.exists() && !file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }
        if (length == null) {
            return false;
        }
        size -= length;
        journalWriter.write("REMOVE " + key + "\n");
        return true;
    }

    /** Removes least recently used entries until the total size is within maxSize. */
    public synchronized void trimToSize() throws IOException {
        while (size > maxSize && !entries.isEmpty()) {
            Iterator<String> eldest = entries.keySet().iterator();
            remove(eldest.next());
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }
}
