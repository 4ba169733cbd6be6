/*
 * Tracks one sync's loading, offline and error status and its last successful time.
 */
package com.elnobex.parent.ui

data class SyncState(
    val isLoading: Boolean = false,
    val isOffline: Boolean = false,
    val errorMessage: String? = null,
    val lastSyncedAtEpochMs: Long? = null,
)
