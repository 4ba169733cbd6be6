/*
 * Holds one RowScope label lambda for a back-to-login button, created once in an object so every
 * caller reuses the same instance.
 */
package com.elnobex.parent.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object UnsupportedRoleScreenSingletons {

    /** 로그인 화면으로 돌아가는 버튼의 내용. */
    val backToLoginLabel: @Composable RowScope.() -> Unit = {
        Text("로그인 화면으로")
    }
}
