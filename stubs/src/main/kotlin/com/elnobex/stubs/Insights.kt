// Stands in for the ElnoBex server's summaries: dashboard, subject summaries/detail, per-subject lists,
// weekly/monthly reports and risk rows, all computed from the records held in Store.
package com.elnobex.stubs

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/** A test result, from a score record or from a subject record that carries a test. */
class Test(val id: String, val subject: String, val examName: String, val date: String, val score: Int, val maxScore: Int,
           val classAvg: Int?, val byName: String, val createdAt: String, val wrongUnit: String?, val wrongNote: String?) {
    val pct get() = if (maxScore > 0) score * 100.0 / maxScore else score.toDouble()
}
class Homework(val id: String, val title: String, val status: String, val feedback: String?, val date: String, val byName: String?) {
    val checked get() = status !in setOf("ASSIGNED", "NONE")
    val done get() = status.uppercase() in setOf("DONE", "COMPLETE", "COMPLETED", "완료")
}

private fun List<Double>.avgOrNull() = if (isEmpty()) null else average()
fun round1(d: Double) = (d * 10).roundToInt() / 10.0
private fun rate(part: Int, total: Int) = if (total == 0) 0 else (part * 100.0 / total).roundToInt()
private fun sample(scores: Int, homework: Int, attendance: Int) = mapOf("scores" to scores, "homework" to homework, "attendance" to attendance)

fun Store.tests(sid: String, subject: String? = null): List<Test> = (
    scores.filter { it.studentId == sid && (subject == null || it.subject == subject) }.map {
        Test(it.id, it.subject, it.examName, it.date, it.score, it.maxScore, it.classAvg, it.by.name, it.createdAt, it.wrongUnit, it.reason)
    } + records.filter { it.studentId == sid && (subject == null || it.subject == subject) && it.i("testScore") != null }.map {
        Test(it.id, it.subject, it.s("testName") ?: "테스트", it.date, it.i("testScore")!!, it.i("testMax") ?: 100, it.i("classAvg"),
            it.by.name, it.createdAt, it.s("wrongUnit"), it.s("wrongNote"))
    }).sortedWith(compareBy({ it.date }, { it.createdAt }))

/** Sent lesson posts of a student, oldest first. */
fun Store.sentPosts(sid: String, subject: String? = null) = posts.filter { p ->
    p.status == "SENT" && (subject == null || p.subject == subject) && p.students.any { it.studentId == sid }
}.sortedWith(compareBy({ it.date }, { it.sentAt }))

/** Homework from subject records, and from sent lesson posts (status = the "지난 숙제 확인" of the student's next post). */
fun Store.homework(sid: String, subject: String): List<Homework> {
    val fromRecords = records.filter { it.studentId == sid && it.subject == subject && (it.s("homeworkTitle") != null || it.s("homeworkStatus") != null) }
        .map { Homework(it.id, it.s("homeworkTitle") ?: "숙제", it.s("homeworkStatus")?.uppercase() ?: "ASSIGNED", it.s("homeworkFeedback"), it.date, it.by.name) }
    val sent = sentPosts(sid, subject)
    val fromPosts = sent.mapIndexedNotNull { i, p ->
        val title = p.homeworkTitle?.takeIf { it.isNotBlank() } ?: return@mapIndexedNotNull null
        val check = sent.drop(i + 1).firstNotNullOfOrNull { n -> n.students.first { it.studentId == sid }.homeworkCheck }
        Homework("${p.id}-hw", title, check ?: "ASSIGNED", null, p.date, p.teacher.name)
    }
    return (fromRecords + fromPosts).filter { it.status != "NONE" }.sortedBy { it.date }
}

fun Store.attendanceOf(sid: String, subject: String? = null) =
    attendance.filter { it.studentId == sid && (subject == null || it.subject == subject) }.sortedWith(compareBy({ it.date }, { it.createdAt }))

private fun homeworkRate(hw: List<Homework>) = rate(hw.count { it.done }, hw.count { it.checked })
private fun attendanceRate(att: List<Attendance>) = rate(att.count { it.status != "ABSENT" }, att.size)

fun Store.dashboard(sid: String): Map<String, Any?> {
    val t = tests(sid).map { it.pct }
    val recent = t.takeLast(5); val previous = t.dropLast(5).takeLast(5)
    val hw = subjectsOf(sid).flatMap { homework(sid, it) }; val att = attendanceOf(sid)
    return mapOf("recentAverageScore" to round1(recent.avgOrNull() ?: 0.0),
        "averageDelta" to if (recent.isEmpty() || previous.isEmpty()) 0.0 else round1(recent.average() - previous.average()),
        "attendanceRate" to attendanceRate(att), "homeworkRate" to homeworkRate(hw),
        "sampleCounts" to sample(t.size, hw.count { it.checked }, att.size))
}

fun Store.subjectTeacherName(sid: String, subject: String): String {
    val classId = enrollments.firstOrNull { it.studentId == sid && it.subject == subject }?.classId
    val teacherId = classes.firstOrNull { it.id == classId }?.teacherId
    return teachers.firstOrNull { it.id == teacherId }?.let { teacherName(it) } ?: ""
}

fun Store.subjectSummaries(sid: String) = subjectsOf(sid).map { subject ->
    val t = tests(sid, subject); val hw = homework(sid, subject); val att = attendanceOf(sid, subject)
    mapOf("subject" to subject, "score1" to (t.getOrNull(t.size - 2)?.pct?.roundToInt() ?: 0), "score2" to (t.lastOrNull()?.pct?.roundToInt() ?: 0),
        "homeworkRate" to homeworkRate(hw), "attendanceRate" to attendanceRate(att), "teacher" to subjectTeacherName(sid, subject),
        "note" to comments(sid, subject).lastOrNull()?.get("content"), "sampleCounts" to sample(t.size, hw.count { it.checked }, att.size))
}

fun Store.lessons(sid: String, subject: String): List<Pair<String, String>> =
    (records.filter { it.studentId == sid && it.subject == subject && it.s("lesson") != null }.map { it.date to it.s("lesson")!! } +
        sentPosts(sid, subject).filter { it.lesson.isNotBlank() }.map { it.date to it.lesson }).sortedBy { it.first }

fun Store.subjectDetail(sid: String, subject: String): Map<String, Any?> {
    val t = tests(sid, subject); val hw = homework(sid, subject); val att = attendanceOf(sid, subject); val lessons = lessons(sid, subject)
    val nextPlan = records.filter { it.studentId == sid && it.subject == subject && it.s("nextPlan") != null }.maxByOrNull { it.date + it.createdAt }?.s("nextPlan")
        ?: notes.filter { it.studentId == sid && it.subject == subject }.lastOrNull()?.fields?.get("nextPlan")
    return mapOf("subject" to subject, "attendanceRate" to attendanceRate(att), "homeworkDone" to hw.count { it.done }, "homeworkTotal" to hw.size,
        "lessons" to lessons.map { it.second }, "testScores" to t.map { it.pct.roundToInt() }, "nextPlan" to nextPlan,
        "preview" to lessons.lastOrNull()?.let { "최근 수업(${it.first}): ${it.second}" },
        "sampleCounts" to sample(t.size, hw.count { it.checked }, att.size))
}

fun Store.comments(sid: String, subject: String): List<Map<String, Any?>> =
    (records.filter { it.studentId == sid && it.subject == subject && it.s("comment") != null }
        .map { mapOf("id" to it.id, "author" to it.by.name, "content" to it.s("comment"), "date" to it.date) } +
        scores.filter { it.studentId == sid && it.subject == subject && !it.comment.isNullOrBlank() }
            .map { mapOf("id" to it.id, "author" to it.by.name, "content" to it.comment, "date" to it.date) })
        .sortedBy { it["date"] as String }

fun Store.wrongAnswers(sid: String, subject: String) = tests(sid, subject).filter { it.wrongUnit != null || it.wrongNote != null }
    .map { mapOf("id" to it.id, "unit" to (it.wrongUnit ?: ""), "note" to (it.wrongNote ?: it.examName), "date" to it.date) }

/** Weekly (ISO week, Monday first) or monthly report for the period that holds today, compared with the period before. */
fun Store.periodReport(sid: String, monthly: Boolean): Map<String, Any?> {
    val today = LocalDate.now()
    val start = if (monthly) today.withDayOfMonth(1) else today.with(DayOfWeek.MONDAY)
    val end = if (monthly) start.plusMonths(1).minusDays(1) else start.plusDays(6)
    val prevStart = if (monthly) start.minusMonths(1) else start.minusWeeks(1)
    fun inCur(d: String) = d >= start.toString() && d <= end.toString()
    fun inPrev(d: String) = d >= prevStart.toString() && d < start.toString()
    val all = tests(sid); val cur = all.filter { inCur(it.date) }; val prev = all.filter { inPrev(it.date) }
    val hw = subjectsOf(sid).flatMap { homework(sid, it) }.filter { inCur(it.date) }
    val att = attendanceOf(sid).filter { inCur(it.date) }
    val recs = records.filter { it.studentId == sid && inCur(it.date) }
    val compare = (prev + cur).map { it.subject }.distinct().map { s ->
        val p = prev.filter { it.subject == s }; val c = cur.filter { it.subject == s }
        mapOf("subject" to s, "previous" to (p.map { it.pct }.avgOrNull()?.roundToInt() ?: 0), "current" to (c.map { it.pct }.avgOrNull()?.roundToInt() ?: 0),
            "previousCount" to p.size, "currentCount" to c.size)
    }
    val byDate = cur.groupBy { it.date }.toSortedMap()
    val radar = linkedMapOf<String, Int>()
    if (cur.isNotEmpty()) radar["성취도"] = cur.map { it.pct }.average().roundToInt()
    if (hw.any { it.checked }) radar["과제수행"] = homeworkRate(hw)
    if (att.isNotEmpty()) radar["출석"] = attendanceRate(att)
    // 오답관리: share of imperfect tests whose wrong answers were written down.
    if (cur.isNotEmpty()) cur.filter { it.score < it.maxScore }.let { miss -> radar["오답관리"] = if (miss.isEmpty()) 100 else rate(miss.count { it.wrongUnit != null || it.wrongNote != null }, miss.size) }
    recs.mapNotNull { it.i("participation") }.map { if (it <= 5) it * 20 else it.coerceAtMost(100) }.takeIf { it.isNotEmpty() }
        ?.let { radar["수업참여"] = it.average().roundToInt() }
    // 학습지속성: steadiness of consecutive results (needs two tests in the period).
    if (cur.size >= 2) radar["학습지속성"] = (100 - (cur.zipWithNext { a, b -> abs(b.pct - a.pct) }.average() * 2)).coerceIn(0.0, 100.0).roundToInt()
    val avgCur = cur.map { it.pct }.avgOrNull(); val avgPrev = prev.map { it.pct }.avgOrNull()
    val report = mapOf("averageScore" to round1(avgCur ?: 0.0),
        "averageDelta" to if (avgCur == null || avgPrev == null) 0.0 else round1(avgCur - avgPrev),
        "attendanceRate" to attendanceRate(att), "homeworkRate" to homeworkRate(hw), "capabilityRadar" to radar,
        "subjectCompare" to compare, "trend" to byDate.values.map { d -> round1(d.map { it.pct }.average()) }, "trendDates" to byDate.keys.toList(),
        "periodStart" to start.toString(), "periodEnd" to end.toString(), "sampleCounts" to sample(cur.size, hw.count { it.checked }, att.size),
        "unavailableCapabilities" to listOf("성취도", "과제수행", "출석", "오답관리", "수업참여", "학습지속성").filter { it !in radar })
    return report + ("aiBriefing" to AiStandIn.periodText(student(sid), if (monthly) "이번 달" else "이번 주", report))
}

fun Store.daysSinceConsult(sid: String, subject: String? = null): Int? =
    notes.filter { it.studentId == sid && (subject == null || it.subject == subject) }.maxOfOrNull { it.date }
        ?.let { ChronoUnit.DAYS.between(LocalDate.parse(it), LocalDate.now()).toInt() }

/**
 * One row per enrolment. riskScore (0-100) = score drop (2 per point, max 40) + low latest score (below 60, max 20)
 * + no consult note for 30 days or more (20) + absences in the last 30 days (10 each, max 20).
 */
fun Store.riskRows(classIds: Set<String>?) = enrollments.filter { classIds == null || it.classId in classIds }.map { e ->
    val s = student(e.studentId); val t = tests(e.studentId, e.subject)
    val score2 = t.lastOrNull()?.pct?.roundToInt(); val score1 = t.getOrNull(t.size - 2)?.pct?.roundToInt()
    val days = daysSinceConsult(e.studentId, e.subject) ?: 999
    val since = LocalDate.now().minusDays(30).toString()
    val absences = attendanceOf(e.studentId, e.subject).count { it.status == "ABSENT" && it.date >= since }
    val risk = ((if (score1 != null && score2 != null) ((score1 - score2) * 2).coerceIn(0, 40) else 0) +
        (if (score2 != null) ((60 - score2) / 2).coerceIn(0, 20) else 0) + (if (days >= 30) 20 else 0) + (absences * 10).coerceAtMost(20))
        .coerceAtMost(100)
    val k = classes.firstOrNull { it.id == e.classId }; val teacher = teachers.firstOrNull { it.id == k?.teacherId }
    mapOf("studentId" to s.id, "name" to s.name, "className" to k?.name, "subject" to e.subject, "score1" to score1, "score2" to score2,
        "consultDaysElapsed" to days, "absenceCount" to absences, "riskScore" to risk, "assigned" to (k != null), "scoreCount" to t.size,
        "teacherId" to teacher?.id, "teacherName" to teacher?.let { teacherName(it) })
}
