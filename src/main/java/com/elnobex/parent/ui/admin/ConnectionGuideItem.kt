package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.AppCard

@Composable
fun LazyItemScope.ConnectionGuideItem() {
    AppCard {
        ConnectionGuideCardContent()
    }
}
