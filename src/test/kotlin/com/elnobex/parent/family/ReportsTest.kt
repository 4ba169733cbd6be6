package com.elnobex.parent.family

import org.junit.Test

class ReportsTest : FamilyTest() {
    /** Student: scores tab — previous → latest per subject, the change and its direction, the score-flow analysis. */
    @Test
    fun scoresTabShowsChangeAndAnalysis() {
        seed()
        score("1차", 70, today.minusDays(7))
        score("2차", 85, wrongUnit = "이차함수")
        login("stu", PW)
        click("성적")
        waitText("과목별 성적 변화")
        waitText("+15")
        waitText("이차함수 취약유형 보완과 정확도 관리")
        waitText("최근 평가 흐름 (%)")
        waitText("2회")
    }

    /** Student weekly and monthly reports (briefing, capability radar with 집계 전, compare and trend); the parent's monthly tab. */
    @Test
    fun weeklyAndMonthlyReports() {
        seed()
        score("0차", 60, today.minusMonths(1))
        score("1차", 70, today.minusDays(7))
        score("2차", 85, wrongUnit = "이차함수")
        login("stu", PW)
        click("주간·월간 리포트")
        waitText("AI 이번 주 학습 브리핑")
        waitText("일부 집계 전")
        waitText("(집계 전: 과제수행, 출석, 수업참여, 학습지속성)", substring = true)
        waitText("과목별 지난주 대비")
        waitText("70→85")
        waitText("점수 추이")
        waitText("$today")
        click("월간 리포트")
        waitText("AI 이번 달 학습 브리핑")
        waitText("과목별 지난달 대비")
        logoutAndLogin("mom")
        click("월간 분석")
        waitText("월간 종합 분석")
        waitText("AI 이번 달 학습 브리핑")
        waitText("월별 평균 추이 (%)")
    }

    /** Parent consult tab (teacher's report and original note) and AI report tab; the student's next consult date. */
    @Test
    fun consultAndAiReportTabs() {
        seed()
        note()
        login("mom", PW)
        click("상담·지도계획")
        waitText("홍길동 학생 수학 학습 분석")
        waitText("교사 원문 요약")
        waitText("김수학 · $today")
        waitText("계산 실수")
        click("AI 리포트")
        waitText("이번 달 AI 종합 분석")
        waitText("종합 분석")
        logoutAndLogin("stu")
        click("상담·리포트")
        waitText("AI 최근 종합 리포트")
        waitText("다음 상담 권장: 30일 후")
    }

    /** Student: attendance and homework rates, unexcused absences this month, planned make-up lessons. */
    @Test
    fun attendanceTab() {
        seed()
        teach("attendance", "subject" to "수학", "date" to "$today", "status" to "ABSENT", "unexcused" to true)
        teach("attendance", "subject" to "수학", "date" to "$today", "status" to "PRESENT")
        teach("subject-records", "subject" to "수학", "date" to "$today", "homeworkTitle" to "p.30", "homeworkStatus" to "DONE")
        post("MAKEUP", "보강", today.plusDays(3))
        login("stu", PW)
        click("출결·과제")
        kpi("50%", "출석률")
        kpi("100%", "과제 수행률")
        kpi("1", "이번 달 무단결석")
        kpi("1", "보강 예정")
    }
}
