/*
 * Static helpers that decode, encode, save, download, blur and watermark bitmaps. Most catch their
 * own failures and report them only by returning null or false. decodeSampledBitmap reads a file
 * twice, once for its size and once to decode at a power-of-two sample size, and the two blur
 * helpers both shrink the image to a quarter before a RenderScript blur of radius 2. addWatermark
 * draws a logo into the given bitmap and then writes it as JPEG through saveBitmap to the share
 * path taken from AppEnvironment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.velrotia.lock.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    /**
     * Returns null when the file is missing, cannot be decoded or any other exception occurs; no
     * pixels are decoded on the first pass.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxSize) {
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        int sampleSize = 1;

        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
            StreamUtils.closeQuietly(inputStream);
            int width = boundsOptions.outWidth;
            int height = boundsOptions.outHeight;
            // Halves both sides while both halves stay at least maxSize, doubling sampleSize each
            // time; e.g. 4000x3000 with maxSize 1000 stops at 2000x1500, because the next half
            // height 750 is below 1000, so sampleSize is 2.
            while (width / 2 >= maxSize) {
                if (height / 2 < maxSize) {
                    break;
                }
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            // A fresh stream is opened because the first one was consumed by the bounds pass and
            // closed.
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            StreamUtils.closeQuietly(inputStream);
        } catch (FileNotFoundException e) {
            StreamUtils.closeQuietly(inputStream);
        } catch (Exception e2) {
            StreamUtils.closeQuietly(inputStream);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }

        return bitmap;
    }

    /**
     * Always PNG, which ignores the quality value. When recycle is true the bitmap is recycled after
     * compressing, so the caller must not use it again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        if (recycle) {
            bitmap.recycle();
        }
        // The byte array is a copy of the stream's buffer, so closing the stream afterwards does
        // not affect the returned bytes.
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Returns false at once for a null url or path without touching the file; otherwise copies the
     * URL's body into filePath in 10 KB chunks, replacing any file already there.
     */
    public static boolean downloadFile(String url, String filePath) {
        InputStream inputStream = null;
        DataInputStream dataInputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean requestDownload = false;
        if (url == null || filePath == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            URL realUrl = new URL(url);
            inputStream = realUrl.openStream();
            dataInputStream = new DataInputStream(inputStream);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            while (true) {
                int readCount = dataInputStream.read(buffer);
                if (readCount == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, readCount);
            }
            // Reached only after read returns -1, i.e. the whole body was written.
            requestDownload = true;
        } catch (Exception e) {
            // Any exception, including one thrown before the output file was opened, deletes
            // whatever regular file is at filePath.
            File file = new File(filePath);
            if (file != null && file.isFile()) {
                file.delete();
            }
        } finally {
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(dataInputStream);
            StreamUtils.closeQuietly(fileOutputStream);
        }
        return requestDownload;
    }

    /**
     * Returns the result of compress, or false if the path cannot be opened or compressing throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat compressFormat, int quality) {
        boolean success = false;
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(savePath);
            // Quality is clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
            if (quality > 100) {
                quality = 100;
            } else if (quality < 0) {
                quality = 0;
            }
            success = bitmap.compress(compressFormat, quality, fileOutputStream);
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(fileOutputStream);
        }
        return success;
    }

    /**
     * Returns a new bitmap a quarter of the size on each side, e.g. 800x600 gives 200x150; the
     * blur is written into that scaled copy. Returns null for a null input or on any exception.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                long start = System.currentTimeMillis();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(1.0f / 4.0f, 1.0f / 4.0f);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);

                RenderScript rs = RenderScript.create(context);
                Allocation allocation = Allocation.createFromBitmap(rs, scaledBitmap);
                ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(rs, allocation.getElement());
                scriptIntrinsic.setInput(allocation);
                scriptIntrinsic.setRadius(2.0f);
                scriptIntrinsic.forEach(allocation);
                allocation.copyTo(scaledBitmap);
                // The RenderScript context is destroyed only after copyTo has moved the result
                // into the bitmap.
                rs.destroy();

                AppEnvironment.logMessage("blur", "  time = " + (System.currentTimeMillis() - start));
                return scaledBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * inSampleSize 4 does the quarter downscale during decoding, so no separate scaling step is
     * needed; returns null if decoding fails or anything throws.
     */
    public static Bitmap blurResource(Context context, int resId) {
        Bitmap blurredBitmap = null;
        try {
            long start = System.currentTimeMillis();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;

            Bitmap resourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (resourceBitmap != null) {
                RenderScript rs = RenderScript.create(context);
                Allocation allocation = Allocation.createFromBitmap(rs, resourceBitmap);
                ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(rs, allocation.getElement());
                scriptIntrinsic.setInput(allocation);
                scriptIntrinsic.setRadius(2.0f);
                scriptIntrinsic.forEach(allocation);
                allocation.copyTo(resourceBitmap);
                rs.destroy();
                AppEnvironment.logMessage("blur", "  time = " + (System.currentTimeMillis() - start));
                blurredBitmap = resourceBitmap;
                return blurredBitmap;
            }
        } catch (Exception e) {
        }
        return blurredBitmap;
    }

    /**
     * Draws onto the given bitmap itself, so it must be mutable for the Canvas; only
     * OutOfMemoryError is caught here.
     */
    public static void addWatermark(Bitmap bitmap, Context context) {
        File dir = new File(AppEnvironment.sharePicDir);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the parent of sharePicDir must
            // already exist.
            dir.mkdir();
        }

        String filePath = AppEnvironment.sharePicDir + AppEnvironment.sharePicFileName;
        File file = new File(filePath);
        // The old share file is removed first, so a failed draw does not leave an earlier image at
        // that path.
        if (file.exists()) {
            file.delete();
        }

        try {
            Canvas canvas = new Canvas(bitmap);

            Drawable drawable = context.getResources().getDrawable(R.drawable.share_logo);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float density = context.getResources().getDisplayMetrics().density;
            // A 14 dp margin in pixels, e.g. 28 px at density 2.
            int offset = (int) (14.0f * density);

            // Places the logo in the bottom-right corner, inset by offset; e.g. a 1080x1920
            // bitmap, a 100x40 logo and offset 28 give bounds 952, 1852, 1052, 1892.
            int left = bitmapWidth - drawableWidth - offset;
            int top = bitmapHeight - drawableHeight - offset;
            int right = bitmapWidth - offset;
            int bottom = bitmapHeight - offset;

            drawable.setBounds(new Rect(left, top, right, bottom));
            drawable.draw(canvas);

            // The return value of saveBitmap is not checked.
            saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 100);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }
}
