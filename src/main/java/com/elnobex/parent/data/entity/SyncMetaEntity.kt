package com.elnobex.parent.data.entity

/**
 * The timestamps are nullable independently, so one record can hold a success and an error.
 */
data class SyncMetaEntity(
    val key: String,
    val lastSuccessAtEpochMs: Long?,
    val lastErrorMessage: String?,
    val lastErrorAtEpochMs: Long?
)
