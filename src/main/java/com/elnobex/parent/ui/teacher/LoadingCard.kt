package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.AppCard

/**
 * Shown as a list item while students are still being fetched.
 */
internal val LoadingCard: @Composable LazyItemScope.() -> Unit = { AppCard { LoadingText() } }
