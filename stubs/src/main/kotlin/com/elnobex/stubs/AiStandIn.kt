// Stands in for the text-generation (AI) service behind ai-briefing, consult-preview and parent-report-preview.
// No model here: plain rules compose each text from the request and the student's stored records; no canned answers.
package com.elnobex.stubs

import java.time.LocalDate
import kotlin.math.roundToInt

object AiStandIn {
    const val MODEL = "elnobex-stub-rules"

    private fun signed(d: Int) = if (d >= 0) "+$d" else "$d"

    /** "수학 최근 85점(이전 대비 +5점)" for each subject with results. */
    private fun scoreLines(tests: List<Test>) = tests.groupBy { it.subject }.map { (subject, t) ->
        val last = t.last().pct.roundToInt()
        val prev = t.getOrNull(t.size - 2)?.pct?.roundToInt()
        "$subject 최근 ${last}점" + (prev?.let { "(이전 대비 ${signed(last - it)}점)" } ?: "")
    }

    fun stage(deltas: List<Int>): String = when {
        deltas.isEmpty() -> "기록 축적 단계"
        deltas.average() >= 3 -> "상승·안정 단계"
        deltas.average() > -3 -> "유지 단계"
        else -> "점검 필요 단계"
    }

    fun briefing(store: Store, sid: String, scope: String, audience: String): Map<String, Any?> {
        val s = store.student(sid)
        val today = LocalDate.now()
        val from = when (scope) {
            "WEEKLY" -> today.with(java.time.DayOfWeek.MONDAY).toString()
            "MONTHLY" -> today.withDayOfMonth(1).toString()
            else -> ""
        }
        val period = mapOf("WEEKLY" to "이번 주", "MONTHLY" to "이번 달").getOrDefault(scope, "최근")
        val who = if (audience == "PARENT") "${s.name} 학생은" else "${s.name} 학생, 지금"
        val tests = store.tests(sid).filter { it.date >= from }
        val subjects = store.subjectsOf(sid)
        val hw = subjects.flatMap { store.homework(sid, it) }.filter { it.date >= from }
        val att = store.attendanceOf(sid).filter { it.date >= from }
        val deltas = tests.groupBy { it.subject }.values.filter { it.size >= 2 }.map { (it.last().pct - it[it.size - 2].pct).roundToInt() }
        val paragraphs = mutableListOf<String>()
        paragraphs += if (tests.isEmpty()) "$who $period 기록된 평가가 아직 없습니다. 평가가 쌓이면 과목별 흐름을 함께 보여 드립니다."
        else "$who $period ${tests.size}회 평가에서 평균 ${tests.map { it.pct }.average().roundToInt()}점을 받았습니다. " +
            scoreLines(tests).joinToString(", ") + "."
        val habits = listOfNotNull(
            hw.count { it.checked }.takeIf { it > 0 }?.let { "과제 ${it}건 중 ${hw.count { h -> h.done }}건 완료" },
            att.takeIf { it.isNotEmpty() }?.let { "출석 기록 ${it.size}건 중 결석 ${it.count { a -> a.status == "ABSENT" }}건" })
        if (habits.isNotEmpty()) paragraphs += "학습 습관: " + habits.joinToString(", ") + "."
        store.notes.filter { it.studentId == sid }.maxByOrNull { it.createdAt }?.let { n ->
            val text = n.fields["feedback"] ?: listOfNotNull(n.fields["understanding"], n.fields["nextPlan"]).joinToString(" / ")
            if (text.isNotBlank()) paragraphs += "${n.date} ${n.subject} 상담 기록(${n.by.name}): $text"
        }
        val stage = stage(deltas)
        val body = when (stage) {
            "기록 축적 단계" -> "같은 과목의 평가가 두 번 이상 쌓이면 변화 추세를 진단합니다. 현재 ${subjects.size}개 과목 기록을 모으고 있습니다."
            else -> "과목별 최근 점수 변화 평균은 ${signed(deltas.average().roundToInt())}점으로 ${stage}입니다."
        }
        val wrong = tests.mapNotNull { it.wrongUnit }.distinct().takeLast(2)
        val goals = (wrong.map { "'$it' 단원 오답 다시 풀기" } +
            tests.groupBy { it.subject }.filter { it.value.size >= 2 && it.value.last().pct < it.value[it.value.size - 2].pct }
                .map { (subj, t) -> "$subj 점수 ${t[t.size - 2].pct.roundToInt()}점 이상으로 회복하기" } +
            listOfNotNull(hw.takeIf { h -> h.any { it.checked } && h.count { it.done } * 100 < h.count { it.checked } * 80 }?.let { "과제 수행률 80% 이상 유지하기" },
                att.takeIf { a -> a.any { it.status == "ABSENT" } }?.let { "결석 없이 수업 참여하기" }))
            .take(3).ifEmpty { listOf(if (tests.isEmpty()) "첫 평가 기록 남기기" else "지금의 학습 리듬 유지하기") }
        return mapOf("status" to "READY", "stale" to false, "generatedAt" to store.now(), "scope" to scope, "audience" to audience,
            "briefing" to mapOf("paragraphs" to paragraphs, "diagnosisStage" to stage, "diagnosisBody" to body, "goals" to goals))
    }

    /** Consult feedback (at most 250 characters) from the teacher's own text and the subject's latest results. */
    fun consultFeedback(store: Store, sid: String, subject: String, sourceText: String): String {
        val s = store.student(sid)
        val sentences = sourceText.split('\n', '.', '。').map { it.trim() }.filter { it.isNotEmpty() }
        val t = store.tests(sid, subject)
        val scoreLine = t.lastOrNull()?.let { last -> "최근 $subject 점수는 ${last.pct.roundToInt()}점" +
            (t.getOrNull(t.size - 2)?.let { "(이전 대비 ${signed((last.pct - it.pct).roundToInt())}점)" } ?: "") + "입니다. " } ?: ""
        return ("${s.name} 학생 $subject 상담 내용입니다. " + sentences.joinToString(". ", postfix = ". ") + scoreLine +
            "이 내용을 바탕으로 다음 수업에서 지도하겠습니다.").take(250)
    }

    /** Parent report (title <= 60, texts <= 600, plan items <= 120) from the five note fields and the records. */
    fun parentReport(store: Store, sid: String, subject: String, understanding: String, weakness: String, homework: String,
                     attitude: String, nextPlan: String): Map<String, Any?> {
        val s = store.student(sid)
        val t = store.tests(sid, subject)
        val hw = store.homework(sid, subject)
        val att = store.attendanceOf(sid, subject)
        val scoreText = t.lastOrNull()?.let { last -> "최근 평가 '${last.examName}'에서 ${last.score}/${last.maxScore}점을 받았습니다" +
            (t.getOrNull(t.size - 2)?.let { "(이전 대비 ${signed((last.pct - it.pct).roundToInt())}점)" } ?: "") + "." } ?: ""
        val habitText = listOfNotNull(hw.count { it.checked }.takeIf { it > 0 }?.let { "과제 ${it}건 중 ${hw.count { h -> h.done }}건을 완료했습니다." },
            att.takeIf { it.isNotEmpty() }?.let { "출석 기록 ${it.size}건 중 결석은 ${it.count { a -> a.status == "ABSENT" }}건입니다." })
            .joinToString(" ")
        fun line(label: String, v: String) = if (v.isBlank()) "" else "$label: ${v.trim().trimEnd('.')}. "
        val focus = weakness.ifBlank { understanding }.ifBlank { "$subject 기본 개념" }.trim()
        return mapOf("title" to "${s.name} 학생 $subject 학습 분석".take(60),
            "summary" to (line("이해도", understanding) + scoreText).trim().ifEmpty { "$subject 수업 내용을 정리했습니다." }.take(600),
            "detail" to (line("취약 유형", weakness) + line("과제", homework) + line("수업 태도", attitude) + habitText).trim()
                .ifEmpty { "이번 기간 기록된 세부 내용이 없습니다." }.take(600),
            "direction" to (line("다음 지도 계획", nextPlan) + t.mapNotNull { it.wrongUnit }.lastOrNull().let { if (it == null) "" else "최근 오답 단원 '$it'을 다시 점검합니다." })
                .trim().ifEmpty { "다음 수업에서 $focus 부분을 확인하겠습니다." }.take(600),
            "plan" to listOf("1주차: $focus 개념 다시 정리", "2주차: $focus 유형 문제 연습" + if (homework.isNotBlank()) " (과제: ${homework.trim()})" else "",
                "3주차: " + nextPlan.ifBlank { "$subject 오답 복습" }.trim(), "4주차: $subject 확인 평가로 변화 점검").map { it.take(120) })
    }

    /** The aiBriefing sentence of a weekly/monthly report, from the report's own numbers. */
    fun periodText(s: Student, label: String, report: Map<String, Any?>): String {
        @Suppress("UNCHECKED_CAST") val counts = report["sampleCounts"] as Map<String, Int>
        if (counts.values.all { it == 0 }) return "$label ${s.name} 학생의 기록이 아직 없습니다."
        val parts = mutableListOf<String>()
        if (counts.getValue("scores") > 0) parts += "평가 ${counts["scores"]}회 평균 ${report["averageScore"]}점(지난 기간 대비 ${report["averageDelta"]}점)"
        if (counts.getValue("homework") > 0) parts += "과제 수행률 ${report["homeworkRate"]}%"
        if (counts.getValue("attendance") > 0) parts += "출석률 ${report["attendanceRate"]}%"
        return "$label ${s.name} 학생은 " + parts.joinToString(", ") + "입니다."
    }
}
