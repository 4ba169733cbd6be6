/*
 * Shows a single comment's text as post content when it is invoked.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.CommentItemDto

internal class CommentContent(private val c: CommentItemDto) : PostContent {
    @Composable
    override fun invoke() {
        // The comment body is set at 14sp with 22sp line spacing and padded 6dp below whatever
        // sits above it.
        Text(
            c.content,
            fontSize = 14.sp,
            lineHeight = 22.sp,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}
