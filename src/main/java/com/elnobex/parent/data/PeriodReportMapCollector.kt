/*
 * Adapts a flow of cached period report rows into UI models by wrapping the downstream collector.
 * Each emitted entity is converted before it is passed on.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.ElnoBexRepository.PeriodReportUi
import com.elnobex.parent.data.entity.PeriodReportEntity

import kotlinx.coroutines.flow.FlowCollector

// Maps each cached period report entity to its UI model; missing JSON fields become empty collections.
class PeriodReportMapCollector<T>(
    private val collector: FlowCollector<PeriodReportUi?>,
    private val repository: ElnoBexRepository
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is checked against the concrete entity type, so a value of another type throws
        // ClassCastException, while null is forwarded as null.
        val e = value as PeriodReportEntity?
        collector.emit(
            e?.let {
                // The radar, compare and trend JSON are always parsed. Trend dates and unavailable
                // capabilities are parsed only when their column is non-null.
                PeriodReportUi(
                    it.averageScore, it.averageDelta, it.attendanceRate, it.homeworkRate,
                    repository.intMapAdapter.fromJson(it.capabilityRadarJson).orEmpty(),
                    repository.compareListAdapter.fromJson(it.subjectCompareJson).orEmpty(),
                    repository.doubleListAdapter.fromJson(it.trendJson).orEmpty(),
                    it.trendDatesJson?.let { j -> repository.stringListAdapter.fromJson(j) }.orEmpty(),
                    it.aiBriefing, it.periodStart, it.periodEnd,
                    it.unavailableCapabilitiesJson?.let { j -> repository.stringListAdapter.fromJson(j) }.orEmpty()
                )
            }
        )
    }
}
