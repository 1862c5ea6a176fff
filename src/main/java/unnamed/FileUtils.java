/*
 * Static helpers for deleting, creating, copying, renaming, reading and writing files, working on
 * java.io.File objects and plain path strings. Most methods swallow exceptions and report through
 * a boolean or null result rather than throwing. createDirectoryWithNoMedia builds on
 * createDirectory, which can empty an existing directory through deleteFilteredRecursively. That
 * method in turn removes matched subdirectories with deleteRecursively. Stream cleanup goes
 * through StreamUtils.closeQuietly.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtils {

    /**
     * Deletes everything below root depth-first and then root itself. The result is false for
     * null, for a non-directory (a plain file is left untouched) or when listFiles returns null.
     * Otherwise it is true, whether or not the individual delete calls succeed.
     */
    public static final boolean deleteRecursively(final File root) {
        boolean deleted = true;
        if (root != null && root.isDirectory()) {
            final File[] files = root.listFiles();
            if (files != null) {
                for (final File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }
                }
                root.delete();
            } else {
                deleted = false;
            }
        } else {
            deleted = false;
        }
        return deleted;
    }

    /**
     * Removes only the top-level entries that pass filter, taking matched directories down whole
     * with deleteRecursively, and keeps root itself. A null filter accepts every entry, so
     * deleteFilteredRecursively(dir, null) empties dir. The return value follows the same rules as
     * deleteRecursively.
     */
    public static final boolean deleteFilteredRecursively(final File root, final FileFilter filter) {
        boolean deleted = true;
        if (root != null && root.isDirectory()) {
            final File[] files = root.listFiles(filter);
            if (files != null) {
                for (final File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }
                }
            } else {
                deleted = false;
            }
        } else {
            deleted = false;
        }
        return deleted;
    }

    /**
     * Gives true for a null path or a path that does not exist and false for a directory, which is
     * never deleted here. In every other case it gives the result of File.delete.
     */
    public static final boolean deleteFile(final String filePath) {
        boolean deleted = true;
        if (filePath != null) {
            final File file = new File(filePath);

            if (file != null && file.isDirectory()) {
                deleted = false;
            } else if (file != null && file.isFile()) {
                deleted = file.delete();
            }
        }
        return deleted;
    }

    /**
     * When the path is not a directory, any file at it is removed and the directory is created
     * with mkdirs. success is true only for a directory created by this call, so chmod runs only
     * on new directories. An existing directory is kept and, when deleteContents is set, emptied
     * in place. A null dir does nothing.
     */
    public static final void createDirectory(final String dir, final boolean chmod, final boolean deleteContents) {
        try {
            if (dir != null) {
                final File file = new File(dir);
                final boolean success;
                if (!file.isDirectory()) {
                    file.delete();
                    success = file.mkdirs();
                } else {
                    success = false;
                    if (deleteContents) {
                        deleteFilteredRecursively(file, null);
                    }
                }

                if (success && chmod) {
                    // Runtime.exec starts the command in a child process and does not wait for it,
                    // so the permissions may not be applied yet when this method returns.
                    Runtime.getRuntime().exec("chmod 777 " + dir);
                }
            }
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public static final void createDirectoryWithNoMedia(final String dir, final boolean chmod,
        final boolean deleteContents) {
        createDirectory(dir, chmod, deleteContents);
        // An empty .nomedia file tells the Android media scanner to skip this directory. It is
        // created whenever the directory exists, even if createDirectory did not create it; a
        // failure to create it is ignored.
        final String noMediaPath = dir + File.separator + ".nomedia";
        final File noMedia = new File(noMediaPath);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (final IOException e) {
            }
        }
    }

    public static final void renameFile(final String orginalPath, final String newPath) {
        try {
            final File orginalfile = new File(orginalPath);
            final File newfile = new File(newPath);
            // renameTo's boolean result is discarded, so callers cannot tell whether the move
            // happened.
            orginalfile.renameTo(newfile);
        } catch (final Exception e) {
        }
    }

    /**
     * Copies only an existing non-directory source to a different path string. A missing source, a
     * directory source, null arguments or identical strings return false without touching dest.
     */
    public static final boolean copyFileByPath(final String src, final String dest) {
        boolean result = false;
        if (src != null && dest != null) {
            final File srcFile = new File(src);
            if (srcFile.exists() && !srcFile.isDirectory()) {
                final File destFile = new File(dest);
                if (!src.equals(dest)) {
                    result = copyFile(srcFile, destFile);
                }
            }
        }
        return result;
    }

    /**
     * dest is created if absent and then overwritten from the start, since FileOutputStream
     * truncates an existing file. copied becomes true only after every chunk is written and
     * flushed. Any read or write failure therefore returns false and can leave dest partly
     * written.
     */
    public static final boolean copyFile(final File src, final File dest) {
        boolean copied = false;

        if (src == null || dest == null) {
            return false;
        }

        if (!dest.exists()) {
            try {
                if (!dest.createNewFile()) {
                    return false;
                }
            } catch (final IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        InputStream fis = null;
        OutputStream fos = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            fis = new FileInputStream(src);
            bufferedInputStream = new BufferedInputStream(fis);

            fos = new FileOutputStream(dest);
            bufferedOutputStream = new BufferedOutputStream(fos);

            // Data moves in chunks of at most 1024 bytes; only readLength bytes of each read are
            // written, so the last partial chunk is not padded.
            final byte[] buffer = new byte[1024];
            int readLength = -1;
            while ((readLength = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, readLength);
            }

            bufferedOutputStream.flush();
            copied = true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Each buffered wrapper is closed before the raw stream it wraps, output side first.
            StreamUtils.closeQuietly(bufferedOutputStream);
            StreamUtils.closeQuietly(fos);

            StreamUtils.closeQuietly(bufferedInputStream);
            StreamUtils.closeQuietly(fis);
        }

        return copied;
    }

    /**
     * 
     * 读文件内容到字符串 read string from file.
     */
    public static final String readFileToString(final File file) {
        // Decodes with the platform default charset through InputStreamReader. Any failure,
        // including a missing file, returns null; otherwise the whole content is returned, which
        // is "" for an empty file.
        final StringWriter sw = new StringWriter();
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(new FileInputStream(file));
            final char[] buffer = new char[1024];
            int readByte = 0;
            while (-1 != (readByte = isr.read(buffer))) {
                sw.write(buffer, 0, readByte);
            }
        } catch (final Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(isr);
        }
        return sw == null ? null : sw.toString();
    }

    /**
     * write string to file.
     */
    public static final boolean writeStringToFile(final String src, final String dest) {
        // Creates missing parent directories, then replaces dest with src through FileWriter in
        // the platform default charset. Any exception, such as a null src or an unwritable path,
        // gives false.
        boolean result = true;
        Reader reader = null;
        Writer writer = null;
        try {
            final File destFile = new File(dest);
            if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            reader = new BufferedReader(new StringReader(src));
            writer = new BufferedWriter(new FileWriter(destFile));
            final char[] buffer = new char[1024];
            while (true) {
                final int len = reader.read(buffer);
                if (len == -1) {
                    break;
                }
                writer.write(buffer, 0, len);
            }
            writer.flush();
            // Closing here and again in finally is permitted, because closing an already closed
            // stream has no effect.
            reader.close();
            writer.close();
        } catch (final Exception e) {
            result = false;
        } finally {
            StreamUtils.closeQuietly(writer);
            StreamUtils.closeQuietly(reader);
        }
        return result;
    }
}
