/*
 * Saves an image into the shared Pictures collection through MediaStore. Each save normalizes the
 * display name and sub-path, inserts a record with insertImageRecord, and then copies the source
 * bytes, from a content Uri or a File, into that record's output stream. If copying fails, the
 * record is deleted and null is returned; otherwise the new record's Uri is returned.
 * saveBitmapToFile is separate and writes a PNG directly to a file.
 */
package app.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存图片到相册
 */
public class ImageGallerySaver{

    /**
     * Expects path to be empty or to start with a separator, which both callers ensure.
     */
    private static Uri insertImageRecord(ContentResolver cr,String path,String displayName,String mimeType){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // On Android 10 and later the location is relative: "Pictures" plus "/Shots" gives
            // "Pictures/Shots".
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES+path);
        }else{
            //android 10 以下使用绝对路径，并创建所在文件夹
            String savedFilePath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +path+File.separator+displayName;
            File savedFile = new File(savedFilePath);
            File parentFolder = savedFile.getParentFile();
            if(parentFolder != null && !parentFolder.exists()){
                parentFolder.mkdirs();
            }
            // Below Android 10 the record carries the absolute path in DATA, for example the
            // public Pictures directory followed by "/Shots/IMAGE_1.png".
            values.put(MediaStore.Images.Media.DATA, savedFilePath);
        }
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static boolean saveBitmapToFile(Bitmap image,File outputFile){
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality value of 100 has no effect. A false result from
            // compress only skips the flush; the true return means that no exception was thrown.
            if (image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush();
            }
            FileUtils.closeQuietly(outputStream);
            return true;
        } catch (Exception e) {
            FileUtils.closeQuietly(outputStream);
            e.printStackTrace();
        }
        return false;
    }

    public static Uri saveImageFromUri(Context context,String path,String displayName,Uri uri){
        if(uri == null || context == null){
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String mimeType = MimeTypeUtils.getUriMimeType(context, uri);
        if(mimeType == null){
            mimeType = "image/*";
        }
        if(displayName == null){
            displayName = "IMAGE_" + System.currentTimeMillis();
        }
        if(!displayName.contains(".")){
            String[] arr = mimeType.split(File.separator);
            if(arr != null && arr.length > 1 && arr[1].length() >1){
                displayName = displayName +'.'+ arr[1];
            }
        }

        if(path != null){
            if(!path.startsWith(File.separator)){
                // A sub-path such as "Shots" becomes "/Shots"; null places the image directly
                // under Pictures.
                path = File.separator + path;
            }
        }else{
            path = "";
        }

        Uri savedUri = insertImageRecord(cr,path, displayName, mimeType);
        if(savedUri == null){
            return null;
        }
        OutputStream out = null;
        InputStream in = null;
        try {
            out = cr.openOutputStream(savedUri);
            in = cr.openInputStream(uri);
        } catch (Exception e) {
        }
        // Failures to open a stream are ignored above. A null stream makes copyStream close the
        // other one and return false, which leads to the record being deleted. On every path
        // copyStream closes both streams.
        if(FileUtils.copyStream(in,out)){
            return savedUri;
        }
        // If we are here, then something bad has happened, delete the entry and return null
        cr.delete(savedUri, null, null);
        return null;
    }

    public static Uri saveImageFromFile(Context context, String path, String displayName, File file){
        if(file == null || context == null){
            return null;
        }
        String mimeType = MimeTypeUtils.getFileMimeType(file);
        if(mimeType == null){
            mimeType = "image/*";
        }
        if(displayName == null){
            // A null name reuses the file's own name, including any extension.
            displayName = file.getName();
        }
        if(!displayName.contains(".")){
            String extension = FileExtensionUtils.getExtension(file.getAbsolutePath());
            // The file's extension is appended only when it is non-empty.
            if(extension.length() > 0){
                displayName = displayName +'.'+ extension;
            }
        }

        if(path != null){
            if(!path.startsWith(File.separator)){
                path = File.separator + path;
            }
        }else{
            path = "";
        }

        ContentResolver cr = context.getContentResolver();
        Uri savedUri = insertImageRecord(cr,path, displayName, mimeType);
        if(savedUri == null){
            return null;
        }
        OutputStream out = null;
        InputStream in = null;
        try {
            out = cr.openOutputStream(savedUri);
            in = new FileInputStream(file);
        } catch (Exception e) {
        }
        // As with the Uri variant, a stream that failed to open leads to false here and to
        // deletion of the inserted record.
        if(FileUtils.copyStream(in,out)){
            return savedUri;
        }
        // If we are here, then something bad has happened, delete the entry and return null
        cr.delete(savedUri, null, null);
        return null;
    }
}
