/*
 * Button label for the import card: processing text while submitting, otherwise a file-choose
 * prompt, also when the state is null.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ImportButtonLabel(private val importState: AdminActionState?) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(if (importState?.isSubmitting == true) "처리 중..." else "엑셀/CSV 파일 선택")
    }
}
