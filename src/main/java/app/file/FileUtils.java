/*
 * Static helpers that convert between text, bytes, Base64 and the binary-digit text of BinaryText,
 * and that move bytes between assets, files and streams. Failures are printed and returned as null
 * or false instead of being thrown. A null Charset means the platform default throughout.
 * copyStream closes both of its streams on every path, and writeStreamToFile passes its streams on
 * to it. readAllBytes and readBytes leave the stream open on success and close it only on error.
 */
package app.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

@SuppressWarnings("WeakerAccess")
public class FileUtils{
    @Nullable
    public static byte[] base64Decode(String data){
        if(data == null){
            return null;
        }
        return Base64.decode(data,Base64.DEFAULT);
    }

    @Nullable
    public static byte[] binaryToBytes(String data, Charset cs){
        if(data == null){
            return null;
        }
        // The text is first turned into its binary-digit text, which is then encoded with cs;
        // bytesToDecodedString undoes these steps.
        data = BinaryText.stringToBinary(data);
        return stringToBytes(data,cs);
    }

    @Nullable
    public static byte[] stringToBytes(String data, Charset cs){
        if(data == null){
            return null;
        }
        return data.getBytes(cs == null ? Charset.defaultCharset() : cs);
    }

    @Nullable
    public static String base64Encode(byte[] data){
        if(data == null){
            return null;
        }
        // Base64.DEFAULT does not set NO_WRAP, so the encoded text contains line terminators.
        return Base64.encodeToString(data,Base64.DEFAULT);
    }

    @Nullable
    public static String bytesToDecodedString(byte[] data, Charset cs){
        if(data == null){
            return null;
        }
        // This is the inverse of binaryToBytes. The bytes are decoded with cs into digit text, and
        // each space-separated group then becomes one byte again. For example, "A" is written as
        // "1000001 " and reads back as "A".
        cs = cs == null ? Charset.defaultCharset() : cs;
        String ret= new String(data,cs);
        ret = BinaryText.binaryToString(ret);
        return ret;
    }

    @Nullable
    public static String bytesToString(byte[] data, Charset cs){
        if(data == null){
            return null;
        }
        cs = cs == null ? Charset.defaultCharset() : cs;
        return new String(data,cs);
    }

    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                // Any exception from close is swallowed, so this can be called in a finally block
                // for each of several resources in turn.
                closeable.close();
            } catch (Exception e2) {
            }
        }
    }

    @Nullable
    public static String readAssetAsString(Context ctx, String filename) {
        InputStream ism = null;
        BufferedReader reader = null;
        try {
            AssetManager assetManager = ctx.getAssets();
            ism = assetManager.open(filename);
            // An InputStreamReader without a charset decodes with the platform default.
            reader =new BufferedReader(new InputStreamReader(ism));
            String str;
            StringBuilder builder=new StringBuilder();
            do{
                str = reader.readLine();
                if(str != null){
                    // readLine drops line terminators and none are added back, so a two-line asset
                    // comes back as one joined line.
                    builder.append(str);
                }
            }while(str != null);
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Both the stream and its reader are closed, each through closeQuietly.
            closeQuietly(ism);
            closeQuietly(reader);
        }
        return null;
    }

    @Nullable
    public static byte[] readFileToBytes(File file){
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A null or missing file throws in the FileInputStream constructor; the exception is
            // caught and the method returns null.
            return readAllBytes(in);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            closeQuietly(in);
        }
        return null;
    }

    @Nullable
    public static byte[] readFileRange(File file,int start,int end){
        // Reads the bytes from start up to end, exclusive; past end of file the rest of the array
        // stays zero, because the number of bytes read is not checked.
        if(start < 0 ||  end <= 0 || file == null){
            return null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // 从 start 处读取 end - start 个字节
            raf.seek(start);
            // An end equal to start gives an empty array. An end below start makes a negative
            // size, whose exception is caught and gives null. For start 10 and end 14, the bytes
            // at offsets 10 to 13 are read.
            byte[] bytes = new byte[end - start];
            raf.read(bytes);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            closeQuietly(raf);
        }
        return null;
    }

    @Nullable
    public static byte[] readAllBytes(InputStream inStr){
        if(inStr == null){
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int c;
            // Reads 2048-byte chunks until end of stream; on success the caller still owns the
            // stream and must close it.
            while((c = inStr.read(buffer)) != -1){
                bos.write(buffer, 0, c);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(inStr);
        }
        return null;
    }

    public static byte[] readBytes(InputStream inStr, int byteNum){
        if(inStr == null){
            return null;
        }
        try {
            if(byteNum <= 0){
                // A count of zero or less falls back to available(). If that is also 0, the first
                // loop check returns an empty array.
                byteNum=inStr.available();
            }
            byte[] streamBuffer = new byte[byteNum];
            int bytesSum = 0;
            int tempBytesRead;
            int timesLeft = 10000;

            while(true){
                if(bytesSum >= byteNum){
                    return streamBuffer;
                }
                // The counter starts at 10000 and drops after each read, so the IOException is
                // thrown once 10001 reads have not filled the buffer; it is caught, the stream is
                // closed, and null is returned.
                if(timesLeft < 0){
                    throw new IOException("failed to complete after 10000 reads;");
                }
                tempBytesRead = inStr.read(streamBuffer, bytesSum, byteNum - bytesSum);
                if(tempBytesRead < 0){
                    // End of stream stops the loop early, and the unread tail of the buffer stays
                    // zero.
                    break;
                }
                bytesSum += tempBytesRead;
                --timesLeft;
            }
            return streamBuffer;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(inStr);
        }
        return null;
    }

    public static boolean copyStream(InputStream in, OutputStream out) {
        if(in == null || out == null){
            closeQuietly(in);
            closeQuietly(out);
            return false;
        }
        try{
            //若文件流,使用channel高速复制
            if(in instanceof FileInputStream && out instanceof FileOutputStream){
                FileChannel inChannel = null;
                FileChannel outChannel = null;
                try{
                    inChannel = ((FileInputStream) in).getChannel();
                    outChannel = ((FileOutputStream) out).getChannel();
                    // transferTo is called once, from position 0, for the whole input size. The
                    // result is true only for a positive count, so an empty source file reports
                    // false.
                    return inChannel.transferTo(0, inChannel.size(), outChannel) > 0;
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    closeQuietly(inChannel);
                    closeQuietly(outChannel);
                }
                // The outer finally still runs after this branch, so both streams are closed as
                // well as the channels.
                return false;
            }

            byte[] buffer = new byte[2048];

            int c;
            while((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
                // Flushes after every chunk. This path returns true even when no bytes were
                // copied.
                out.flush();
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    public static boolean writeStreamToFile(InputStream in,File file,boolean append){
        if(file == null || in == null) {
            closeQuietly(in);
            return false;
        }
        FileOutputStream outStream = null;
        try {
            // append picks between adding to the end of the file and replacing its contents.
            outStream = new FileOutputStream(file, append);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(outStream == null){
            return false;
        }
        // copyStream closes both the given stream and the new file stream.
        return copyStream(in, outStream);
    }

    public static boolean writeStringToFile(String data, Charset cs,File file,boolean append){
        if(file == null || data == null){
            return false;
        }
        cs = cs == null ? Charset.defaultCharset() : cs;
        try {
            // Encoding or writing failures end in false.
            return writeBytesToFile(data.getBytes(cs),file,append);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeBytesToFile(byte[] data, File file,boolean append){
        if(file == null || data == null){
            return false;
        }
        BufferedOutputStream out = null;
        try {
            // With append false, an existing file is truncated before writing.
            out = new BufferedOutputStream(new FileOutputStream(file,append));
            out.write(data);
            out.flush();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            closeQuietly(out);
        }
        return false;
    }
}
