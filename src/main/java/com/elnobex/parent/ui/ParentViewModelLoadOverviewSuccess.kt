/*
 * Reduces overview state after a successful load, showing the loaded data and stamping the last
 * sync time from its loadedAtEpochMs.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.network.NetworkResult

internal class ParentViewModelLoadOverviewSuccess(
    private val result: NetworkResult<StudentOverview>
) : Function1<ParentViewModel.OverviewState, ParentViewModel.OverviewState> {
    override fun invoke(it: ParentViewModel.OverviewState): ParentViewModel.OverviewState {
        // This builds a new state instead of copying, so the loading, offline and error fields
        // reset to their defaults.
        return ParentViewModel.OverviewState(
            data = (result as NetworkResult.Success).data,
            sync = SyncState(
                lastSyncedAtEpochMs = result.data.loadedAtEpochMs
            )
        )
    }
}
