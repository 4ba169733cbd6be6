package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each lambda is a val of an object, so it is built once and the same instance is reused on every
 * recomposition.
 */
object TeacherScreenSingletons {
    object TeacherLessonPostScreenKt {
        /**
         * The number in each name does not follow the number of the referenced lambda; match
         * entries by their right-hand side.
         */
        val lambda_1: @Composable (LazyItemScope.() -> Unit) = ListItemCard
        val lambda_2: @Composable (ColumnScope.() -> Unit) = { UnsupportedServerCard() }
        val lambda_3: @Composable (LazyItemScope.() -> Unit) = LoadingCard
        val lambda_4: @Composable (RowScope.() -> Unit) = AddFileLabel
        val lambda_5: @Composable (RowScope.() -> Unit) = CloseLabel
        val lambda_6: @Composable (RowScope.() -> Unit) = DeleteLabel
        val lambda_7: @Composable (ColumnScope.() -> Unit) = { LoadingText() }
        val lambda_8: @Composable (LazyItemScope.() -> Unit) = { UnsupportedServerCard() }
        val lambda_9: @Composable (RowScope.() -> Unit) = { Text("닫기") }
        val lambda_10: @Composable (RowScope.() -> Unit) = NewPostLabel
        val lambda_11: @Composable (RowScope.() -> Unit) = PreviewLabel
        val lambda_12: @Composable (RowScope.() -> Unit) = RefreshLabel
        val lambda_13: @Composable (RowScope.() -> Unit) = { Text("취소") }
        /**
         * Takes no receiver, unlike the RowScope labels, so it fits a plain composable slot where
         * a RowScope lambda would not.
         */
        val lambda_14: @Composable (() -> Unit) = {
            Text("학부모에게 전송할까요?", fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        val lambda_15: @Composable (RowScope.() -> Unit) = { Text("삭제", color = ErrorRed) }
        val lambda_16: @Composable (RowScope.() -> Unit) = { Text("취소") }
        val lambda_17: @Composable (() -> Unit) = {
            Text("임시저장을 삭제할까요?", fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        val lambda_18: @Composable (RowScope.() -> Unit) = SendLabel
        val lambda_19: @Composable (() -> Unit) = { Text("학부모 화면 미리보기") }
        val lambda_20: @Composable (RowScope.() -> Unit) = StudentPreviewLabel
    }

    /*
     * Holds three composable lambdas that each draw the same 12sp Korean prompt text, kept as single
     * object-level values so each is built once rather than on every recomposition.
     */
    internal object TeacherStudentRecordScreenKt {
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
}
