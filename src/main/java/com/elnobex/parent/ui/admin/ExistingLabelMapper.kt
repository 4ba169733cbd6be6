/*
 * Maps a key to its label, returning the key itself when unmapped.
 */
package com.elnobex.parent.ui.admin

internal class ExistingLabelMapper(
    private val labels: Map<String, String>,
) : (String) -> String {
    override fun invoke(it: String): String = labels[it] ?: it
}
