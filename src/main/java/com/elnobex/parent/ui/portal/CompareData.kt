package com.elnobex.parent.ui.portal

/** 과목별 비교표 (이전 vs 현재) */
data class CompareData(
    val subjects: List<String>,
    val previous: List<Int>,
    val current: List<Int>,
)
