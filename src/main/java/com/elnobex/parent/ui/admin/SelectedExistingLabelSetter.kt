/*
 * Replaces the selected existing label state value, so its readers recompose.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal fun setSelectedExistingLabel(selectedExistingLabel: MutableState<String?>, it: String) {
    selectedExistingLabel.value = it
}
