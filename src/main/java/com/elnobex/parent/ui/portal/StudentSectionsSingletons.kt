package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// StudentSections.kt에서 쓰는 고정 컴포저블 람다 모음.
// (컴파일러가 만드는 ComposableSingletons$StudentSectionsKt 와 겹치지 않는 이름)

object StudentSectionsSingletons {

  // 브리핑을 다시 작성 중일 때 보여주는 안내
  internal val regeneratingNote: @Composable ColumnScope.() -> Unit = {
    BriefingNote("최신 기록으로 브리핑을 다시 작성하고 있습니다.")
  }
}
