/*
 * Turns an image source string (a URL, a local file path or a content URI) into either a cached
 * file or a small JPEG byte array. getShareFile resolves the source into a file in the external
 * cache's share folder, named by the source's MD5 digest. It tries an existing copy first, then a
 * download, a file copy or a ContentResolver stream, and accepts a result only if isDecodableImage
 * can read its bounds. loadThumbnail decodes the same kinds of sources straight into a bitmap and
 * shrinks it with scaleAndCompress, keeping results in a small in-memory cache. Failures are
 * reported as null rather than thrown.
 */
package app.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import app.file.FileExtensionUtils;
import app.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCache {
    public static final String SHARE_DIR = "share";
    /**
     * LruCache without a sizeOf override counts entries, so at most four thumbnails, keyed by
     * source string, stay in memory, and the least recently used one is evicted first.
     */
    private static final LruCache<String, byte[]> memoryCache = new LruCache<>(4);

    // Scales the bitmap to the given width and lowers the JPEG quality until it fits maxBytes (or quality reaches 10).
    public static byte[] scaleAndCompress(Bitmap bitmap, int width, int maxBytes) {
        // A null or empty bitmap gives null, which loadThumbnail treats as failure.
        if (bitmap == null || bitmap.getByteCount() <= 0) {
            return null;
        }
        float ratio = 1.0f;
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // The height keeps the aspect ratio: a 1000x750 bitmap scaled to width 200 gets ratio
            // 0.75 and height 150.
            ratio = (bitmap.getHeight() * 1.0f) / bitmap.getWidth();
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, (int) (ratio * width), true);
        int quality = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Each pass re-encodes at 10 lower quality, so at most nine retries run (90 down to 10).
        // If quality 10 is still over maxBytes, that larger array is returned.
        while (byteArrayOutputStream.size() > maxBytes && quality > 10) {
            // Clearing the stream makes size() measure only the newest encoding.
            byteArrayOutputStream.reset();
            quality -= 10;
            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException unused) {
        }
        return byteArray;
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Connect and read each time out after 3000 ms. Any failure, including a body for
            // which decodeStream returns null, ends in null.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(3000);
            InputStream inputStream = httpURLConnection.getInputStream();
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
            FileUtils.closeQuietly(inputStream);
            return decodeStream;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private static File downloadToFile(String url, File file) {
        // The target is created empty first, along with its parent folders; if that fails, nothing
        // is fetched.
        boolean exists = file.exists();
        if (!exists) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            try {
                exists = file.createNewFile();
            } catch (IOException unused) {
                exists = false;
            }
        }
        if (!exists) {
            return null;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setReadTimeout(3000);
            // Success here means only that no exception was thrown; getShareFile then checks the
            // content with isDecodableImage.
            FileUtils.writeStreamToFile(httpURLConnection.getInputStream(), file, false);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    // Copies the image from a URL, local file or content URI into the share cache and returns the cached file.
    public static File getShareFile(Context context, String source) {
        if (source == null || source.length() == 0 || context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        File cacheFileFor = cacheFileFor(applicationContext, source);
        // The same source string maps to the same cache file, so a readable copy fetched earlier
        // is reused after just a bounds check.
        if (isDecodableImage(cacheFileFor)) {
            return cacheFileFor;
        }
        if (isHttpUrl(source)) {
            if (downloadToFile(source, cacheFileFor) == cacheFileFor && isDecodableImage(cacheFileFor)) {
                return cacheFileFor;
            }
            return null;
        }
        File file = new File(source);
        if (file.exists() && file.isFile()) {
            // A local file is checked before copying, so unreadable files never enter the cache.
            if (!isDecodableImage(file) || !FileExtensionUtils.copyFile(file, cacheFileFor)) {
                return null;
            }
            return cacheFileFor;
        }
        try {
            // Anything that is neither a URL nor an existing file is tried as a URI through the
            // ContentResolver; any exception falls through to null.
            Uri parse = Uri.parse(source);
            if (FileUtils.writeStreamToFile(applicationContext.getContentResolver().openInputStream(parse), cacheFileFor, false) && isDecodableImage(cacheFileFor)) {
                return cacheFileFor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File cacheFileFor(Context context, String source) {
        // The file name is the MD5 digest of the whole source string, with no extension.
        return new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + SHARE_DIR + File.separator + FileExtensionUtils.digest(source, null, null, "MD5"));
    }

    public static byte[] loadThumbnail(Context context, String source, int width, int maxBytes) {
        if (source == null || source.length() == 0 || context == null) {
            return null;
        }
        // A cache hit returns the stored array without decoding anything.
        byte[] cached = memoryCache.get(source);
        if (cached != null) {
            return cached;
        }
        byte[] thumbnail = null;
        Context applicationContext = context.getApplicationContext();
        if (isHttpUrl(source)) {
            thumbnail = scaleAndCompress(downloadBitmap(source), width, maxBytes);
        } else {
            File file = new File(source);
            if (file.exists() && file.isFile()) {
                thumbnail = scaleAndCompress(BitmapFactory.decodeFile(file.getAbsolutePath()), width, maxBytes);
            } else {
                try {
                    Uri parse = Uri.parse(source);
                    thumbnail = scaleAndCompress(BitmapFactory.decodeStream(applicationContext.getContentResolver().openInputStream(parse)), width, maxBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty or failed results are not cached, so the next call for the same source tries
        // again.
        if (thumbnail == null || thumbnail.length <= 0) {
            return null;
        }
        memoryCache.put(source, thumbnail);
        return thumbnail;
    }

    private static boolean isDecodableImage(File file) {
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
        // allocating pixels. Both stay at or below zero when BitmapFactory cannot read the file.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outHeight > 0 && options.outWidth > 0) {
            return true;
        }
        return false;
    }

    private static boolean isHttpUrl(String source) {
        // Any of these prefixes sends the source down the network path in both getShareFile and
        // loadThumbnail.
        return source != null && source.length() != 0 && (source.startsWith("http://") || source.startsWith("https://") || source.startsWith("ftp") || source.startsWith("rtsp"));
    }
}
