/*
 * Sort key that orders accounts by the natural String order of their role.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.UserAccountDto

internal fun roleSortKey(it: UserAccountDto): Comparable<*> {
    return it.role
}
