/*
 * Pushes a section page for the given subject and section onto the portal stack.
 */
package com.elnobex.parent.ui.portal

internal class OpenSectionAction(private val nav: PortalNav) : (String, String) -> Unit {
    override fun invoke(s: String, sec: String) = nav.push(
        PortalPage("section", subject = s, section = sec)
    )
}
