/*
 * Reduces overview state after an API error: stops loading and stores the message, keeping the
 * data and offline flag as they were.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.network.NetworkResult

internal class ParentViewModelLoadOverviewApiError(
    private val result: NetworkResult<StudentOverview>
) : Function1<ParentViewModel.OverviewState, ParentViewModel.OverviewState> {
    override fun invoke(it: ParentViewModel.OverviewState): ParentViewModel.OverviewState {
        // result must be an ApiError, or this cast throws.
        return it.copy(sync = it.sync.copy(isLoading = false, errorMessage = (result as NetworkResult.ApiError).message))
    }
}
