/*
 * Renders a green-toned section title, a short paragraph and a secondary button that calls the
 * supplied onOpenLessonPost callback when tapped.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.BadgeTone

class TeacherPortalLessonPostLambda(private val onOpenLessonPost: () -> Unit) {
    @Composable operator fun invoke(column: ColumnScope) {
        SectionTitle("수업 기록 작성", "반 · 여러 학생", BadgeTone.GREEN)
        Para("반을 골라 여러 학생에게 수업 내용·숙제·첨부를 보내고, 필요한 학생에게만 개별내용을 더합니다.")
        SecondaryButton("수업 기록 작성 열기", onClick = onOpenLessonPost)
    }
}
