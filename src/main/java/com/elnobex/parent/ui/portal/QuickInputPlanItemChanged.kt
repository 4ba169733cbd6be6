/*
 * Replaces one plan row with the new text cut to 120 characters; index must be below plan.size
 * when this is invoked.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class QuickInputPlanItemChanged(
    private val plan: SnapshotStateList<String>,
    private val index: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        plan[index] = value.take(120)
    }
}
