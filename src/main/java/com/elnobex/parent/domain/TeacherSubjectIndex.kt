/*
 * The sort key is the subject's index in SUBJECT_ORDER, and an unlisted subject gets -1, so it
 * sorts first.
 */
package com.elnobex.parent.domain

private object TeacherSubjectIndex : (InsightRules.TeacherStat) -> Comparable<*> {
    override fun invoke(it: InsightRules.TeacherStat): Comparable<*> = InsightRules.SUBJECT_ORDER.indexOf(it.subject)
}
