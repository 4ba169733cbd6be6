/*
 * Holds three composable lambdas that each draw the same 12sp Korean prompt text, kept as single
 * object-level values so each is built once rather than on every recomposition.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$TeacherStudentRecordScreenKt` {
  /**
   * The ColumnScope receiver lets this fill a column-scoped content slot.
   */
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
    Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
  }

  /**
   * Same text and size as lambda_1, so rewording the prompt means editing all three lambdas.
   */
  internal val lambda_2: @Composable ColumnScope.() -> Unit = {
    Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
  }

  // Placeholder text for the teacher's record input field.
  internal val lambda_3: @Composable () -> Unit = {
    Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
  }
}
