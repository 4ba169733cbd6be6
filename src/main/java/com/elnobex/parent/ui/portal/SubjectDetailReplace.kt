package com.elnobex.parent.ui.portal

/**
 * The stack keeps its size; an empty stack makes lastIndex -1 and the write throws.
 */
internal class SubjectDetailReplace(private val nav: PortalNav) : (String) -> Unit {
    override fun invoke(s: String) {
        // Replaces the top of the navigation stack
        nav.stack[nav.stack.lastIndex] =
            PortalPage("subjectDetail", subject = s)
    }
}
