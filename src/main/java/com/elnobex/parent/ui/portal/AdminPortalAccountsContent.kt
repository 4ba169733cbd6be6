/*
 * Shows the account-management section: a title, one paragraph and a secondary button that calls
 * onOpenAccounts when pressed.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun AdminAccountsContent(onOpenAccounts: () -> Unit) {
    SectionTitle("계정 관리", "로그인 계정", BadgeTone.BLUE)
    Para("역할별 계정 조회·검색, 계정 생성, 비밀번호 재설정, 활성화/비활성화/삭제, 학부모-자녀 연결을 할 수 있습니다.")
    SecondaryButton("계정 관리 열기", onClick = onOpenAccounts)
}
