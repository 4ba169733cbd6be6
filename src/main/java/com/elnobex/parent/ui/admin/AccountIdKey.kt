/*
 * Keys lazy-list rows by account id, so each row's state follows its account.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.UserAccountDto

internal fun accountIdKey(it: UserAccountDto): Any {
    return it.id
}
