/*
 * Shows a ConsultNoteDto as post content by passing only its teacherNote to ConsultNoteBody when
 * invoked.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.ui.components.ConsultNoteBody

internal class ConsultNoteContent(private val n: ConsultNoteDto) : PostContent {
    @Composable override fun invoke() { ConsultNoteBody(n.teacherNote) }
}
