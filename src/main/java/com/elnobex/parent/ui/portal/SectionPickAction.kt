/*
 * Routes a picked tab: report pushes the weekly reports page, and any other tab opens that section
 * for the page's subject.
 */
package com.elnobex.parent.ui.portal

internal class SectionPickAction(private val nav: PortalNav, private val openSection: (String, String) -> Unit, private val page: PortalPage) : (String) -> Unit {
    override fun invoke(t: String) {
        if (t == "report") {
            nav.push(
                PortalPage("reports", arg = "weekly")
            )
        } else {
            // page.subject must be set here, or the !! throws.
            openSection(page.subject!!, t)
        }
    }
}
