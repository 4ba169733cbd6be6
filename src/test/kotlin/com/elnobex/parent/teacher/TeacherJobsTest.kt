/*
 * Drives the teacher screens end to end: each test builds data through admin and teacher API
 * calls, logs in as teacher1, works the Compose UI, and then checks the text on screen or what the
 * API returns. Most tests start from TeacherTestBase's seed, either directly or through
 * loginTeacher. seed puts 민지 and 준호 in teacher1's 수학 class and 서연 in teacher2's. Records written
 * with a teacher token are posted before the UI login, so the first screen load already includes
 * them. Each UI step waits for a message or a reload before the next click.
 */
package com.elnobex.parent.teacher

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TeacherJobsTest : TeacherTestBase() {

    /**
     * Matches only a node with the Button role, so a guide button is clicked and not some other
     * node showing the same words.
     */
    private fun guideButton(text: String) =
        compose.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()

    @Test
    fun homeShowsMyStudentsRiskGuideAndLessonPost() {
        seed() // 민지's 영어 is taught in another teacher's class: not this teacher's to manage
        // Builds a second teacher and an 영어 class for that teacher and enrolls 민지 in it, so 민지
        // takes 영어 in a class teacher1 does not teach.
        val other = (api("POST", "api/v1/admin/teachers", obj("name" to "이선생", "subject" to "영어")) as JSONObject).getString("id")
        val english = (api("POST", "api/v1/admin/classes", obj("name" to "영어반", "subject" to "영어", "teacherId" to other)) as JSONObject).getString("id")
        api("POST", "api/v1/admin/classes/$english/enrollments", obj("studentId" to minji))
        login("teacher1", "pw1234")
        // "2명" counts teacher1's own students, 민지 and 준호; 서연 belongs to teacher2.
        waitText("2명")
        // The 영어 class belongs to the other teacher, so its subject must not appear on teacher1's
        // home.
        assertFalse(shown("영어"))
        assertTrue(shown("민지") && shown("준호") && shown("수업 기록 작성 열기"))
        click("내 학생")
        waitText("담당 학생 2명")
        assertFalse(shown("서연"))
        click("교사 홈")
        guideButton("성적 입력")
        waitText("개별 성적 입력")
        click("교사 홈")
        guideButton("간편 입력")
        waitText("잘한 점·이해도")
        click("교사 홈")
        click("수업 기록 작성 열기")
        waitText("수업일지 보내기")
    }

    @Test
    fun recordShowsStudentSubjectHistory() {
        seed()
        // A token for teacher1's API calls; the four records below are saved before the UI login.
        val t = loginToken("teacher1", "pw1234")
        api("POST", "api/v1/teachers/me/students/$minji/scores", obj("subject" to "수학", "examType" to "단원평가", "examName" to "3월 단원평가",
            "date" to "2025-03-10", "score" to 72, "maxScore" to 100, "wrongUnit" to "일차방정식"), t)
        api("POST", "api/v1/teachers/me/students/$minji/subject-records", obj("subject" to "수학", "date" to "2025-03-11",
            "lesson" to "연립방정식 도입", "homeworkTitle" to "교재 12쪽"), t)
        api("POST", "api/v1/teachers/me/students/$minji/attendance", obj("subject" to "수학", "date" to "2025-03-12", "status" to "LATE"), t)
        api("POST", "api/v1/teachers/me/students/$minji/notes", obj("subject" to "수학", "feedback" to "계산 실수가 줄었습니다."), t)
        login("teacher1", "pw1234")
        openRecord("민지")
        // Each text comes from one of the four writes: the score (exam name, 72/100, wrong unit),
        // the subject record (homework, lesson), the LATE attendance and the note's feedback.
        for (text in listOf("수학 현황", "3월 단원평가", "72/100", "일차방정식", "교재 12쪽", "LATE", "연립방정식 도입", "계산 실수가 줄었습니다.")) waitText(text)
    }

    @Test
    fun recordWithoutSubjectSaysSo() {
        server.omittedFields += listOf("subjects", "teacher") // a server that tells neither
        loginTeacher()
        click("내 학생")
        click("민지")
        // With neither field available, the record screen has no subject to show, so it gives this
        // message and leaves out score entry.
        waitText("조회·입력할 과목을 찾지 못했습니다", substring = true)
        assertFalse(shown("성적 등록"))
    }

    @Test
    fun recordOneScore() {
        loginTeacher()
        openRecord("준호")
        input("시험명", "4월 모의고사")
        input("점수", "88")
        input("틀린 단원", "함수")
        click("성적 저장")
        waitText("성적을 저장했습니다.")
        // No max score is typed, so the result reads 88/100 using the form's own default maximum.
        waitText("88/100")
        // waitResult skips the input that still holds "함수", so this passes only once the saved
        // result is listed.
        waitResult("함수")
    }

    @Test
    fun recordLessonHomeworkEntry() {
        loginTeacher()
        openRecord("민지")
        input("수업 내용", "이차함수 그래프")
        input("숙제", "익힘책 20쪽")
        input("선생님 코멘트", "집중이 좋았습니다")
        click("수업·숙제 기록 저장")
        waitText("수업·숙제 기록을 저장했습니다.")
        waitResult("이차함수 그래프")
        // The comment is checked through the API, with a fresh teacher1 token.
        val saved = api("GET", "api/v1/teachers/me/students/$minji/subject-records", token = loginToken("teacher1", "pw1234")) as JSONArray
        assertEquals("집중이 좋았습니다", saved.getJSONObject(0).getString("comment"))
    }

    @Test
    fun recordAttendanceWithUnexcused() {
        loginTeacher()
        openRecord("민지")
        waitText("출결 저장").performScrollTo() // the chips' own scroller is horizontal
        click("결석")
        waitText("무단 결석")
        // onNode needs exactly one match, so this relies on the 무단 결석 toggle being the only
        // toggleable node once 결석 is chosen.
        compose.onNode(isToggleable()).performClick()
        click("출결 저장")
        waitText("출결을 저장했습니다.")
        waitText("ABSENT")
        val a = (api("GET", "api/v1/students/$minji/subjects/%EC%88%98%ED%95%99/attendance") as JSONArray).getJSONObject(0)
        assertEquals("ABSENT", a.getString("status"))
        // true here shows the toggle's state reached the server along with the status.
        assertTrue(a.getBoolean("unexcused"))
    }

    @Test
    fun consultNotePreviewEditSaveThenParentSeesIt() {
        val parent = (api("POST", "api/v1/admin/users", obj("loginId" to "mom", "password" to "pw1234", "name" to "민지엄마", "role" to "PARENT")) as JSONObject).getString("id")
        loginTeacher()
        // Must come after loginTeacher, because minji is a lateinit set only by seed.
        api("POST", "api/v1/admin/parents/$parent/children", obj("studentId" to minji))
        openRecord("민지")
        input("학습태도", "분수 계산이 빨라졌고 서술형이 약합니다")
        click("AI 미리보기 만들기")
        waitText("AI 피드백")
        // hasSetTextAction narrows the match to the editable feedback field, not other nodes with
        // the same words.
        compose.onNode(hasSetTextAction() and hasText("AI 피드백")).performTextReplacement("서술형 풀이를 매주 연습하겠습니다.")
        click("상담 기록 최종 저장")
        waitText("상담 기록을 저장했습니다. 이제 학부모에게 보입니다.")
        waitResult("서술형 풀이를 매주 연습하겠습니다.")
        // Leaves the record screen so the bottom tabs can be reached.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("교사 홈")
        waitText("0일") // the home's reload is done: no teacher request outlives the logout
        click("로그아웃")
        waitText("로그인하여 시작하기")
        // Waits until the login form has exactly its two text fields, so fields[0] is the id and
        // fields[1] the password.
        until { !shown("로그아웃") && compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("mom")
        fields[1].performTextReplacement("pw1234")
        click("로그인하여 시작하기")
        click("상담·지도계획")
        waitText("서술형 풀이를 매주 연습하겠습니다.")
    }

    @Test
    fun quickInputAiReportAndRuleReport() {
        loginTeacher()
        click("간편 입력")
        click("민지 · 중2")
        input("잘한 점·이해도", "방정식 이해가 빠름")
        input("보완점", "서술형")
        click("AI 미리보기 만들기")
        waitText("학부모용 상세 분석")
        // The prefix "민지 수학 리포트" is 9 characters, so the typed title is 69; the saved title should
        // be 9 + 51 = 60.
        compose.onNode(hasSetTextAction() and hasText("제목")).performTextReplacement("민지 수학 리포트" + "가".repeat(60))
        click("상세 분석 저장")
        waitText("상세 분석을 저장했습니다. 학부모 화면에서 바로 확인할 수 있습니다.")
        var note = (api("GET", "api/v1/students/$minji/consult-notes") as JSONObject).getJSONObject("parentReport")
        assertEquals("민지 수학 리포트" + "가".repeat(51), note.getString("title")) // title keeps 60 characters
        // The AI preview was edited before saving, and this test expects the server to mark that
        // as OPENAI_EDITED.
        assertEquals("OPENAI_EDITED", note.getString("generationMethod"))
        input("잘한 점·이해도", "도형 개념 정리")
        // Saving as a rule report replaces the edited AI report: the note takes the new
        // understanding text and the method becomes RULE.
        click("규칙 리포트로 저장")
        waitText("상세 리포트를 생성해 저장했습니다", substring = true)
        note = api("GET", "api/v1/students/$minji/consult-notes") as JSONObject
        assertEquals("도형 개념 정리", note.getJSONObject("teacherNote").getString("understanding"))
        assertEquals("RULE", note.getJSONObject("parentReport").getString("generationMethod"))
        // Builds a fresh preview for 민지, then switches student to check that the preview is
        // dropped.
        click("민지 · 중2")
        click("AI 미리보기 만들기")
        waitText("학부모용 상세 분석")
        click("준호 · 중2")
        assertFalse(shown("학부모용 상세 분석")) // 민지's report is not left to be saved under 준호
    }

    @Test
    fun scoreEntryWithChangeMessageAndRecentList() {
        seed()
        api("POST", "api/v1/teachers/me/students/$minji/scores", obj("subject" to "수학", "examName" to "3월 평가", "date" to "2025-03-01",
            "score" to 80, "maxScore" to 100), loginToken("teacher1", "pw1234"))
        login("teacher1", "pw1234")
        click("성적 입력")
        waitText("3월 평가")
        click("민지 · 중2")
        click("수학")
        input("시험명", "4월 평가")
        input("점수", "65")
        click("점수 저장")
        // 80 to 65 on the same 100-point scale is a 15-point drop, so the message reports the fall
        // and flags the student for follow-up.
        waitText("민지 수학 점수를 저장했습니다. 이전 대비 15점 하락했습니다. 관리 필요 학생으로 확인해 주세요.")
        waitText("65/100")
    }

    @Test
    fun batchScoreEntryForClass() {
        loginTeacher()
        click("성적 입력")
        waitText("반 전체 성적 입력")
        until { compose.onAllNodes(hasSetTextAction() and hasText("점수")).fetchSemanticsNodes().size == 3 } // the class's rows
        // Sets the subject for the class-wide entry.
        input("과목", "수학")
        val fields = compose.onAllNodes(hasSetTextAction() and hasText("시험명"))
        fields[1].performTextReplacement("5월 반 평가")
        val scores = compose.onAllNodes(hasSetTextAction() and hasText("점수"))
        // Three score fields exist; scores[1] and scores[2] are the class rows, so the save
        // reports 2명 and both results appear.
        scores[1].performTextReplacement("90")
        scores[2].performTextReplacement("70")
        click("반 전체 점수 저장")
        waitText("2명의 점수를 저장했습니다.")
        waitText("90/100")
        waitText("70/100")
    }
}
