package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// TeacherPortal.kt에서 쓰는 고정 컴포저블 람다 모음.
// (컴파일러가 만드는 ComposableSingletons$TeacherPortalKt 와 겹치지 않는 이름)

object TeacherPortalSingletons {

  // lambda-1: 담당 학생이 없을 때의 PCard 내용
  internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
    Text(
      "담당 학생이 없습니다.",
      color = InkMuted,
      fontSize = 13.sp,
    )
  }

  // lambda-2: 담당 학생이 없을 때의 PCard 내용 (lambda-1과 동일)
  internal val `lambda-2`: @Composable ColumnScope.() -> Unit = {
    Text(
      "담당 학생이 없습니다.",
      color = InkMuted,
      fontSize = 13.sp,
    )
  }
}
