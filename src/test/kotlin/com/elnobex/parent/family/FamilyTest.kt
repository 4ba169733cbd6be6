package com.elnobex.parent.family

import com.elnobex.parent.AppTest
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate

/** Seeds one student (수학 class with its teacher t1, accounts stu / mom) through the server's own endpoints. */
abstract class FamilyTest : AppTest() {
    val today: LocalDate = LocalDate.now()
    lateinit var sid: String
    lateinit var classId: String
    val teacherToken by lazy { loginToken("t1", PW) }

    fun seed(vararg subjects: String = arrayOf("수학")) {
        sid = (api("POST", "api/v1/admin/students", obj("name" to "홍길동", "school" to "한빛중", "grade" to "중2",
            "subjects" to JSONArray(subjects.toList()))) as JSONObject).getString("studentId")
        val tid = (api("POST", "api/v1/admin/teachers", obj("subject" to "수학", "name" to "김수학")) as JSONObject).getString("id")
        classId = (api("POST", "api/v1/admin/classes", obj("name" to "수학A", "subject" to "수학", "teacherId" to tid)) as JSONObject).getString("id")
        api("POST", "api/v1/admin/classes/$classId/enrollments", obj("studentId" to sid))
        user("t1", "TEACHER", "김수학", "teacherId" to tid)
        user("stu", "STUDENT", "홍길동", "studentId" to sid)
        api("POST", "api/v1/admin/parents/${user("mom", "PARENT", "홍엄마")}/children", obj("studentId" to sid))
    }

    private fun user(loginId: String, role: String, name: String, vararg extra: Pair<String, Any?>) =
        (api("POST", "api/v1/admin/users", obj("loginId" to loginId, "password" to PW, "name" to name, "role" to role, *extra)) as JSONObject).getString("id")

    /** POST as the teacher to teachers/me/students/{sid}/{path}. */
    fun teach(path: String, vararg body: Pair<String, Any?>) = api("POST", "api/v1/teachers/me/students/$sid/$path", obj(*body), teacherToken)

    fun score(exam: String, score: Int, date: LocalDate = today, wrongUnit: String? = null) =
        teach("scores", "subject" to "수학", "examType" to "단원평가", "examName" to exam, "date" to "$date",
            "score" to score, "maxScore" to 100, "wrongUnit" to wrongUnit)

    /** Legacy note: the server writes the parent report from the five fields. */
    fun note() = teach("notes", "subject" to "수학", "understanding" to "개념 이해 양호",
        "weakness" to "계산 실수", "homework" to "성실", "attitude" to "적극적", "nextPlan" to "이차함수 심화")

    /** A SENT lesson post of the 수학 class for the student. */
    fun post(type: String, lesson: String, date: LocalDate = today, fileIds: List<String> = emptyList(), memo: String? = null) =
        api("POST", "api/v1/teachers/me/classes/$classId/lesson-posts", obj("date" to "$date", "lessonType" to type, "lesson" to lesson,
            "fileIds" to JSONArray(fileIds), "status" to "SENT",
            "students" to JSONArray().put(obj("studentId" to sid, "memo" to memo, "fileIds" to JSONArray()))), teacherToken) as JSONObject

    /** Waits for a KPI tile: the value beside its label. */
    fun kpi(value: String, label: String) = until {
        compose.onAllNodes(hasText(value) and hasAnySibling(hasText(label))).fetchSemanticsNodes().isNotEmpty()
    }

    fun logoutAndLogin(loginId: String) {
        click("로그아웃")
        waitText("로그인하여 시작하기")
        login(loginId, PW)
    }

    /** From the admin home once its lists are in (재원생 1): 학생 360° → the student's row opens the parent view. */
    fun openAsAdmin(beforeOpen: () -> Unit = {}) {
        kpi("1", "재원생")
        click("학생 360°")
        waitText("홍길동")
        beforeOpen()
        click("홍길동")
    }

    companion object { const val PW = "pw1234" }
}
