/*
 * Lazy-list item that renders SendResultCard for one sent post. It passes the student-open
 * callback through as is, and it wires dismissal to the view model's dismissResult. A new
 * DismissResultAction is built on every recomposition.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.network.dto.LessonPostDto

internal class SendResultItem(
    private val post: LessonPostDto,
    private val onOpenStudent: (String) -> Unit,
    private val viewModel: LessonPostViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        SendResultCard(
            post = post,
            onOpenStudent = onOpenStudent,
            onDismiss = DismissResultAction(viewModel),
        )
    }
}
