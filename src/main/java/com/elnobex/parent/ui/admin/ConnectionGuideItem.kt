/*
 * Wraps the connection guide in a portal card as one lazy list item.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.portal.PCard

@Composable
fun LazyItemScope.ConnectionGuideItem() {
    PCard {
        ConnectionGuideCardContent()
    }
}
