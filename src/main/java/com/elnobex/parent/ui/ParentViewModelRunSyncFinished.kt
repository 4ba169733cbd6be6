/*
 * Ignores the old state and marks the sync idle, online and error-free, stamped with the current
 * time.
 */
package com.elnobex.parent.ui


internal object ParentViewModelRunSyncFinished : Function1<SyncState, SyncState> { override fun invoke(it: SyncState): SyncState = SyncState(isLoading = false, isOffline = false, errorMessage = null, lastSyncedAtEpochMs = System.currentTimeMillis()) }
