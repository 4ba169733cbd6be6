/*
 * Replaces the name state value, so its readers recompose.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal fun setName(name: MutableState<String>, it: String) {
    name.value = it
}
