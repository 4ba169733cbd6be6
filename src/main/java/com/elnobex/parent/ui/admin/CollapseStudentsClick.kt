/*
 * A click handler object that the student list can pass as a plain no-argument lambda, holding the
 * open flag it clears and the header index it scrolls to.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Collapses the student list and scrolls back to its header.
internal class CollapseStudentsClick(
    private val scope: CoroutineScope,
    private val studentsOpen: MutableState<Boolean>,
    private val listState: LazyListState,
    private val studentsHeaderIndex: Int,
) : () -> Unit {
  override operator fun invoke() {
    studentsOpen.value = false
    // scrollToItem suspends, so it runs in the supplied scope after the flag has already been
    // cleared synchronously.
    scope.launch {
      listState.scrollToItem(studentsHeaderIndex)
    }
  }
}
