/*
 * Pushes a subject detail page for the given subject onto the stack.
 */
package com.elnobex.parent.ui.portal

internal class OpenSubjectAction(private val nav: PortalNav) : (String) -> Unit {
    override fun invoke(s: String) = nav.push(
        PortalPage("subjectDetail", subject = s)
    )
}
