/*
 * Sync-state reducer for an API error: stops loading, clears the offline flag and records the
 * message. result must be an ApiError or the cast throws.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.network.NetworkResult

internal class ParentViewModelRunSyncApiError(
    private val result: NetworkResult<Unit>
) : Function1<SyncState, SyncState> {
    override fun invoke(it: SyncState): SyncState {
        return it.copy(isLoading = false, isOffline = false, errorMessage = (result as NetworkResult.ApiError).message)
    }
}
