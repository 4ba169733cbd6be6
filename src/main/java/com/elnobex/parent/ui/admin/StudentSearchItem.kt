/*
 * Renders the student search box as a lazy-list item, with the typed text kept in the caller's
 * studentQuery state so other code holding that state sees each edit.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class StudentSearchItem(
    private val studentQuery: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    OutlinedTextField(
        value = studentQuery.value,
        onValueChange = remember { { it: String -> studentQuery.value = it } },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text("학생 검색") },
    )
  }
}
