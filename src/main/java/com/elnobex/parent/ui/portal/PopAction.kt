/*
 * Back handler that pops the top page off the portal stack.
 */
package com.elnobex.parent.ui.portal

internal class PopAction(private val nav: PortalNav) : () -> Unit {
    override fun invoke() { nav.pop() }
}
