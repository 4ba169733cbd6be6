/*
 * Sync-state reducer for a network failure: stops loading, marks offline and records the message.
 * result must be a NetworkError or the cast throws.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.network.NetworkResult

internal class ParentViewModelRunSyncNetworkError(
    private val result: NetworkResult<Unit>
) : Function1<SyncState, SyncState> {
    override fun invoke(it: SyncState): SyncState {
        return it.copy(isLoading = false, isOffline = true, errorMessage = (result as NetworkResult.NetworkError).message)
    }
}
