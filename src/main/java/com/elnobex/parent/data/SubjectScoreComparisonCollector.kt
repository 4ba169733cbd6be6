/*
 * Wraps a downstream collector and turns each emitted list of subject summaries into score
 * comparisons before passing it on.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.entity.SubjectSummaryEntity
import kotlinx.coroutines.flow.FlowCollector

// Collector class: Transform List<SubjectSummaryEntity> into List<SubjectScoreComparison>
internal class SubjectScoreComparisonCollector(
    private val collector: FlowCollector<List<SubjectScoreComparison>>
) : FlowCollector<List<SubjectSummaryEntity>> {
    override suspend fun emit(value: List<SubjectSummaryEntity>) {
        // score1 becomes previous and score2 becomes current, one result per entity in the same
        // order; an empty input still passes on an empty list.
        val result = value.map { entity ->
            SubjectScoreComparison(
                subject = entity.subject,
                previous = entity.score1,
                current = entity.score2
            )
        }
        collector.emit(result)
    }
}
