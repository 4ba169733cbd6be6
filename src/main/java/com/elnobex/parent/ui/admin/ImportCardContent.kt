/*
 * Builds the body of the student bulk-import card: a section title, a help line on the expected
 * columns and size limit, a file-pick button and the import result. The button opens the picker
 * through ImportFileAction and is disabled while the import state is submitting. The picked Uri is
 * handled by whatever callback importLauncher was registered with.
 */
package com.elnobex.parent.ui.admin

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.portal.SectionTitle

internal class ImportCardContent(
    private val importState: AdminActionState?,
    private val importLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
            SectionTitle("엑셀 학생 일괄등록", "XLSX · XLS · CSV", BadgeTone.GREEN)
            Text(
                "열 이름: 이름 / 학교명 / 학년 / 과목. 한 학생이 여러 과목이면 과목 칸에 쉼표로 적습니다(예: 수학,영어). 5MB 이하.",
                color = Color(0xFF53616B),
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 8.dp, bottom = 10.dp)
            )
            Button(
                onClick = ImportFileAction(importLauncher = importLauncher),
                modifier = Modifier.fillMaxWidth(),
                enabled = !(importState?.isSubmitting == true),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
                content = { ImportButtonLabel(importState)(this) }
            )
            // Passes on the same possibly-null import state to show the last outcome.
            ActionResult(importState)
    }
}
