/*
 * Binds one row index to the row callback as a no-argument click handler.
 */
package com.elnobex.parent.ui.portal

internal class PortalRowClick(private val onRowClick: (Int) -> Unit, private val row: Int) : () -> Unit {
    override fun invoke() = onRowClick(row)
}
