/*
 * Menu click handler that calls the navigator's go with the subjects key.
 */
package com.elnobex.parent.ui.portal

internal class ParentMenuSubjectsClick(private val nav: PortalNav) : () -> Unit {
    override fun invoke() = nav.go("subjects")
}
