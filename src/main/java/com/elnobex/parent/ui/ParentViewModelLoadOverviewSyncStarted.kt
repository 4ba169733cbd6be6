/*
 * Marks an overview load as started: sets loading and clears any earlier error, keeping data and
 * the offline flag.
 */
package com.elnobex.parent.ui


internal object ParentViewModelLoadOverviewSyncStarted : Function1<ParentViewModel.OverviewState, ParentViewModel.OverviewState> { override fun invoke(state: ParentViewModel.OverviewState): ParentViewModel.OverviewState = state.copy(sync = state.sync.copy(isLoading = true, errorMessage = null)) }
