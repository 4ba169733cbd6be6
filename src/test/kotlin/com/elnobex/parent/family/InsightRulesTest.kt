/*
 * Tests the pure functions of InsightRules on DTOs built by hand, with no UI or server: the
 * learning stage label, the weekly and monthly briefing sentences, the day counts for
 * consultations, monthly absences and planned makeups, and the order of subjects. The subject and
 * report helpers fill in the fields under test and leave the rest at fixed values or defaults, so
 * each expected string or number follows from the few values each case sets.
 */
package com.elnobex.parent.family

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.data.SubjectBundle
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.ParentReportDto
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.dto.SampleCountsDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.dto.SubjectCompareDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TeacherNoteDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate

/** Branches of domain/InsightRules that the portal screens show, beyond those the job tests reach. */
class InsightRulesTest {
    /**
     * count sets the score sample count, and null leaves out the sample counts altogether.
     */
    private fun subject(name: String, s1: Int, s2: Int, count: Int? = 2) =
        SubjectSummaryDto(name, s1, s2, 0, 0, "", sampleCounts = count?.let { SampleCountsDto(scores = it) })

    /**
     * The average is fixed at 80.5, which every briefing sentence quotes; att and hw are
     * percentages.
     */
    private fun report(compare: List<SubjectCompareDto>, counts: SampleCountsDto, att: Int = 0, hw: Int = 0, start: String? = null, end: String? = null) =
        PeriodReportDto(80.5, 0.0, att, hw, subjectCompare = compare, sampleCounts = counts, periodStart = start, periodEnd = end)

    @Test
    fun stageFromAverageChangeOfComparableSubjects() {
        // Subjects with one score or with no counts are left out of the comparison, so with no
        // comparable subject left the stage falls back to record building.
        assertEquals("기록 축적 단계", InsightRules.stage(listOf(subject("수학", 50, 90, count = 1), subject("영어", 0, 70, count = null))))
        // Traced: the changes +6 and 0 average +3, which is rising; +6 and -1 average +2.5, which
        // is holding; and in the last case only 수학 is comparable, with -3, which needs a check.
        assertEquals("상승·안정 단계", InsightRules.stage(listOf(subject("수학", 70, 76), subject("영어", 80, 80))))
        assertEquals("유지 단계", InsightRules.stage(listOf(subject("수학", 70, 76), subject("영어", 80, 79))))
        assertEquals("점검 필요 단계", InsightRules.stage(listOf(subject("수학", 80, 77), subject("영어", 60, 90, count = 1))))
    }

    @Test
    fun periodBriefingSentences() {
        // The monthly case, given a start and an end, shows the range "3/1~3/31"; the weekly case,
        // given only a start, shows no range.
        fun o(weekly: PeriodReportDto? = null, monthly: PeriodReportDto? = null) = StudentOverview("s", weekly = weekly, monthly = monthly)
        assertEquals("이번 주 리포트를 불러오지 못했습니다. 잠시 후 다시 확인해 주세요.", InsightRules.periodBriefing(o(), weekly = true))
        // a drop, and attendance under 90 makes the routine the first thing to fix
        assertEquals("이번 달(3/1~3/31) 평균 점수는 80.5점입니다. 영어는 지난달보다 8점 내려(80→72) 오답 원인과 시간 배분을 점검할 필요가 있습니다. " +
            "이번 달 출석률 75%로 학습 루틴을 먼저 안정시키는 것이 우선입니다.",
            InsightRules.periodBriefing(o(monthly = report(listOf(SubjectCompareDto("영어", 80, 72, 1, 1)), SampleCountsDto(1, 0, 4), att = 75,
                start = "2025-03-01", end = "2025-03-31")), weekly = false))
        // two subjects up by 3 or more, routine stable (attendance 90, homework 80)
        assertEquals("이번 주 평균 점수는 80.5점입니다. 수학과 영어는 지난주보다 올라 상승 흐름이 뚜렷합니다(수학 +3, 영어 +10). " +
            "이번 주 출석률 90%, 과제 수행률 80%로 학습 루틴이 안정적이므로, 학습량을 급격히 늘리기보다 과목별 오답 원인을 정확하게 관리하는 것이 효과적입니다.",
            InsightRules.periodBriefing(o(weekly = report(listOf(SubjectCompareDto("영어", 70, 80), SubjectCompareDto("수학", 77, 80)),
                SampleCountsDto(2, 1, 1), att = 90, hw = 80, start = "2025-03-03")), weekly = true))
        // a change under 3 reads as similar; no scores counted means no evaluations whatever the compare rows say
        assertEquals("이번 주 평균 점수는 80.5점입니다. 과목별 점수는 지난주와 비슷하게 유지되고 있습니다. 이번 주 출결·과제 기록은 아직 없습니다.",
            InsightRules.periodBriefing(o(weekly = report(listOf(SubjectCompareDto("수학", 80, 82)), SampleCountsDto(1))), weekly = true))
        // Only the homework rate is reported here, and 50% leads to the same routine-first
        // sentence that 75% attendance gave in the monthly case.
        assertEquals("이번 주 평가 기록은 없습니다. 이번 주 과제 수행률 50%로 학습 루틴을 먼저 안정시키는 것이 우선입니다.",
            InsightRules.periodBriefing(o(weekly = report(listOf(SubjectCompareDto("수학", 80, 82)), SampleCountsDto(0, 2), hw = 50)), weekly = true))
    }

    @Test
    fun nextConsultFromLastNoteDate() {
        fun o(date: String?) = StudentOverview("s", consult = ConsultNoteDto(TeacherNoteDto(subject = "수학", date = date), ParentReportDto()))
        val today = LocalDate.now()
        // Traced: a note 10 days old leaves 20 days, and one 45 days old gives 0, not a negative
        // number.
        assertEquals(20, InsightRules.nextConsultInDays(o("${today.minusDays(10)}")))
        assertEquals(0, InsightRules.nextConsultInDays(o("${today.minusDays(45)}")))
        assertEquals(45, InsightRules.daysSinceConsult(o("${today.minusDays(45)}")))
        // A missing date, a date that can't be parsed and a missing consultation all give null.
        assertNull(InsightRules.nextConsultInDays(o(null)))
        assertNull(InsightRules.nextConsultInDays(o("지난주")))
        assertNull(InsightRules.nextConsultInDays(StudentOverview("s")))
    }

    @Test
    fun absencesThisMonthAndPlannedMakeups() {
        // Today is fixed so that month boundaries are fixed. The rows mix two subjects, other
        // months and years, a present status, excused and unexcused flags, regular posts and dates
        // that can't be parsed, and the expected count of 2 fixes which rows count.
        val today = LocalDate.of(2025, 3, 15)
        fun a(date: String, status: String = "ABSENT", unexcused: Boolean? = null) = AttendanceRecordDto(date, date, status, unexcused = unexcused)
        fun p(date: String, type: String = "MAKEUP") = StudentLessonPostDto(date + type, date, type, "수학", lesson = "")
        val o = StudentOverview("s", bundles = listOf(
            SubjectBundle("수학", attendance = listOf(a("2025-03-01"), a("2025-03-03", unexcused = false), a("2025-03-04", "PRESENT"), a("2025-02-28")),
                lessonPosts = listOf(p("2025-03-15"), p("2025-03-14"), p("2025-03-20", "REGULAR"), p("다음 주"))),
            SubjectBundle("영어", attendance = listOf(a("2025-03-15", unexcused = true), a("2024-03-10"), a("3월 5일")),
                lessonPosts = listOf(p("2025-04-01")))))
        assertEquals(2, InsightRules.absencesThisMonth(o, today))
        assertEquals(2, InsightRules.makeupPlanned(o, today))
    }

    @Test
    fun orderedPutsTheFourCoreSubjectsFirst() {
        val names = listOf("사회", "과학", "역사", "수학", "영어").map { subject(it, 0, 0) }
        // The input order is shuffled; 수학, 영어, 과학 and 사회 come first in that order, and the rest
        // (역사) follows.
        assertEquals(listOf("수학", "영어", "과학", "사회", "역사"), InsightRules.ordered(names).map { it.subject })
    }
}
