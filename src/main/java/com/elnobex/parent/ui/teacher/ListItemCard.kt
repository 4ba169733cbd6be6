/*
 * Lazy-list item that draws a PCard with empty content, and its LazyItemScope receiver limits it
 * to item blocks.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.portal.PCard

internal val ListItemCard: @Composable LazyItemScope.() -> Unit = { PCard { } }
