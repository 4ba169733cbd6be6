/*
 * Caches a student's overview as JSON through the DAO, keyed by the student id.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonAdapter

suspend fun saveStudentOverview(
    dao: OverviewCacheDao,
    adapter: JsonAdapter<StudentOverview>,
    studentId: String,
    overview: StudentOverview,
) {
    // The saved time comes from the overview's load time, not the current clock.
    dao.upsert(
        OverviewCacheEntity(
            studentId = studentId,
            json = adapter.toJson(overview),
            savedAtEpochMs = overview.loadedAtEpochMs,
        ),
    )
}
