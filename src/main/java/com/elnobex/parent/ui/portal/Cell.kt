/*
 * Holds one table cell: the required text, with bold, badge, sub, color and badges off or null
 * unless given.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.ui.graphics.Color
import com.elnobex.parent.ui.components.BadgeTone

data class Cell(
    val text: String,
    val bold: Boolean = false,
    val badge: BadgeTone? = null,
    val sub: String? = null,
    val color: Color? = null,
    val badges: List<Pair<String, BadgeTone>>? = null,
)
