/*
 * Adapts a flow of consult-note rows into a flow of parent reports.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.entity.ConsultNoteEntity
import com.elnobex.parent.domain.ParentReport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParentViewModelParentReportFlow(
    private val source: Flow<ConsultNoteEntity?>
) : Flow<ParentReport?> {
    override suspend fun collect(collector: FlowCollector<ParentReport?>) {
        // Each collect starts a new collection of the source and maps every row through the report
        // collector.
        source.collect(ParentViewModelParentReportCollector(collector))
    }
}
