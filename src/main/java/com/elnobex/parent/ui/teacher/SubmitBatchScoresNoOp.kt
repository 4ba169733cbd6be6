/*
 * A file-private object whose invoke operator takes a count it ignores and does nothing.
 */
package com.elnobex.parent.ui.teacher

private object SubmitBatchScoresNoOp {
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") todayCompletedCount: Int,
    ) {}
}
