/*
 * Sort key that puts higher active values first, so 1 becomes -1 and precedes 0.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.UserAccountDto

// Negated so that active accounts sort first
internal fun activeSortKey(it: UserAccountDto): Comparable<*> {
    return -it.active
}
