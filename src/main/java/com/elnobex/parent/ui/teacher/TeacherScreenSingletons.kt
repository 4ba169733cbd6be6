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
    object LessonPostScreen {
        val listItemCard: @Composable (LazyItemScope.() -> Unit) = ListItemCard
        val unsupportedServerCard: @Composable (ColumnScope.() -> Unit) = { UnsupportedServerCard() }
        val loadingCard: @Composable (LazyItemScope.() -> Unit) = LoadingCard
        val addFileLabel: @Composable (RowScope.() -> Unit) = AddFileLabel
        val closeLabel: @Composable (RowScope.() -> Unit) = CloseLabel
        val deleteLabel: @Composable (RowScope.() -> Unit) = DeleteLabel
        val loadingText: @Composable (ColumnScope.() -> Unit) = { LoadingText() }
        val unsupportedServerItem: @Composable (LazyItemScope.() -> Unit) = { UnsupportedServerCard() }
        val closeText: @Composable (RowScope.() -> Unit) = { Text("닫기") }
        val newPostLabel: @Composable (RowScope.() -> Unit) = NewPostLabel
        val previewLabel: @Composable (RowScope.() -> Unit) = PreviewLabel
        val refreshLabel: @Composable (RowScope.() -> Unit) = RefreshLabel
        val cancelSendLabel: @Composable (RowScope.() -> Unit) = { Text("취소") }
        /**
         * Takes no receiver, unlike the RowScope labels, so it fits a plain composable slot where
         * a RowScope lambda would not.
         */
        val sendConfirmTitle: @Composable (() -> Unit) = {
            Text("학부모에게 전송할까요?", fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        val deleteDraftLabel: @Composable (RowScope.() -> Unit) = { Text("삭제", color = ErrorRed) }
        val cancelDeleteDraftLabel: @Composable (RowScope.() -> Unit) = { Text("취소") }
        val deleteDraftTitle: @Composable (() -> Unit) = {
            Text("임시저장을 삭제할까요?", fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        val sendLabel: @Composable (RowScope.() -> Unit) = SendLabel
        val previewTitle: @Composable (() -> Unit) = { Text("학부모 화면 미리보기") }
        val studentPreviewLabel: @Composable (RowScope.() -> Unit) = StudentPreviewLabel
    }

    /*
     * Holds three composable lambdas that each draw the same 12sp Korean prompt text, kept as single
     * object-level values so each is built once rather than on every recomposition.
     */
    internal object StudentRecordScreen {
      /**
       * The ColumnScope receiver lets this fill a column-scoped content slot.
       */
      internal val recordPrompt: @Composable ColumnScope.() -> Unit = {
        Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
      }

      /**
       * Same text and size as recordPrompt, so rewording the prompt means editing all three lambdas.
       */
      internal val recordPromptSecond: @Composable ColumnScope.() -> Unit = {
        Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
      }

      // Placeholder text for the teacher's record input field.
      internal val recordPlaceholder: @Composable () -> Unit = {
        Text(text = "학습태도, 수업내용, 학습상태 및 보완점, 향후 지도방향을 입력해 주세요", fontSize = 12.sp)
      }
    }
}
