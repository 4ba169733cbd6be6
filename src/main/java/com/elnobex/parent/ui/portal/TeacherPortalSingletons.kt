package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// TeacherPortal.kt에서 쓰는 고정 컴포저블 람다 모음.
// (컴파일러가 만드는 ComposableSingletons$TeacherPortalKt 와 겹치지 않는 이름)

object TeacherPortalSingletons {

  // 담당 학생이 없을 때의 PCard 내용 (대시보드)
  internal val noStudentsOnDashboard: @Composable ColumnScope.() -> Unit = {
    Text(
      "담당 학생이 없습니다.",
      color = InkMuted,
      fontSize = 13.sp,
    )
  }

  // 담당 학생이 없을 때의 PCard 내용 (내 학생 목록, noStudentsOnDashboard와 동일)
  internal val noStudentsInList: @Composable ColumnScope.() -> Unit = {
    Text(
      "담당 학생이 없습니다.",
      color = InkMuted,
      fontSize = 13.sp,
    )
  }
}
