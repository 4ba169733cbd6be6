/*
 * Swaps the top stack entry for a copy of the given page whose arg is weekly or monthly.
 */
package com.elnobex.parent.ui.portal

private class PeriodPicked(private val nav: PortalNav, private val page: PortalPage) : (Boolean) -> Unit {
    override fun invoke(weekly: Boolean) {
        // Replacing in place keeps the stack depth the same; the stack must not be empty.
        val top = nav.stack.lastIndex
        nav.stack[top] =
            page.copy(
                arg = if (weekly) "weekly" else "monthly"
            )
    }
}
