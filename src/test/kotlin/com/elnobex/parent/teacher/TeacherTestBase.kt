package com.elnobex.parent.teacher

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import com.elnobex.parent.AppTest
import org.json.JSONArray
import org.json.JSONObject

/** A teacher (teacher1 / pw1234, "김선생") whose 수학 class holds 민지 and 준호; 서연 is in another teacher's class. */
abstract class TeacherTestBase : AppTest() {
    lateinit var minji: String
    lateinit var junho: String

    fun student(name: String, vararg subjects: String) = (api("POST", "api/v1/admin/students",
        obj("name" to name, "school" to "한빛중", "grade" to "중2", "subjects" to JSONArray(subjects.toList()))) as JSONObject).getString("studentId")

    fun teacherClass(login: String, name: String, vararg studentIds: String) {
        val t = (api("POST", "api/v1/admin/teachers", obj("name" to name, "subject" to "수학")) as JSONObject).getString("id")
        api("POST", "api/v1/admin/users", obj("loginId" to login, "password" to "pw1234", "name" to name, "role" to "TEACHER", "teacherId" to t))
        val k = (api("POST", "api/v1/admin/classes", obj("name" to "$name 수학반", "subject" to "수학", "teacherId" to t)) as JSONObject).getString("id")
        studentIds.forEach { api("POST", "api/v1/admin/classes/$k/enrollments", obj("studentId" to it)) }
    }

    fun seed() {
        minji = student("민지", "수학", "영어")
        junho = student("준호", "수학")
        teacherClass("teacher1", "김선생", minji, junho)
        teacherClass("teacher2", "박선생", student("서연", "수학"))
    }

    fun loginTeacher() {
        seed()
        login("teacher1", "pw1234")
        waitText("오늘의 기록 가이드")
    }

    /** Opens a student's record screen from the "내 학생" tab. */
    fun openRecord(name: String) {
        click("내 학생")
        click(name)
        waitText("성적 등록")
        until { !shown("불러오는 중입니다...") } // its records have loaded, so no older load lands after a save's reload
    }

    /** Waits for text shown as a result, not typed in a field. */
    fun waitResult(text: String) = until { compose.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
}
