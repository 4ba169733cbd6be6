/*
 * Sort key that orders accounts by the natural String order of their login id.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.UserAccountDto

internal fun loginIdSortKey(it: UserAccountDto): Comparable<*> {
    return it.loginId
}
