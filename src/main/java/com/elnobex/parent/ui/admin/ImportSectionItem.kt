/*
 * Lazy-list item that wraps the import card in PCard and passes it the state stored under the
 * "import" key of the shared action-state map.
 */
package com.elnobex.parent.ui.admin

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elnobex.parent.ui.portal.PCard

internal class ImportSectionItem(
    private val actionStates: State<Map<String, AdminActionState>>,
    private val importLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reading actionStates.value here makes the item recompose on map changes; a missing key
        // yields null.
        val importState = actionStates.value.get("import")
        PCard { ImportCardContent(importState, importLauncher)(this) }
    }
}
