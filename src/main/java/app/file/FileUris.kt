/*
 * Gives a FileProvider content Uri on API 24 and later, and a file Uri before that. getUriForFile
 * is only an alias.
 */
package app.file

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * 文件 Uri：Android 7.0 起经 FileProvider（authority 为 包名.fileprovider）给出 content Uri
 */
object FileUris {

    @JvmStatic
    fun fromFile(context: Context, file: File): Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }

    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = fromFile(context, file)
}
