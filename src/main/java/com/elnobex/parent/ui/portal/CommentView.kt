package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable

/** One comment entry: author, date, composable body and a plain-text preview. */
data class CommentView(
    val author: String,
    val date: String,
    val body: @Composable () -> Unit,
    val preview: String,
)
