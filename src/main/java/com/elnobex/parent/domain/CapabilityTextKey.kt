/*
 * Maps a capability entry to its key text and drops its score.
 */
package com.elnobex.parent.domain

private object CapabilityTextKey : (Map.Entry<String, Int>) -> CharSequence {
    override fun invoke(it: Map.Entry<String, Int>): CharSequence = it.key
}
