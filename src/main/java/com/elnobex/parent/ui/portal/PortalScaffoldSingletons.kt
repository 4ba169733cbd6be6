package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandTealDark

// PortalScaffold.kt에서 쓰는 고정 컴포저블 람다 모음.
// (컴파일러가 만드는 ComposableSingletons$PortalScaffoldKt 와 겹치지 않는 이름)

object PortalScaffoldSingletons {

  // 학생 목록으로 돌아가는 TextButton 라벨
  internal val backToListLabel: @Composable RowScope.() -> Unit = {
    Text(
      "‹ 학생 목록",
      color = BrandTealDark,
      fontSize = 13.sp,
      fontWeight = FontWeight.Bold,
    )
  }
}
