/*
 * Holds one subject's previous and current integer scores together.
 */
package com.elnobex.parent.data

public data class SubjectScoreComparison(
    public val subject: String,
    public val previous: Int,
    public val current: Int,
)
