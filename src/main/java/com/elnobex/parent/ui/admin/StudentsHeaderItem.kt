/*
 * Renders the collapsible header card above the student list, showing a bold count of the groups
 * it was given, an expand or collapse label, and a hint while collapsed. The label and the hint
 * both read studentsOpen during composition, so changing that state redraws them.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.theme.BrandMuted
import com.elnobex.parent.ui.theme.BrandTeal

internal class StudentsHeaderItem(
    private val studentsOpen: MutableState<Boolean>,
    private val groups: List<StudentGroup>,
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    PCard(
        onClick = remember { ToggleStudentsAction(studentsOpen) },
    ) {
      Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // Counts the list as given, so three groups read "등록 학생 3명" (3 registered students);
        // weight 1 takes the remaining row width and pushes the toggle label to the right end.
        Text(
            "등록 학생 ${groups.size}명",
            modifier = Modifier.weight(1.0f),
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
        )
        // Reads "접기 ▲" (collapse) while open and "펼치기 ▼" (expand) while closed.
        Text(
            if (studentsOpen.value) "접기 ▲" else "펼치기 ▼",
            color = BrandTeal,
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp,
        )
      }
      // The tap hint appears only while the list is collapsed and goes away once studentsOpen
      // becomes true.
      if (!studentsOpen.value) {
        Text(
            "눌러서 학생별 과목·반 배정·계정을 확인합니다.",
            modifier = Modifier.padding(top = 2.dp),
            color = BrandMuted,
            fontSize = 11.sp,
        )
      }
    }
  }
}
