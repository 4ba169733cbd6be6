/*
 * Turns each consult-note entity from an upstream flow into a ParentReport and passes it
 * downstream. The report fields are copied one to one, and the stored plan JSON is decoded into a
 * string list.
 */
package com.elnobex.parent.ui

import com.squareup.moshi.Types
import com.elnobex.parent.data.entity.ConsultNoteEntity
import com.elnobex.parent.domain.ParentReport
import com.elnobex.parent.network.NetworkModule
import kotlinx.coroutines.flow.FlowCollector

class ParentViewModelParentReportCollector(
    private val collector: FlowCollector<ParentReport?>
) : FlowCollector<ConsultNoteEntity?> {
    override suspend fun emit(value: ConsultNoteEntity?) {
        // A null row is forwarded as a null report rather than skipped, so downstream collectors
        // still receive it.
        val report = if (value == null) {
            null
        } else {
            // reportPlanJson is parsed as a JSON array of strings. A JSON null becomes an empty
            // plan, and malformed text throws out of emit.
            ParentReport(
                title = value.reportTitle,
                summary = value.reportSummary,
                detail = value.reportDetail,
                direction = value.reportDirection,
                plan = NetworkModule.moshi
                    .adapter<List<String>>(
                        Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                        )
                    )
                    .fromJson(value.reportPlanJson)
                    .orEmpty(),
                generationMethod = value.reportGenerationMethod,
                feedback = value.reportFeedback
            )
        }
        collector.emit(report)
    }
}
