package com.elnobex.parent.data

import com.elnobex.parent.data.entity.SubjectSummaryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow class: maps each upstream list of summaries to score comparisons
internal class SubjectScoreComparisonFlow(
    private val upstream: Flow<List<SubjectSummaryEntity>>
) : Flow<List<SubjectScoreComparison>> {
    override suspend fun collect(collector: FlowCollector<List<SubjectScoreComparison>>) {
        // Each collect call restarts upstream collection with a new wrapping collector. Nothing is
        // shared between collectors.
        upstream.collect(SubjectScoreComparisonCollector(collector))
    }
}
