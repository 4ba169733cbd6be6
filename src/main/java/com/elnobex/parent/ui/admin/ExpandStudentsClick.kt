package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the student list and scrolls to its header.
internal class ExpandStudentsClick(
    private val scope: CoroutineScope,
    private val studentsOpen: MutableState<Boolean>,
    private val listState: LazyListState,
    private val studentsHeaderIndex: Int,
) : () -> Unit {
    override fun invoke() {
        studentsOpen.value = true
        scope.launch { listState.scrollToItem(studentsHeaderIndex) }
    }
}
