package com.it.livestoc.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a Uri from a picker (file:, content:, document or plain path) into a local file path.
 * Java calls it as FilePickUtils.INSTANCE.getRealPath(...).
 */
object FilePickUtils {

    /**
     * Path of the file behind [uri]. When the provider exposes no path (cloud, scoped storage),
     * the content is copied into the app cache and that copy's path is returned; "" if even that
     * fails.
     */
    fun getRealPath(context: Context, uri: Uri): String {
        return try {
            findPath(context, uri) ?: copyToCache(context, uri) ?: ""
        } catch (e: Exception) {
            copyToCache(context, uri) ?: ""
        }
    }

    private fun findPath(context: Context, uri: Uri): String? {
        val scheme = uri.scheme
        // Uri.parse("/storage/…") has no scheme: it is already a path.
        if (scheme == null || scheme.equals("file", true)) return uri.path
        if (!scheme.equals("content", true)) return null

        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val parts = docId.split(":")
                    if (parts[0].equals("primary", true) && parts.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    if (docId.startsWith("raw:")) return docId.removePrefix("raw:")
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id
                    )
                    return queryData(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val parts = docId.split(":")
                    val contentUri = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    return queryData(context, contentUri, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
                }
            }
            return null
        }
        return queryData(context, uri, null, null)
    }

    /** The `_data` column of the first row, if the provider has one and the file exists. */
    private fun queryData(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex("_data")
                val path = if (index >= 0) cursor.getString(index) else null
                if (path != null && File(path).exists()) return path
            }
        } catch (e: Exception) {
            // Providers without a _data column throw here; the caller falls back to a copy.
        } finally {
            cursor?.close()
        }
        return null
    }

    /** Copies the content into cacheDir under its display name and returns the copy's path. */
    private fun copyToCache(context: Context, uri: Uri): String? {
        return try {
            var name = "picked_" + System.currentTimeMillis()
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && it.moveToFirst() && !it.getString(index).isNullOrEmpty()) {
                    name = it.getString(index).replace('/', '_')
                }
            }
            val target = File(context.cacheDir, name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> FileOutputStream(target).use { src.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
