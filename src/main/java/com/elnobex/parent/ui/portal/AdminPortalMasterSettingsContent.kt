/*
 * Shows the student, class and teacher settings section, with a primary button that calls
 * onOpenMaster when pressed.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun AdminMasterSettingsContent(onOpenMaster: () -> Unit) {
        SectionTitle("학생·반·선생님 설정", "관리자", BadgeTone.GREEN)
        Para("학생 이름, 과목별 선생님, 반 정보를 직접 추가합니다.")
        PrimaryButton("설정 열기", onClick = onOpenMaster)
    }
