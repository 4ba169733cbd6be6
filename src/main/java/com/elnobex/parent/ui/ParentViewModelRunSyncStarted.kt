package com.elnobex.parent.ui

import kotlin.jvm.internal.Lambda

/**
 * Flags syncing and clears the old error; other fields keep their values.
 */
internal object ParentViewModelRunSyncStarted : Function1<SyncState, SyncState>, Lambda<SyncState>(1) { override fun invoke(it: SyncState): SyncState = it.copy(isLoading = true, errorMessage = null) }
