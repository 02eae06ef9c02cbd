// Stand-in for the companion config-host app (com.mivarex.confighost), which can't be had here.
package com.mivarex.confighost

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * The companion app's provider, as app.confighost.ConfigHelper reads it: its `config` table answers the rows
 * (packageName, attribute, configHost, configIp, envType) that the caller adds. Register it with Robolectric's
 * setupContentProvider under the authority com.mivarex.confighost.ConfigDataContentProvider.
 */
class ConfigDataContentProvider : ContentProvider() {
    private val rows = ArrayList<Array<String?>>()

    fun addRow(packageName: String, attribute: String, configHost: String?, envType: String, configIp: String? = null) {
        rows += arrayOf(packageName, attribute, configHost, configIp, envType)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
        if (uri.lastPathSegment != "config") null
        else MatrixCursor(arrayOf("packageName", "attribute", "configHost", "configIp", "envType")).apply { rows.forEach { addRow(it) } }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
