/*
 * Sets loading and clears any old error, keeping the other sync fields.
 */
package com.elnobex.parent.ui


internal object ParentViewModelRunSyncStarted : Function1<SyncState, SyncState> { override fun invoke(it: SyncState): SyncState = it.copy(isLoading = true, errorMessage = null) }
