/*
 * Exercises the settings screen of the admin portal: registering students by hand and by CSV
 * import, moving enrolments between classes, adding and deleting a student's subjects, deleting
 * students, managing teachers and classes, and creating accounts straight from a student or
 * teacher row. Records are seeded through the API helpers of AdminTest, and each result is checked
 * on screen and, where the screen doesn't show it, through the API.
 */
package com.elnobex.parent.admin

import androidx.compose.ui.test.hasText
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class AdminMasterTest : AdminTest() {
    @Test
    fun registerAndImportStudents() {
        openMaster()
        input("학생 이름", "하늘"); input("학교명", "별빛중")
        click("영어")
        // 수학 starts out selected, so clicking 영어 makes two subjects.
        click("학생 등록 (2과목)")
        waitText("하늘 학생을 2과목으로 등록했습니다.")
        waitText("등록 학생 1명")

        tap("엑셀/CSV 파일 선택")
        // The quotes keep "수학,과학" as one field. Traced per subject: 하늘's 수학 is already registered
        // and is skipped, 하늘's 과학 and 바다's 영어 are new (2 registered), and the last row, which has
        // no name, is the one error.
        pickFile("이름,학교명,학년,과목\n하늘,별빛중,중1,\"수학,과학\"\n바다,별빛중,중2,영어\n,별빛중,중2,영어\n".toByteArray())
        waitText("2건 등록, 중복 1건 건너뜀, 오류 1행")
        waitText("등록 학생 2명")
        tap("등록 학생 2명")
        reach("바다"); reach("과학 반이 없습니다 (아래에서 반 추가)") // 하늘 got 과학
    }

    @Test
    fun enrolmentsAndStudentsWithoutSubject() {
        student("민수", "한빛중", "수학")
        klass("수학A", "수학", null)
        // Each of 고아 and 나래 loses its only subject record, which leaves a student with no subject;
        // the registered count stays at 1 (민수).
        for (name in listOf("고아", "나래")) {
            val sid = student(name, "한빛중", "영어")
            val records = api("GET", "api/v1/admin/students") as JSONArray
            val rid = (0 until records.length()).map { records.getJSONObject(it) }.first { it.getString("studentId") == sid }.getString("id")
            api("DELETE", "api/v1/admin/students/$rid")
        }
        openMaster()
        tap("등록 학생 1명")
        // Moving 민수 into 수학A and back out should change the class's count from 0 to 1 and back to
        // 0.
        tap("반 미배정"); pick("수학A")
        reach("학생 1명"); waitText("학생 1명")
        tap("수학A"); pick("반 미배정")
        reach("학생 0명"); waitText("학생 0명")

        // No 영어 class exists, so the new subject row shows the hint to add a class.
        rowButton("영어", "과목 추가")
        waitText("영어 반이 없습니다 (아래에서 반 추가)")
        tap("과목삭제")
        waitText("민수 학생의 수학 등록을 삭제합니다. 학습 기록은 보존됩니다."); dialogButton("삭제")
        // Once the 수학 enrolment is deleted, only the 영어 row keeps a "과목삭제" button.
        until { compose.onAllNodes(hasText("과목삭제")).fetchSemanticsNodes().size == 1 }

        reach("과목 등록 없는 학생")
        press(compose.onAllNodes(hasText("+국어"))[0]) // 고아
        reach("등록 학생 2명")
        // 나래 is the last student without a subject, so deleting it removes that section.
        rowButton("삭제", "나래")
        waitText("학생 삭제"); dialogButton("삭제")
        until { !shown("과목 등록 없는 학생") }
    }

    @Test
    fun teachersAndClasses() {
        val choi = teacher("최선생", "수학")
        openMaster()
        type("이름", "박선생")
        press(compose.onAllNodes(hasText("추가"))[0]) // the teacher card's
        waitText("선생님을 등록했습니다."); reach("박선생 · 수학")
        // The new teacher is expected at index 1 of the teacher list, after 최선생; the park account
        // is used later to check that deleting the teacher deactivates it.
        account("park", "TEACHER", "박선생", "teacherId" to (api("GET", "api/v1/admin/teachers") as JSONArray).getJSONObject(1).getString("id"))

        type("반 이름", "수학B")
        tap("담당 없음"); pick("박선생 · 수학")
        type("시간 (선택)", "18:00~20:00")
        // Index 1 is the class card's "추가"; index 0 is the teacher card's.
        press(compose.onAllNodes(hasText("추가"))[1])
        waitText("반을 추가했습니다.")
        reach("학생 0명 · 18:00~20:00"); reach("담당 반: 수학B")

        rowButton("박선생 · 수학", "수학B · 수학") // the class row's teacher
        pick("최선생 · 수학")
        waitText("담당 선생님을 변경했습니다.")
        // The API should show the changed teacher on the only class.
        assertEquals(choi, (api("GET", "api/v1/admin/classes") as JSONArray).getJSONObject(0).getString("teacherId"))

        rowButton("삭제", "수학B · 수학")
        waitText("수학B 반을 삭제합니다. 배정된 학생은 '반 미배정'이 되고 기록은 보존됩니다."); dialogButton("삭제")
        reach("등록된 반이 없습니다.")
        rowButton("삭제", "박선생 · 수학")
        waitText("선생님 삭제"); dialogButton("삭제")
        until { compose.onAllNodes(hasText("담당 반 없음")).fetchSemanticsNodes().size == 1 } // 최선생's row only
        assertTrue(runCatching { loginToken("park", "pw1234") }.isFailure) // its account was deactivated
    }

    @Test
    @Config(qualifiers = "w320dp-h1400dp") // a text field in a dialog never settles wider than 320dp under Robolectric (robolectric#8460)
    fun quickAccounts() {
        student("민수", "한빛중", "수학")
        teacher("김선생", "영어")
        openMaster()
        tap("등록 학생 1명")
        rowButton("만들기", "민수")
        waitText("학생 계정 만들기"); waitText("민수 · 한빛중 중1")
        // inDialog limits the search to the dialog, because the screen behind it has fields with
        // the same labels.
        type("아이디", "minsu", inDialog = true); type("임시 비밀번호", "pw1234", inDialog = true); dialogButton("만들기")
        waitText("minsu 계정을 생성했습니다."); waitText("계정 minsu")

        rowButton("만들기", "김선생 · 영어")
        waitText("선생님 계정 만들기")
        type("아이디", "kim", inDialog = true); type("임시 비밀번호", "pw5678", inDialog = true); dialogButton("만들기")
        waitText("kim 계정을 생성했습니다."); reach("계정 kim")
        loginToken("minsu", "pw1234"); loginToken("kim", "pw5678")
    }
}
