/*
 * Reduces overview state after a network failure: stops loading, marks offline and stores the
 * message, keeping the data already shown.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.network.NetworkResult

internal class ParentViewModelLoadOverviewNetworkError(
    private val result: NetworkResult<StudentOverview>
) : Function1<ParentViewModel.OverviewState, ParentViewModel.OverviewState> {
    override fun invoke(it: ParentViewModel.OverviewState): ParentViewModel.OverviewState {
        // result must be a NetworkError, or this cast throws.
        return it.copy(sync = it.sync.copy(isLoading = false, isOffline = true, errorMessage = (result as NetworkResult.NetworkError).message))
    }
}
