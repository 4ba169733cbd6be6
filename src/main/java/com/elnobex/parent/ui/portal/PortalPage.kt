/*
 * Navigation stack entry: a route key with an optional subject, section and argument.
 */
package com.elnobex.parent.ui.portal

data class PortalPage(
    val key: String,
    val subject: String? = null,
    val section: String? = null,
    val arg: String? = null
)
