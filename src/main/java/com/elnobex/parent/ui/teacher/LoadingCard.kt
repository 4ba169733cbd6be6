/*
 * Lazy-list item that shows LoadingText inside a PCard, so PCard's content slot must supply a
 * ColumnScope.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.portal.PCard

internal val LoadingCard: @Composable LazyItemScope.() -> Unit = { PCard { LoadingText() } }
