/*
 * Supplies a full-width outlined button as a lazy-list item. Its click handler is an
 * ExpandStudentsClick that receives the coroutine scope, open flag, list state and header index,
 * so the state change and scrolling happen there rather than in this item.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * 학생 목록을 펼치는 버튼 아이템.
 *
 * 클릭 핸들러는 [scope] / [studentsOpen] / [listState] / [studentsHeaderIndex] 를
 * 넘겨받아 목록을 열고 학생 헤더 위치로 이동한다.
 */
internal class ExpandStudentsItem(
    private val scope: CoroutineScope,
    private val studentsOpen: MutableState<Boolean>,
    private val listState: LazyListState,
    private val studentsHeaderIndex: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A new handler object is built on each recomposition, using the current constructor
        // values.
        OutlinedButton(
            onClick = ExpandStudentsClick(scope, studentsOpen, listState, studentsHeaderIndex),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("학생 목록 펼치기") }
    }
}
