package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.safeApiCall
import java.io.File

/**
 * Downloads an attachment to a per-attachment cache dir (keyed by the
 * attachment id) so repeated opens reuse the copy. Returns the File on success.
 */
suspend fun downloadAttachment(
    dto: AttachmentDto,
    context: Context,
): NetworkResult<File> {
    // Strip anything that isn't a plain file-name character so a hostile or
    // malformed value can't path-traverse out of the cache.
    val safeName = dto.name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").ifBlank { "file" }
    // Dots are replaced too, so the id always names one directory under attachments; for example
    // "../x" becomes "___x".
    val safeId = dto.id.replace(Regex("[^A-Za-z0-9_-]"), "_")
    val dir = File(File(context.cacheDir, "attachments"), safeId)
    val dest = File(dir, safeName)
    // A zero-length file counts as missing, so an empty leftover is downloaded again.
    if (dest.exists() && dest.length() > 0L) return NetworkResult.Success(dest)
    return safeApiCall {
        // The result is ignored because mkdirs also returns false when the directory already
        // exists.
        dir.mkdirs()
        // Stream to a .part sibling, publish with renameTo only on full
        // success — an interrupted download must never leave a truncated file at
        // [dest], or the exists() check above would reuse it forever.
        val part = File(dir, "$safeName.part")
        // The response body is closed even if the copy throws.
        NetworkModule.api(context).downloadFile(dto.id).use { body ->
            body.byteStream().use { input ->
                part.outputStream().use { output -> input.copyTo(output) }
            }
        }
        if (!part.renameTo(dest)) {
            // Rename failed; fall back to copy and remove the partial file.
            part.copyTo(dest, overwrite = true)
            part.delete()
        }
        dest
    }
}
