/*
 * Seeds students, enrolments and scores through the API, then checks the rules by reading KPI
 * cards, button states and the messages the screen shows. The risk test changes a score while the
 * app runs and reopens the portal so that it reloads the new values.
 */
package com.elnobex.parent.admin

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import org.json.JSONArray
import org.junit.Assert.assertFalse
import org.junit.Test

/** The rules the admin jobs rest on: risk bands, form checks, import messages, refusals. */
class AdminRulesTest : AdminTest() {
    @Test
    fun riskBandsCountEachStudentOnceByTheirHighestRow() {
        val classes = teaching("수학", "영어")
        // All four students are enrolled in 수학A.
        val ids = listOf("가온", "나린", "다솜", "라온").map { student(it, "한빛중", "수학").also { s -> enrol(classes.getValue("수학"), s) } }
        val (a, b, c, d) = ids
        // 가온 also gets an 영어 record and enrolment, so 가온 has two risk rows.
        api("POST", "api/v1/admin/students", obj("name" to "가온", "school" to "한빛중", "grade" to "중1", "subject" to "영어", "studentId" to a))
        enrol(classes.getValue("영어"), a)
        scores(a, "영어", 80, 75) // risk 30
        scores(b, "수학", 71, 57) // 49
        scores(c, "수학", 80, 75) // 30
        scores(d, "수학", 62, 58) // 29
        login("admin", "admin1234")
        // Traced: 30, 49 and 30 fall in the observation band, 29 falls in no band, and nothing
        // reaches 50.
        kpi("4", "재원생"); kpi("0", "🔴 집중관리"); kpi("3", "🟡 관찰관리")
        waitText("현재 집중관리(관리지수 50 이상) 학생이 없습니다.")

        // 가온's highest row is now 50, which gives one intensive-care student; the observation band
        // keeps 나린 (49) and 다솜 (30), and 가온's 영어 row at 30 isn't counted again.
        scores(a, "수학", 90, 75) // 50: 가온 moves up a band, counted once
        click("설정 열기"); waitText("학생 등록")
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() } // the portal reloads on entry
        kpi("1", "🔴 집중관리"); kpi("2", "🟡 관찰관리")
        waitText("가온(수학): 90→75, 상담 999일 경과")
        assertFalse(shown("나린(수학)", substring = true))
        click("상담현황"); waitText("학부모 상담 권장") // 성적하락 (-14) with 상담지연
        // A drop of 14 doesn't bring up the sharp-drop keyword.
        assertFalse(shown("급락"))
    }

    @Test
    fun masterFormsNeedTheirFields() {
        openMaster()
        // The button is matched by parts of its label, because the subject count in the label
        // changes.
        val submit = { compose.onNode(hasText("학생 등록", substring = true) and hasText("과목)", substring = true)) }
        submit().assertIsNotEnabled()
        type("학생 이름", "  "); type("학교명", "별빛중"); submit().assertIsNotEnabled() // a blank name
        // The blank name field is found by its two-space text so it can be cleared.
        compose.onNode(hasText("  ") and hasSetTextAction()).performTextClearance(); type("학생 이름", "하늘"); submit().assertIsEnabled()
        click("수학"); submit().assertIsNotEnabled() // no subject left
        click("영어"); submit().assertIsEnabled()

        reach("추가")
        // Index 0 is the teacher card's button and index 1 the class card's.
        compose.onAllNodes(hasText("추가"))[0].assertIsNotEnabled()
        type("이름", "박선생"); compose.onAllNodes(hasText("추가"))[0].assertIsEnabled()
        reach("반 이름")
        compose.onAllNodes(hasText("추가"))[1].assertIsNotEnabled()
        type("반 이름", "수학B"); compose.onAllNodes(hasText("추가"))[1].assertIsEnabled()
    }

    @Test
    fun importMessageLeavesOutZeroCountsAndShowsRefusals() {
        openMaster()
        val csv = "이름,학교명,학년,과목\n하늘,별빛중,중1,수학\n".toByteArray()
        // The first import expects "1건 등록" with no duplicate or error part.
        click("엑셀/CSV 파일 선택"); pickFile(csv); waitText("1건 등록")
        click("엑셀/CSV 파일 선택"); pickFile(csv); waitText("0건 등록, 중복 1건 건너뜀")
        click("엑셀/CSV 파일 선택"); pickFile(byteArrayOf(0x50, 0x4B, 3, 4, 20, 0)) // an .xlsx (zip) file
        waitText("이 서버는 CSV 파일만 읽을 수 있습니다. 엑셀에서 'CSV UTF-8'로 저장해 올려 주세요.")
    }

    @Test
    fun studentWithAccountCannotBeDeleted() {
        val sid = student("고아", "한빛중", "영어")
        // The account is what makes the student undeletable in this test.
        account("goa", "STUDENT", "고아", "studentId" to sid)
        val records = api("GET", "api/v1/admin/students") as JSONArray
        // Deleting the student's only subject record moves the student into the section for
        // students without a subject.
        api("DELETE", "api/v1/admin/students/${records.getJSONObject(0).getString("id")}")
        openMaster()
        reach("과목 등록 없는 학생"); waitText("한빛중 · 중1 · 계정 있음")
        rowButton("삭제", "고아"); dialogButton("삭제")
        waitText("고아 학생은 연결된 학생 계정이 있어 삭제할 수 없습니다.")
        // The refusal leaves the student listed.
        reach("과목 등록 없는 학생")
    }
}
