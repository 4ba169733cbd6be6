package com.elnobex.parent.ui.admin

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class ImportFileAction(private val importLauncher: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {

    override fun invoke() {
        // Any MIME type is accepted, so XLSX, XLS and CSV can all be picked.
        importLauncher.launch("*/*")
    }
}
