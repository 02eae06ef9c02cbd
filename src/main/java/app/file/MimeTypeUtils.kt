/*
 * Asks the ContentResolver for a Uri's type and MimeTypeMap for a file's lowercased extension.
 * Either can return null when the type is unknown.
 */
package app.file

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * 文件与 Uri 的 MIME 类型
 */
object MimeTypeUtils {
    @JvmStatic
    fun getUriMimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

    @JvmStatic
    fun getFileMimeType(file: File): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
}
