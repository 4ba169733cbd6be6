/*
 * Selects a teacher stat's name as its sort key.
 */
package com.elnobex.parent.domain

private object TeacherName : (InsightRules.TeacherStat) -> Comparable<*> {
    override fun invoke(it: InsightRules.TeacherStat): Comparable<*> = it.name
}
