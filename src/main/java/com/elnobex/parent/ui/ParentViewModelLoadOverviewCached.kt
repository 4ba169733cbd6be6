/*
 * Shows a cached overview as the current data while leaving the sync status exactly as it was.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.StudentOverview

internal class ParentViewModelLoadOverviewCached(
    private val cached: StudentOverview
) : Function1<ParentViewModel.OverviewState, ParentViewModel.OverviewState> {
    override fun invoke(it: ParentViewModel.OverviewState): ParentViewModel.OverviewState {
        return it.copy(data = cached)
    }
}
