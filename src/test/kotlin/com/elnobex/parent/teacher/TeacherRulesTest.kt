/*
 * Checks rules the teacher screens apply to what they save and show. These cover when the
 * score-change message speaks and how saves go on when the server refuses some fields. They also
 * cover the length cap on edited consult feedback. Each test seeds through TeacherTestBase and
 * sets server.refusedFields before login where needed. It then drives the screens and waits for
 * the exact message text.
 */
package com.elnobex.parent.teacher

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TeacherRulesTest : TeacherTestBase() {

    /**
     * Picks the index-th editable node with this label, for labels that appear on more than one
     * field.
     */
    private fun field(label: String, index: Int = 0) = compose.onAllNodes(hasSetTextAction() and hasText(label))[index]

    @Test
    fun scoreChangeMessageComparesPercentsAndStaysQuietUnderTenPoints() {
        seed()
        // The earlier score is 30/50, which is 60%, so changes are compared in percent and not in
        // raw points.
        api("POST", "api/v1/teachers/me/students/$minji/scores", obj("subject" to "수학", "examName" to "3월 평가", "date" to "2025-03-01",
            "score" to 30, "maxScore" to 50), loginToken("teacher1", "pw1234"))
        login("teacher1", "pw1234")
        click("성적 입력")
        waitText("30/50")
        click("민지 · 중2")
        click("수학")
        input("시험명", "4월 평가")
        field("날짜").performTextReplacement("2025-04-01")
        input("점수", "40")
        field("만점").performTextReplacement("50")
        click("점수 저장")
        waitText("민지 수학 점수를 저장했습니다. 이전 대비 20점 상승했습니다.") // 60% -> 80%
        waitText("40/50")
        field("날짜").performTextReplacement("2025-05-01")
        // 44/50 is 88%, only 8 points above 80%, under the 10-point threshold, so the message
        // stops after its first sentence.
        input("점수", "44")
        click("점수 저장")
        waitText("민지 수학 점수를 저장했습니다.") // 80% -> 88%
        waitText("44/50")
    }

    @Test
    fun recordScreenResendsWithoutRefusedCommentAndUnexcused() {
        // The server refuses these two fields, so the record screen must still save the rest and
        // say what was dropped.
        server.refusedFields += listOf("comment", "unexcused")
        loginTeacher()
        openRecord("민지")
        input("수업 내용", "비례식")
        input("선생님 코멘트", "잘함")
        click("수업·숙제 기록 저장")
        waitText("수업·숙제 기록을 저장했습니다. (선생님 코멘트는 서버 업데이트 전이라 저장되지 않았습니다.)")
        // The lesson is still listed as saved even though its comment was refused.
        waitResult("비례식")
        waitText("출결 저장").performScrollTo()
        click("결석")
        waitText("무단 결석")
        compose.onNode(isToggleable()).performClick()
        click("출결 저장")
        waitText("출결을 저장했습니다. (무단 결석 체크는 서버 업데이트 전이라 저장되지 않았습니다.)")
        waitText("ABSENT")
    }

    @Test
    fun portalResendsScoresWithoutRefusedFieldsAndRefusedReportIsExplained() {
        server.refusedFields += listOf("classAvg", "parentReport")
        loginTeacher()
        click("성적 입력")
        click("민지 · 중2")
        click("수학")
        input("시험명", "6월 평가")
        input("점수", "77")
        input("반 평균", "70")
        click("점수 저장")
        waitText("민지 수학 점수를 저장했습니다. (반 평균·원인·코멘트는 서버 업데이트 전이라 저장되지 않았습니다.)")
        waitText("77/100")
        input("과목", "수학")
        field("시험명", 1).performTextReplacement("6월 반 평가")
        field("점수", 1).performTextReplacement("91")
        field("반 평균", 1).performTextReplacement("80")
        click("반 전체 점수 저장")
        // Only one row got a score, so the count is 1명; the refused class average is reported in
        // the message.
        waitText("1명의 점수를 저장했습니다. (반 평균·원인은 서버 업데이트 전이라 저장되지 않았습니다.)")
        waitText("91/100")
        click("간편 입력")
        click("준호 · 중2")
        input("잘한 점·이해도", "개념 이해")
        click("AI 미리보기 만들기")
        click("상세 분석 저장")
        waitText("서버가 수정한 상세 분석 저장을 아직 지원하지 않습니다. 서버 업데이트 후 다시 저장해 주세요.", substring = true)
        // Unlike the score saves, the refused report is not saved without the refused part, so the
        // student's note history stays empty.
        assertEquals(0, (api("GET", "api/v1/students/$junho/consult-notes/history") as JSONArray).length())
    }

    @Test
    fun consultFeedbackEditStopsAt250Characters() {
        loginTeacher()
        openRecord("준호")
        input("학습태도", "계산이 정확함")
        click("AI 미리보기 만들기")
        waitText("AI 피드백")
        val ok = "가".repeat(250)
        field("AI 피드백").performTextReplacement(ok)
        // One more character than 250 is refused, so the field keeps the 250-character text.
        field("AI 피드백").performTextReplacement(ok + "나")
        waitText(ok)
        assertFalse(shown(ok + "나"))
    }
}
