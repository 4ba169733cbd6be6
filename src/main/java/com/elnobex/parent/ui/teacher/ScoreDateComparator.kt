package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ScoreRecordDto

import kotlin.comparisons.compareValues

// Newest first: by createdAt, falling back to date when it is missing.
val scoreDateDescendingComparator: Comparator<Pair<String, ScoreRecordDto>> =
    Comparator { a, b ->
        compareValues(b.second.createdAt ?: b.second.date, a.second.createdAt ?: a.second.date)
    }
