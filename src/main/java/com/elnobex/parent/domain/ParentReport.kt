/*
 * Holds a report's title, summary, detail, direction and plan lines; generationMethod and feedback
 * default to null.
 */
package com.elnobex.parent.domain

data class ParentReport(
    val title: String,
    val summary: String,
    val detail: String,
    val direction: String,
    val plan: List<String>,
    val generationMethod: String? = null,
    val feedback: String? = null
)
