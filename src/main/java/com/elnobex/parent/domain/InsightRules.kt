/*
 * Turns server-supplied subject summaries, weekly and monthly reports, attendance, lesson posts,
 * consult notes and risk rows into Korean display sentences and numeric chart values. Every
 * function works only from its arguments, and none keeps state between calls. The small helpers
 * scoreCount, comparable and delta decide whether a subject has zero, one or two-plus evaluations,
 * and the narrative builders route every score comparison through them. Builders such as
 * subjectComment, overallBriefing and recentReport also call subjectDirection for advice and josa
 * or joinAnd for Korean particles. Date-based counters take a today parameter that defaults to the
 * current date, and results come back in the nested data classes.
 */
package com.elnobex.parent.domain

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.data.SubjectBundle
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TeacherDto
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 서버에서 받은 평가·출결·과제 데이터로 분석 문구와 지표를 조립하는 순수 함수 모음.
 */
object InsightRules {

    /** 면담 주기(일). */
    const val CONSULT_CYCLE_DAYS = 30

    /** 과목 표시 순서. */
    val SUBJECT_ORDER = listOf("수학", "영어", "국어", "과학")

    /** 레이더 축별 다음 실행 포인트. */
    private val NEXT_POINT = mapOf(
        "성취도" to "취약 단원 개념을 재정리한 뒤 유사문항을 반복합니다.",
        "과제수행" to "과제 완료 여부를 수업마다 확인하고 미완료 과제를 바로 보완합니다.",
        "출석" to "결석·지각 시 보강 일정을 먼저 확정해 학습 공백을 막습니다.",
        "오답관리" to "오답 회고를 주 2회 고정하고 과목별 취약유형을 반복 점검합니다.",
        "수업참여" to "수업 중 질문·발표 기회를 늘려 참여도를 높입니다.",
        "학습지속성" to "매주 빠짐없이 학습 기록이 이어지도록 주간 루틴을 관리합니다."
    )

    // ── 헬퍼 ────────────────────────────────────────────────────────────────

    fun ordered(subjects: List<SubjectSummaryDto>): List<SubjectSummaryDto> =
        subjects.sortedBy { s -> SUBJECT_ORDER.indexOf(s.subject).let { if (it < 0) 99 else it } }

    /** 평가 건수. sampleCounts.scores 우선, 누락 시 score2>0 이면 1건. */
    fun scoreCount(s: SubjectSummaryDto): Int =
        s.sampleCounts?.scores ?: if (s.score2 > 0) 1 else 0

    /**
     * 단어 끝 글자의 받침 유무에 맞는 조사를 붙인다.
     * 한글이 아니면 "이(가)"처럼 두 형태를 함께 붙인다.
     */
    fun josa(word: String, withBatchim: String, without: String): String {
        // Trailing whitespace is ignored when picking the last letter; an empty or all-blank word
        // comes back unchanged with no particle.
        val last = word.trimEnd().lastOrNull() ?: return word
        // The range is the block of precomposed Hangul syllables, so any other last character
        // (Latin letter, digit, punctuation) falls to the two-form output.
        val suffix = if (last in '\uAC00'..'\uD7A3') {
            // The syllable offset modulo 28 is the final-consonant index, and 0 means the syllable
            // has none. Tracing josa("수학", "과", "와") gives "수학과", while josa("영어", "과", "와") gives
            // "영어와".
            if ((last - '\uAC00') % 28 == 0) without else withBatchim
        } else {
            "$withBatchim($without)"
        }
        return word + suffix
    }

    /** "수학과 영어와 국어"처럼 마지막 단어 앞까지 '과/와'로 잇는다. */
    fun joinAnd(words: List<String>): String =
        words.mapIndexed { i, w -> if (i < words.lastIndex) josa(w, "과", "와") + " " else w }.joinToString("")

    /**
     * A subject counts as scored when scoreCount is positive, so a missing sample count with
     * score2 of 0 is treated as having no evaluation.
     */
    fun hasScore(s: SubjectSummaryDto): Boolean = scoreCount(s) > 0

    /** 평가가 2건 이상이라 직전 평가와 비교 가능한지. */
    fun comparable(s: SubjectSummaryDto): Boolean = scoreCount(s) >= 2

    /** 최근 점수와 직전 점수의 차이(비교 불가면 0). */
    fun delta(s: SubjectSummaryDto): Int = if (comparable(s)) s.score2 - s.score1 else 0

    /** "+12" / "-4" 형식. 0·양수는 '+' 를 붙인다. */
    fun signed(v: Int): String = if (v >= 0) "+$v" else "$v"

    /** 소수 한 자리로 반올림한 부호 표기. */
    fun signed(v: Double): String {
        // 소수점 한 자리까지만 노출하면서, 정수면 불필요한 ".0"을 붙이지 않는다.
        val r = (v * 10).roundToInt() / 10.0
        // Comparing with the value truncated to Long detects whole numbers. For example, 2.96
        // becomes 30/10.0 = 3.0 and prints "+3", and -0.04 rounds to 0.0 and prints "+0".
        val s = if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
        return if (r >= 0) "+$s" else s
    }

    /** 112.5 → "112.5", 102.0 → "102". */
    fun scoreText(v: Double): String {
        // This uses the same one-decimal rounding as signed(Double) but adds no sign, so 112.46 →
        // 1124.6 → 1125 → "112.5".
        val r = (v * 10).roundToInt() / 10.0
        return if (r == r.toLong().toDouble()) r.toLong().toString() else r.toString()
    }

    /**
     * 과목별 "학습방향".
     * 최근 오답 단원 > 하락 원인 점검 > 과제수행률 회복 > 현재 성취 유지 > 취약 단원 반복 순.
     */
    fun subjectDirection(s: SubjectSummaryDto?, bundle: SubjectBundle): String {
        // A null summary and a summary with no evaluations produce the same first-evaluation text.
        if (s == null || !hasScore(s)) return "첫 평가 기록 후 학습방향 설정"
        // Only the last wrong-answer entry is consulted, and a blank unit is treated as absent, so
        // earlier entries never reach the text.
        val weak = bundle.wrongAnswers.lastOrNull()?.unit?.takeIf { it.isNotBlank() }
        // The first matching branch wins, so a subject that both dropped and has a recorded wrong
        // unit gets the unit advice. A homework rate of 0 is outside 1..79 and falls through to
        // the score check.
        return when {
            weak != null -> "$weak 취약유형 보완과 정확도 관리"
            delta(s) < 0 -> "하락 원인 점검과 핵심 개념 재정리"
            s.homeworkRate in 1..79 -> "과제 수행률 회복과 복습 루틴 정착"
            s.score2 >= 90 -> "현재 성취 유지와 고난도 문항 대비"
            else -> "취약 단원 확인과 유사문항 반복"
        }
    }

    /** 과목별 한 줄 평: 성취 흐름, 과제, 최근 오답 단원, 학습방향 순. */
    fun subjectComment(s: SubjectSummaryDto, bundle: SubjectBundle): String = buildString {
        // delta is 0 for non-comparable subjects, so the d-based branches below are only
        // meaningful after the hasScore and comparable checks.
        val d = delta(s)
        // 성취 분석
        when {
            // The no-record sentence still gets the direction sentence appended at the end, which
            // then reads as the first-evaluation guidance.
            !hasScore(s) -> append("아직 이 과목의 평가 기록이 없습니다.")
            !comparable(s) -> append("첫 평가에서 ${s.score2}점이 기록되었습니다. 다음 평가와 비교해 흐름을 확인합니다.")
            // The threshold of 5 splits rising from holding steady. For example, 70→78 (d=8) reads
            // as clear rise, 80→82 (d=2) as maintaining, and 85→80 takes the drop sentence.
            d >= 5 -> append("직전 평가보다 ${d}점 올라 ${s.score1}점에서 ${s.score2}점으로 뚜렷한 상승 흐름입니다.")
            d >= 0 -> append("직전 평가(${s.score1}점)와 비슷한 ${s.score2}점으로 성취를 유지하고 있습니다.")
            else -> append("직전 평가보다 ${-d}점 내려 ${s.score1}점에서 ${s.score2}점이 되었습니다. 하락 원인을 점검할 필요가 있습니다.")
        }
        // 과제 연계
        if ((s.sampleCounts?.homework ?: 0) > 0) {
            // The homework sentence is added only when the homework sample count is positive; a
            // null count counts as 0.
            append(" ")
            append(
                when {
                    // The bands are 90 and above, then 70 to 89, with everything lower falling to
                    // the habit-recovery message.
                    s.homeworkRate >= 90 -> "과제 수행률 ${s.homeworkRate}%로 과제 관리가 안정적입니다."
                    s.homeworkRate >= 70 -> "과제 수행률은 ${s.homeworkRate}%입니다. 미완료 과제를 수업 전에 확인합니다."
                    else -> "과제 수행률이 ${s.homeworkRate}%로 낮아 과제 완료 습관을 먼저 회복해야 합니다."
                }
            )
        }
        // 오답 연계
        bundle.wrongAnswers.lastOrNull()?.unit?.takeIf { it.isNotBlank() }?.let { weak ->
            append(" ")
            // This uses the same last-entry, non-blank unit rule as subjectDirection, so the unit
            // named here matches the one in the closing direction text.
            append("최근 오답 단원은 '$weak'입니다. 같은 유형을 반복 점검합니다.")
        }
        append(" ")
        // Every comment ends with the direction sentence, whatever branches ran above.
        append("앞으로는 ${subjectDirection(s, bundle)}에 집중합니다.")
    }

    // ── 학습 단계 ──────────────────────────────────────────────────────────

    /**
     * 비교 가능한 과목들의 평균 변화량으로 학습 단계를 정한다.
     * 비교 가능한 평가가 없으면 '기록 축적 단계'로 둔다.
     */
    fun stage(subjects: List<SubjectSummaryDto>): String {
        // Subjects with fewer than two evaluations are left out, so they neither raise nor lower
        // the average.
        val trends = subjects.filter { comparable(it) }
        if (trends.isEmpty()) return "기록 축적 단계"
        // This is a plain mean of per-subject deltas. For example, +6 and -1 average 2.5, which
        // gives the maintaining stage.
        val avgDelta = trends.map { delta(it) }.average()
        return when {
            avgDelta >= 3 -> "상승·안정 단계"
            // The bounds are asymmetric: an average of exactly 3 counts as rising, while exactly
            // -3 falls into the needs-review stage.
            avgDelta > -3 -> "유지 단계"
            else -> "점검 필요 단계"
        }
    }

    // ── 공통 카드 (종합 분석결과) ────────────────────────────────────────────

    /** 종합 분석결과 카드: 요약 문단, 진단 제목, 진단 본문. */
    fun overallBriefing(name: String, o: StudentOverview): Briefing {
        // Subjects are put in SUBJECT_ORDER, with unknown subjects sorted after the listed ones,
        // so every subject list in the text follows that order.
        val subs = ordered(o.subjects)
        val d = o.dashboard
        // 대시보드가 없거나 점수 있는 과목이 없으면 안내 문구 하나로 대체한다.
        val paragraphs = if (d == null || subs.none { hasScore(it) }) {
            // The fallback replaces both summary paragraphs, but the diagnosis title and body
            // below are still computed from the subjects.
            listOf("$name 학생의 평가 기록이 아직 충분하지 않습니다. 성적·출결·과제 기록이 쌓이면 과목별 흐름을 분석해 보여드립니다.")
        } else {
            // When the dashboard and at least one scored subject exist, the result holds exactly
            // two paragraphs: the averages line and the warning line.
            buildList {
                // 평균 점수·출석·과제와 상승 과목
                add(
                    buildString {
                        // The average comes from the dashboard figure, not from the subject list,
                        // and is printed with scoreText rounding.
                        append("$name 학생의 최근 평균 점수는 ${scoreText(d.recentAverageScore)}점")
                        // The attendance and homework rates are shown only when their sample
                        // counts are positive; otherwise the clause is omitted rather than showing
                        // a rate with no records.
                        if ((d.sampleCounts?.attendance ?: 0) > 0) append(", 출석률 ${d.attendanceRate}%")
                        if ((d.sampleCounts?.homework ?: 0) > 0) append(", 과제 수행률 ${d.homeworkRate}%")
                        append("입니다.")
                        // Rising here needs a gain of at least 5, which is stricter than the 3
                        // used by recentReport.
                        val rising = subs.filter { comparable(it) && delta(it) >= 5 }
                        if (rising.isNotEmpty()) {
                            append(" 특히 ${rising.joinToString(", ") { it.subject }}에서 의미 있는 상승이 확인됩니다.")
                        }
                    }
                )
                // 하락 과목, 없으면 첫 평가 과목 안내
                val down = subs.filter { comparable(it) && delta(it) < 0 }
                // These are subjects with exactly one evaluation (scored but not comparable).
                val flat = subs.filter { hasScore(it) && !comparable(it) }
                // Drops take precedence, so subjects with a single evaluation are mentioned only
                // when nothing has declined.
                val warn = when {
                    down.isNotEmpty() ->
                        "다만 ${down.joinToString(", ") { it.subject }} 하락해 원인 점검이 필요합니다. " +
                            "오답 단원과 시험 시간 배분을 함께 확인합니다."
                    // The particle is attached to the whole joined string, so it follows the last
                    // subject. For example, "수학, 영어" ends in a syllable with no final consonant
                    // and gets "는".
                    flat.isNotEmpty() ->
                        josa(flat.joinToString(", ") { it.subject }, "은", "는") +
                            " 아직 평가가 1회라 다음 평가와 비교해 흐름을 판단합니다."
                    else -> "하락한 과목은 없으며 현재 흐름을 유지하는 것이 중요합니다."
                }
                // A warning line is always added, even when nothing fell, so this paragraph is
                // never missing on the detailed path.
                add(warn)
            }
        }
        // 과목별 방향은 점수가 있는 과목 기준
        val dirSubjects = subs.filter { hasScore(it) }.joinToString(", ") {
            "${it.subject} ${subjectDirection(it, o.bundle(it.subject))}"
        }
        // The title's stage uses all ordered subjects regardless of the dashboard. The body
        // switches to its fallback only when no subject has a score.
        return Briefing(
            paragraphs = paragraphs,
            diagnosisTitle = "학습진단 · ${stage(subs)}",
            diagnosisBody = if (dirSubjects.isBlank()) "기록이 쌓이는 대로 과목별 학습방향을 제시합니다."
            else "앞으로는 학습량을 무리하게 늘리기보다 잘하고 있는 과목은 유지하고 " +
                "취약 영역을 정확히 보완합니다. 다음 3~4주 핵심 목표: $dirSubjects."
        )
    }

    /** 점수가 있는 과목별 학습방향 줄. 없으면 안내 문구 하나. */
    fun directionLines(o: StudentOverview): List<String> {
        // Lines are built only for scored subjects, in display order, using the same
        // subjectDirection advice as the briefing.
        val lines = ordered(o.subjects).filter { hasScore(it) }
            .map { "${it.subject}: ${subjectDirection(it, o.bundle(it.subject))}" }
        // An empty result is replaced with a single notice line, so callers always get at least
        // one line.
        return lines.ifEmpty { listOf("평가 기록이 쌓이면 과목별 학습방향을 보여드립니다.") }
    }

    /** 주간/월간 리포트 요약 문장. */
    fun periodBriefing(o: StudentOverview, weekly: Boolean): String {
        // A missing weekly or monthly report ends here with a retry message naming the period.
        val r = (if (weekly) o.weekly else o.monthly)
            ?: return "${if (weekly) "이번 주" else "이번 달"} 리포트를 불러오지 못했습니다. 잠시 후 다시 확인해 주세요."
        val cur = if (weekly) "이번 주" else "이번 달"
        val prev = if (weekly) "지난주" else "지난달"
        // Dates are parsed as ISO local dates. Unparseable or null values become null, and valid
        // ones render as month/day without zero padding.
        fun md(d: String?): String? = d?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?.let { "${it.monthValue}/${it.dayOfMonth}" }
        // Both ends must parse, or the period label is dropped entirely.
        val start = md(r.periodStart)
        val end = md(r.periodEnd)
        // 시작·끝 날짜가 모두 있어야 기간을 표기한다.
        val range = if (start != null && end != null) "($start~$end)" else ""
        val sc = r.sampleCounts
        // This repeats the ordering rule of ordered(), with unknown subjects placed last.
        val compared = r.subjectCompare.sortedBy { SUBJECT_ORDER.indexOf(it.subject).let { i -> if (i < 0) 99 else i } }
        // When a count is missing, a positive score stands in for one record; this rule is reused
        // for previousCount below.
        val active = compared.filter { (it.currentCount ?: (if (it.current > 0) 1 else 0)) > 0 }
        val withPrev = active.filter { (it.previousCount ?: (if (it.previous > 0) 1 else 0)) > 0 }
        // Improved needs a gain of at least 3 and declined is any drop, so changes of 0 to 2 fall
        // into neither. For example, 80→82 only feeds the "similar" sentence.
        val improved = withPrev.filter { it.current - it.previous >= 3 }
        val declined = withPrev.filter { it.current - it.previous < 0 }
        // These subjects were scored this period but have nothing in the previous one, so they are
        // reported separately and never compared.
        val firstThis = active.filter { (it.previousCount ?: (if (it.previous > 0) 1 else 0)) == 0 }

        return buildString {
            // A missing or zero report-level score count forces the no-evaluation sentence even
            // when individual subjects have values.
            if (active.isEmpty() || (sc?.scores ?: 0) == 0) {
                append("$cur$range 평가 기록은 없습니다. ")
            } else {
                append("$cur$range 평균 점수는 ${scoreText(r.averageScore)}점입니다. ")
                if (improved.isNotEmpty()) {
                    // Improved subjects are listed in one sentence with their signed gains, while
                    // each declined subject below gets its own sentence.
                    append("${josa(joinAnd(improved.map { it.subject }), "은", "는")} " +
                        "${prev}보다 올라 상승 흐름이 뚜렷합니다(${improved.joinToString(", ") { "${it.subject} ${signed(it.current - it.previous)}" }}). ")
                }
                declined.forEach {
                    append("${josa(it.subject, "은", "는")} ${prev}보다 ${it.previous - it.current}점 내려(${it.previous}→${it.current}) " +
                        "오답 원인과 시간 배분을 점검할 필요가 있습니다. ")
                }
                if (firstThis.isNotEmpty()) {
                    append("${josa(joinAnd(firstThis.map { it.subject }), "은", "는")} $cur " +
                        "처음 평가해(${firstThis.joinToString(", ") { "${it.subject} ${it.current}점" }}) " +
                        "${josa(prev, "과", "와")} 비교할 기록이 없습니다. ")
                }
                // The "similar" sentence appears only when there was something to compare and no
                // subject crossed either threshold.
                if (improved.isEmpty() && declined.isEmpty() && withPrev.isNotEmpty()) {
                    append("과목별 점수는 ${josa(prev, "과", "와")} 비슷하게 유지되고 있습니다. ")
                }
            }
            // Attendance and homework are considered only when their sample counts are positive.
            val hasAtt = (sc?.attendance ?: 0) > 0
            val hasHw = (sc?.homework ?: 0) > 0
            if (!hasAtt && !hasHw) {
                append("$cur 출결·과제 기록은 아직 없습니다.")
            } else {
                // Only metrics that have records can break stability. For example, attendance 95
                // with no homework data counts as stable, while homework 75 with records does not.
                val stable = !(hasAtt && r.attendanceRate < 90 || hasHw && r.homeworkRate < 80)
                val metrics = listOfNotNull(
                    "출석률 ${r.attendanceRate}%".takeIf { hasAtt },
                    "과제 수행률 ${r.homeworkRate}%".takeIf { hasHw }
                ).joinToString(", ")
                // The metrics string lists only the present metrics. The final trim removes the
                // trailing space left by the score sentences.
                append(
                    if (stable) "$cur ${metrics}로 학습 루틴이 안정적이므로, 학습량을 급격히 늘리기보다 " +
                        "과목별 오답 원인을 정확하게 관리하는 것이 효과적입니다."
                    else "$cur ${metrics}로 학습 루틴을 먼저 안정시키는 것이 우선입니다."
                )
            }
        }.trim()
    }

    /** 레이더 축의 다음 목표값. 출석·과제수행은 "90 이상"으로 고정한다. */
    fun capabilityGoal(axis: String, value: Int): String = when (axis) {
        "출석", "과제수행" -> "90 이상"
        else -> maxOf(value + 6, 60).coerceAtMost(100).toString()
    }

    /**
     * This result holds four parts: strength and weakness sentences, one next-step sentence, and
     * goal lines that are empty when no axis is eligible.
     */
    data class CapabilityText(
        val strength: String,
        val weakness: String,
        val nextPoint: String,
        val goals: List<String>
    )

    /**
     * 역량 레이더의 강점·보완점·다음 포인트·목표.
     * unavailable 에 포함된 축은 강점/보완점 계산에서 빼고 집계 전 항목으로 명시한다.
     */
    fun capabilityText(
        radar: Map<String, Int>,
        unavailable: List<String>?,
        nextLabel: String
    ): CapabilityText {
        /**
         * A null unavailable list counts as empty, and the excluded axes are still named in the
         * weakness text.
         */
        val excluded = unavailable.orEmpty()
        /**
         * Axes are sorted from highest to lowest; sortedByDescending is stable, so tied axes keep
         * the map's order.
         */
        val eligible = radar.filterKeys { it !in excluded }.entries.sortedByDescending { it.value }
        /**
         * Either an empty radar or one where every axis is excluded leads to the placeholder texts
         * and no goals.
         */
        if (eligible.isEmpty()) {
            return CapabilityText(
                strength = "기록이 쌓이면 강점을 분석합니다.",
                weakness = "기록이 쌓이면 보완점을 분석합니다.",
                nextPoint = "출결·과제·성적 기록을 꾸준히 입력해 분석 기반을 만듭니다.",
                goals = emptyList()
            )
        }
        /**
         * The two highest axes are joined with "·", and the particle follows the second name.
         */
        val strength = josa(eligible.take(2).joinToString("·") { it.key }, "이", "가")
        /**
         * The two lowest axes are kept only if below 90. With {성취도 95, 출석 88, 과제수행 70}, the
         * strength is 성취도·출석, and the weak candidates are 과제수행 and 출석. A single eligible axis can
         * appear as both strength and weakness.
         */
        val weakCandidates = eligible.reversed().take(2).filter { it.value < 90 }
        val weak = if (weakCandidates.isEmpty()) {
            "모든 영역이 90점 이상으로 고르게 안정적입니다."
        } else {
            // The object particle attaches to the joined phrase, so it follows the last weak axis
            // name.
            josa(joinAnd(weakCandidates.map { it.key }), "을", "를") + " 조금 더 강화할 필요가 있습니다."
        }
        /**
         * The next point is keyed on the lowest axis even when it is 90 or above and the weakness
         * text reports all areas as stable; unknown axis names get the generic sentence.
         */
        val lowest = eligible.last()
        /**
         * Goals exist only for weak candidates. Other axes use max(value+6, 60) capped at 100, so
         * 50 → 60 and 85 → 91, while attendance and homework show "90 이상".
         */
        return CapabilityText(
            strength = "$strength 안정적입니다.",
            weakness = weak + if (excluded.isNotEmpty()) " (집계 전: ${excluded.joinToString(", ")})" else "",
            nextPoint = NEXT_POINT[lowest.key] ?: "취약 영역을 반복 점검합니다.",
            goals = weakCandidates.map { "${it.key} ${it.value} → $nextLabel 목표 ${capabilityGoal(it.key, it.value)}" }
        )
    }

    /** 4주 학습계획 한 행. */
    data class PlanRow(val period: String, val goal: String, val action: String)

    /** 4주 학습계획. 최근 오답 단원과 보완 대상 과목을 끼워 넣는다. */
    fun fourWeekPlan(o: StudentOverview): List<PlanRow> {
        /**
         * Only scored subjects can become focus targets.
         */
        val subs = ordered(o.subjects).filter { hasScore(it) }
        /**
         * Each bundle contributes at most its last wrong answer as "subject unit"; bundles with no
         * wrong answers give an empty string that is dropped.
         */
        val recentWrong = o.bundles.mapNotNull { b ->
            b.wrongAnswers.takeLast(1).joinToString(", ") { "${b.subject} ${it.unit}" }.takeIf { it.isNotBlank() }
        }
        /**
         * The two lowest recent scores (score2) pick the focus subjects, and ties keep display
         * order.
         */
        val weakSubjects = subs.sortedBy { it.score2 }.take(2)
        val focusText = if (weakSubjects.isEmpty()) "과목별 취약 단원" else weakSubjects
            .joinToString(", ") { s ->
                val u = o.bundle(s.subject).wrongAnswers.lastOrNull()?.unit
                // When a focus subject has no usable wrong unit, a generic weak-unit phrase is
                // used.
                if (u.isNullOrBlank()) "${s.subject} 취약 단원" else "${s.subject} ${u}"
            }
        /**
         * Only weeks 1 and 2 depend on the data; weeks 3 and 4 are fixed text.
         */
        return listOf(
            PlanRow("1주차", "오답 원인 진단", "최근 시험의 오답을 과목별로 분류하고 취약 단원과 실수 유형을 확인합니다." +
                if (recentWrong.isNotEmpty()) " (최근 오답: ${recentWrong.joinToString(", ")})" else ""),
            PlanRow("2주차", "취약유형 집중 보완", "집중 보완 대상: $focusText."),
            PlanRow("3주차", "실전 적용력 강화", "중·상 난도 문제와 시간 제한 훈련을 통해 정확도와 문제 해결 속도를 함께 높입니다."),
            PlanRow("4주차", "실전 테스트·재진단", "과목별 실전 테스트 후 남은 취약점을 다시 분석하여 다음 학습계획에 반영합니다.")
        )
    }

    // ── 점수 지표 ──────────────────────────────────────────────────────────

    /** 만점 대비 백분율. 만점이 0이면 0. */
    private fun pct(r: ScoreRecordDto): Double =
        if (r.maxScore > 0) r.score * 100.0 / r.maxScore else 0.0

    /** 올해 1~12월의 월별 평균 백분율. 기록 없는 달은 null. */
    fun monthlyAverages(scores: List<ScoreRecordDto>, today: LocalDate = LocalDate.now()): List<Pair<String, Int?>> {
        // Records whose date fails to parse, or that fall outside today's year, are dropped before
        // grouping by month number.
        val byMonth = scores.mapNotNull { r ->
            runCatching { LocalDate.parse(r.date) }.getOrNull()
                ?.takeIf { it.year == today.year }
                ?.let { it.monthValue to pct(r) }
        }.groupBy({ it.first }, { it.second })
        // The result always has twelve entries. Each month is the rounded mean of percentages, so
        // 80/100 and 45/50 in one month give (80+90)/2 = 85.
        return (1..12).map { m -> "${m}월" to byMonth[m]?.average()?.roundToInt() }
    }

    /** 최근 n건 평가의 백분율 흐름. */
    fun recentScoreFlow(scores: List<ScoreRecordDto>, n: Int = 6): List<Int> =
        scores.takeLast(n).map { pct(it).roundToInt() }

    /** 점수 변화 레이더의 축별 값. 근거가 없는 축은 null. */
    fun scoreChangeRadar(o: StudentOverview): List<Pair<String, Int?>> {
        // The rise axis is based only on comparable subjects; with none, the axis is null and not
        // 70.
        val trends = o.subjects.filter { comparable(it) }
        val rise = if (trends.isEmpty()) null
        else (70 + trends.map { delta(it) }.average() * 2).roundToInt().coerceIn(0, 100)
        // 최근 5건 백분율의 표준편차가 작을수록 안정성이 높다.
        val recent = o.scores.takeLast(5).map { pct(it) }
        // Stability needs at least two of the last five records.
        val stability = if (recent.size < 2) null else {
            val mean = recent.average()
            // This is the population variance. For percentages 80 and 90, the mean is 85, variance
            // 25, standard deviation 5, and stability 100 − 10 = 90.
            val variance = recent.sumOf { (it - mean) * (it - mean) } / recent.size
            (100 - sqrt(variance) * 2).roundToInt().coerceIn(0, 100)
        }
        val d = o.dashboard
        // The homework axis uses the dashboard rate only when homework records exist, so a missing
        // dashboard or a zero count gives null.
        val homework = d?.takeIf { (it.sampleCounts?.homework ?: 0) > 0 }?.homeworkRate
        // 주간 레이더 우선, 주간에 없는 축은 월간 값으로 채운다.
        val weeklyRadar = o.weekly?.capabilityRadar.orEmpty()
        val monthlyRadar = o.monthly?.capabilityRadar.orEmpty()
        // The map sum keeps weekly values and adds only the monthly keys that weekly lacks.
        val radar = weeklyRadar + monthlyRadar.filterKeys { it !in weeklyRadar }
        // Only the weekly report's unavailable list is checked, so axes filled from monthly values
        // follow the same exclusion.
        val unavailable = o.weekly?.unavailableCapabilities.orEmpty().toSet()
        val wrong = radar["오답관리"]?.takeIf { "오답관리" !in unavailable }
        // The exam axis is the rounded dashboard average, present only when score records exist.
        val exam = d?.takeIf { (it.sampleCounts?.scores ?: 0) > 0 }?.let { it.recentAverageScore.roundToInt() }
        val persistence = radar["학습지속성"]?.takeIf { "학습지속성" !in unavailable }
        // The six axes come in a fixed order; null marks an axis with no supporting data.
        return listOf(
            "점수상승" to rise,
            "안정성" to stability,
            "과제연계" to homework,
            "오답개선" to wrong,
            "시험대응" to exam,
            "지속성" to persistence
        )
    }

    // ── 출결·보강·면담 ─────────────────────────────────────────────────────

    /** 이번 달 무단 결석 수. unexcused 가 false 로 명시된 결석은 제외한다. */
    fun absencesThisMonth(o: StudentOverview, today: LocalDate = LocalDate.now()): Int =
        o.bundles.flatMap { it.attendance }.count { a ->
            a.status == "ABSENT" && a.unexcused != false &&
                runCatching { LocalDate.parse(a.date) }.getOrNull()
                    ?.let { it.year == today.year && it.month == today.month } == true
        }

    /** 오늘 이후로 잡힌 보강 수업 수. */
    fun makeupPlanned(o: StudentOverview, today: LocalDate = LocalDate.now()): Int =
        o.bundles.flatMap { it.lessonPosts }.count { p ->
            p.lessonType == "MAKEUP" &&
                runCatching { LocalDate.parse(p.date) }.getOrNull()?.let { !it.isBefore(today) } == true
        }

    /** 마지막 면담 이후 경과 일수. 면담 날짜가 없거나 읽을 수 없으면 null. */
    fun daysSinceConsult(o: StudentOverview, today: LocalDate = LocalDate.now()): Int? {
        // A missing consult, note or date gives null rather than 0.
        val date = o.consult?.teacherNote?.date ?: return null
        // The day count runs from the consult date to today, so a future date gives a negative
        // count; an unparseable date yields null.
        return runCatching { ChronoUnit.DAYS.between(LocalDate.parse(date), today).toInt() }.getOrNull()
    }

    /** 다음 면담까지 남은 일수(0 미만은 0). */
    fun nextConsultInDays(o: StudentOverview): Int? =
        daysSinceConsult(o)?.let { (CONSULT_CYCLE_DAYS - it).coerceAtLeast(0) }

    // ── 면담 탭 ────────────────────────────────────────────────────────────

    /** 면담 탭 '최근 리포트'. */
    fun recentReport(o: StudentOverview): String {
        val subs = ordered(o.subjects)
        // Rising here uses a threshold of 3, while overallBriefing uses 5.
        val rising = subs.filter { comparable(it) && delta(it) >= 3 }.map { it.subject }
        val declined = subs.filter { comparable(it) && delta(it) < 0 }
        // Inside buildList, isEmpty below checks the list being built, so the fallback is added
        // only when neither rising nor declined lines were produced.
        val lines = buildList {
            if (rising.isNotEmpty()) {
                add("${josa(joinAnd(rising), "은", "는")} 뚜렷한 상승 흐름입니다.")
            }
            declined.forEach { s ->
                add(
                    "${josa(s.subject, "은", "는")} ${s.score1}점에서 ${s.score2}점으로 내려 " +
                        "${subjectDirection(s, o.bundle(s.subject))}에 집중합니다."
                )
            }
            if (isEmpty()) {
                add(
                    if (subs.any { hasScore(it) }) "과목별 성적이 안정적으로 유지되고 있습니다. 현재 학습 루틴을 이어갑니다."
                    else "아직 평가 기록이 없어 종합 리포트를 만들 수 없습니다."
                )
            }
        }
        // Lines are joined with spaces into one paragraph, so the result is never empty.
        return lines.joinToString(" ")
    }

    /** 면담 리포트 문장: 제목·요약·상세·방향·4주 계획. */
    data class ParentReportText(
        val title: String,
        val summary: String,
        val detail: String,
        val direction: String,
        val plan: List<String>
    )

    /**
     * The text arguments are inserted verbatim into fixed sentences, and only summary changes the
     * score sentence.
     */
    fun buildParentReport(
        studentName: String,
        subject: String,
        understanding: String,
        weakness: String,
        homework: String,
        attitude: String,
        next: String,
        summary: SubjectSummaryDto?
    ): ParentReportText {
        /**
         * Branches are tested in order: no record, single evaluation, unchanged, then rise or
         * drop, with the magnitude printed as a positive number.
         */
        val s1 = if (summary == null || !hasScore(summary)) "현재 $subject 평가 기록은 아직 없습니다."
        else if (!comparable(summary)) "현재 $subject 성적은 최근 평가 ${summary.score2}점입니다."
        else if (delta(summary) == 0) "현재 성적은 이전 평가와 최근 평가 모두 ${summary.score2}점으로 " +
            "성취를 유지하고 있습니다."
        else if (delta(summary) > 0) "현재 성적은 이전 평가 ${summary.score1}점에서 최근 평가 ${summary.score2}점으로 " +
            "${delta(summary)}점 상승하여 학습 흐름이 개선되고 있습니다."
        else "현재 성적은 이전 평가 ${summary.score1}점에서 최근 평가 ${summary.score2}점으로 " +
            "${-delta(summary)}점 하락하여 원인 점검이 필요합니다."
        /**
         * A blank next argument is replaced with "취약유형" in both the direction text and the week-2
         * plan line.
         */
        return ParentReportText(
            title = "$studentName 학생 $subject 학습 분석",
            summary =
                "$studentName 학생은 최근 $understanding 상태가 확인되며, 수업 중 ${attitude}인 모습이 관찰되었습니다. $s1",
            detail =
                "현재 주요 보완점은 ${weakness}입니다. 이는 개념 이해 자체의 부족보다는 문제 풀이 과정의 정확도와 " +
                    "검산 습관을 더 정교하게 다듬을 필요가 있다는 의미로 해석할 수 있습니다. $homework 상태도 함께 확인되어, " +
                    "학습량 자체보다는 오답 원인 분석과 정확도 관리에 초점을 맞추는 것이 효과적입니다.",
            direction =
                "앞으로는 ${josa(next.ifBlank { "취약유형" }, "을", "를")} 우선 진행하고, " +
                    "오답을 ‘개념 부족·조건 해석·계산 실수·풀이전략’으로 구분하여 반복되는 원인을 추적하겠습니다. " +
                    "현재의 출석과 과제 수행 수준을 유지하면서 중·상 난도 문제의 정확도를 높이도록 지도하겠습니다.",
            plan = listOf(
                "1주차: 최근 오답을 유형별로 분류하고 계산 실수·조건 해석 오류를 점검",
                "2주차: ${next.ifBlank { "취약유형" }} 집중 보완 및 유사문항 반복",
                "3주차: 제한시간을 둔 중·상 난도 실전훈련",
                "4주차: 실전 테스트 후 남은 취약점 재진단"
            )
        )
    }

    // ── 관리 대시보드 ──────────────────────────────────────────────────────

    /** 첫 점수가 있고 평가 건수가 2건 이상(또는 미상)인지. */
    fun hasFirst(r: RiskStudentDto): Boolean = (r.score1 ?: 0) > 0 && (r.scoreCount ?: 2) >= 2

    /**
     * Rows failing hasFirst count as no change. Null scores are read as 0, so a missing score2 on
     * an eligible row gives a negative delta.
     */
    fun rowDelta(r: RiskStudentDto): Int =
        if (hasFirst(r)) (r.score2 ?: 0) - (r.score1 ?: 0) else 0

    /**
     * The level drives sorting, with unassigned (-1) first, then good, needs-check and intensive.
     */
    data class TeacherStat(
        val name: String,
        val subject: String,
        val count: Int,
        val avgDelta: Double,
        val compared: Int,
        val delayed: Int,
        val status: String,
        val level: Int // 0 양호 · 1 확인필요 · 2 집중관리 · -1 미배정
    )

    /** 교사별 담당 학생 수, 평균 점수 변화, 상담 지연 수와 관리 상태. */
    fun teacherStats(
        rows: List<RiskStudentDto>,
        classes: List<ClassInfoDto>,
        teachers: List<TeacherDto>
    ): List<TeacherStat> {
        /**
         * If two classes share a name, associate keeps the teacher of the last one.
         */
        val classTeacher = classes.associate { it.name to it.teacherId }
        /**
         * Each teacher's scope uses the row's own teacherId first and falls back to the class's
         * teacher only when that is null.
         */
        return teachers.map { t ->
            // 행에 교사가 없으면 반 담당 교사로 배정한다.
            val scope = rows.filter { r -> (r.teacherId ?: r.className?.let { classTeacher[it] }) == t.id }
            // Rows count toward the average only when both scores are positive and the score count
            // allows comparison.
            val comparable = scope.filter { hasFirst(it) && (it.score2 ?: 0) > 0 }
            // With no comparable rows the average is 0.0, which never triggers intensive
            // management by itself.
            val avg = if (comparable.isEmpty()) 0.0 else comparable.map { rowDelta(it).toDouble() }.average()
            // A missing elapsed-days value counts as 0 and is never delayed.
            val delayed = scope.count { (it.consultDaysElapsed ?: 0) >= CONSULT_CYCLE_DAYS }
            // The first match wins. Any negative average, or 4 or more delays, means intensive
            // management; exactly 3 delays means needs-check.
            val (status, level) = when {
                scope.isEmpty() -> "미배정" to -1
                avg < 0 || delayed >= 4 -> "집중관리" to 2
                delayed >= 3 -> "확인필요" to 1
                else -> "양호" to 0
            }
            // The count uses distinct student ids, so one student on several rows is counted once.
            // The result is sorted by level, then name.
            TeacherStat(t.name, t.subject, scope.map { it.studentId }.distinct().size, avg,
                comparable.size, delayed, status, level)
        }.sortedWith(compareBy({ it.level }, { it.name }))
    }

    /**
     * Each tag pairs a name with a severity: 2 for score drops and 1 for consult delay or absence.
     */
    data class ConsultStatus(
        val name: String,
        val days: Int,
        val tags: List<Pair<String, Int>>, // 태그명 to 심각도
        val action: String,
        val studentId: String
    )

    /** 학생별 위험 태그와 권장 조치. 위험 태그가 없는 학생은 제외한다. */
    fun consultStatus(rows: List<RiskStudentDto>): List<ConsultStatus> =
        rows.groupBy { it.studentId }.mapNotNull { (sid, rs) ->
            val days = rs.maxOf { it.consultDaysElapsed ?: 0 }
            // The worst (lowest) delta across the student's rows decides the score tag; rows
            // without a first score count as 0.
            val worstScoreDelta = rs.minOf { r -> if ((r.score1 ?: 0) > 0) rowDelta(r) else 0 }
            // Absences are summed across all of the student's rows before the threshold of 2 is
            // applied.
            val absences = rs.sumOf { it.absenceCount ?: 0 }
            val tags = buildList {
                when {
                    // The score tags are exclusive: a -25 drop gets only the severe tag, and -10
                    // to -19 gets the milder one.
                    worstScoreDelta <= -20 -> add("급락" to 2)
                    worstScoreDelta <= -10 -> add("성적하락" to 2)
                }
                if (days >= CONSULT_CYCLE_DAYS) add("상담지연" to 1)
                if (absences >= 2) add("결석" to 1)
            }
            // Students with no tag are omitted entirely.
            if (tags.isEmpty()) return@mapNotNull null
            val names = tags.map { it.first }
            // Action priority is severe drop, then drop plus delay, then absence, then delay
            // alone. A drop tag alone falls to wrong-answer review.
            val action = when {
                "급락" in names -> "원장 확인"
                "성적하락" in names && "상담지연" in names -> "학부모 상담 권장"
                "결석" in names -> "담당교사 면담"
                "상담지연" in names -> "상담 일정 확정"
                else -> "오답 원인 점검"
            }
            // The display name comes from the student's first row. The list is then sorted by each
            // student's highest severity; the stable sort keeps first-appearance order among ties.
            ConsultStatus(rs.first().name, days, tags, action, sid)
        }.sortedByDescending { s -> s.tags.maxOf { it.second } }

    /** 위험 점수 구간: 50 이상 2, 30 이상 1, 그 외 0. */
    fun riskLevel(score: Int): Int = when {
        // Boundaries are inclusive, so 50 → 2, 49 → 1, 30 → 1 and 29 → 0.
        score >= 50 -> 2
        score >= 30 -> 1
        else -> 0
    }

    // ── 공통 결과 타입 ───────────────────────────────────────────────────────

    data class Briefing(
        val paragraphs: List<String>,
        val diagnosisTitle: String,
        val diagnosisBody: String
    )
}
