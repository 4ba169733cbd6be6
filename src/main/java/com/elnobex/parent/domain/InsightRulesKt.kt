/*
 * Small Int helpers for rounded averages and absolute values.
 */
@file:JvmName("InsightRulesKt")

package com.elnobex.parent.domain

import kotlin.math.roundToInt

/**
 * Example: [1, 2] averages 1.5 and rounds to 2; an empty list gives 0 instead of dividing by zero.
 */
fun List<Int>.avgOrZero(): Int = if (isEmpty()) 0 else (sum().toDouble() / size).roundToInt()

fun Int.abs(): Int = kotlin.math.abs(this)
