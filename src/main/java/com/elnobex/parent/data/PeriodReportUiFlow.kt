/*
 * Exposes period report UI models as a cold flow over an entity flow.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.ElnoBexRepository.PeriodReportUi
import com.elnobex.parent.data.entity.PeriodReportEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PeriodReportUiFlow(
    private val flow: Flow<PeriodReportEntity?>,
    private val repository: ElnoBexRepository
) : Flow<PeriodReportUi?> {
    /**
     * Each collection starts a fresh upstream collection, mapped through PeriodReportMapCollector.
     */
    override suspend fun collect(collector: FlowCollector<PeriodReportUi?>) {
        flow.collect(PeriodReportMapCollector(collector, repository))
    }
}
