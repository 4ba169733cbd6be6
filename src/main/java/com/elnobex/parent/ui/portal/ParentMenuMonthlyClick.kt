/*
 * Menu click handler that calls the navigator's go with the monthly key.
 */
package com.elnobex.parent.ui.portal

internal class ParentMenuMonthlyClick(private val nav: PortalNav) : () -> Unit {
    override fun invoke() = nav.go("monthly")
}
