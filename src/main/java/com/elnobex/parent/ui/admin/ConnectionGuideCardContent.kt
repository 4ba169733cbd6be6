/*
 * Fills a card column with a titled, numbered guide for linking students, teachers and classes.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.portal.SectionTitle

@Composable
internal fun ColumnScope.ConnectionGuideCardContent() {
    // A blue GUIDE badge marks this section as help text.
    SectionTitle(
        title = "연결 순서",
        badge = "GUIDE",
        tone = BadgeTone.BLUE,
    )
    // Steps: register people, create a class with a teacher, then assign classes per subject on
    // student cards. Parent-child links live in account management.
    Text(
        "① 학생·선생님 등록 (계정도 여기서 바로 만들 수 있어요)\n" +
            "② 반을 만들고 담당 선생님 지정\n" +
            "③ 학생 카드에서 과목별로 반 배정 ('반 미배정'을 고르면 해제)\n" +
            "→ 선생님 앱에 그 반 학생이 담당 학생으로 보입니다.\n" +
            "학부모-자녀 연결은 '계정 관리'에서 합니다.",
        color = Color(0xFF52676F),
        fontSize = 12.sp,
        lineHeight = 19.sp,
        modifier = Modifier.padding(top = 6.dp)
    )
}
