package com.elnobex.parent.admin

import com.elnobex.parent.AppTest
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import org.json.JSONArray
import org.json.JSONObject

/** Seeding for the admin job tests, through the server's own endpoints. */
abstract class AdminTest : AppTest() {
    fun dbg(body: () -> Unit) = try { body() } catch (e: Throwable) {
        e.printStackTrace(); val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot())
        repeat(roots.fetchSemanticsNodes().size) { println("DBGTREE " + roots[it].printToString()) }; throw e }

    /** Brings a lazy-list item holding [text] into the tree (no-op when there is no lazy list or it is there). */
    fun reach(text: String, substring: Boolean = false) = until {
        runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring)) }.isSuccess
    }

    fun tap(text: String, substring: Boolean = false) { reach(text, substring); click(text, substring) }

    fun press(node: SemanticsNodeInteraction) { runCatching { node.performScrollTo() }; node.performClick() }

    /** Clicks the first [button] at or below the row that starts with the text [row]. */
    fun rowButton(button: String, row: String) {
        reach(row)
        val top = compose.onAllNodes(hasText(row))[0].fetchSemanticsNode().positionInRoot.y
        val nodes = compose.onAllNodes(hasText(button))
        press(nodes[nodes.fetchSemanticsNodes().withIndex().filter { it.value.positionInRoot.y + it.value.size.height > top }
            .minBy { it.value.positionInRoot.y }.index])
    }

    /** Picks [option] in the open dropdown menu. */
    fun pick(option: String) = compose.onNode(hasText(option) and hasAnyAncestor(isPopup())).performClick()

    /** Clicks a button of the open dialog. */
    fun dialogButton(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    /** Types into the field labelled exactly [label] (in the open dialog when [inDialog]). */
    fun type(label: String, value: String, inDialog: Boolean = false) {
        if (!inDialog) reach(label)
        val m = hasSetTextAction() and hasText(label)
        compose.onNode(if (inDialog) m and hasAnyAncestor(isDialog()) else m).performTextInput(value)
    }

    fun openMaster() { login("admin", "admin1234"); click("설정 열기"); waitText("학생 등록") }

    fun teacher(name: String, subject: String) = (api("POST", "api/v1/admin/teachers", obj("name" to name, "subject" to subject)) as JSONObject).getString("id")

    fun klass(name: String, subject: String, teacherId: String?, time: String? = null) =
        (api("POST", "api/v1/admin/classes", obj("name" to name, "subject" to subject, "teacherId" to teacherId, "time" to time)) as JSONObject).getString("id")

    fun student(name: String, school: String, vararg subjects: String) = (api("POST", "api/v1/admin/students",
        obj("name" to name, "school" to school, "grade" to "중1", "subjects" to JSONArray(subjects.toList()))) as JSONObject).getString("studentId")

    fun enrol(classId: String, studentId: String) = api("POST", "api/v1/admin/classes/$classId/enrollments", obj("studentId" to studentId))

    fun account(loginId: String, role: String, name: String = loginId, vararg ids: Pair<String, String>) =
        (api("POST", "api/v1/admin/users", obj("loginId" to loginId, "password" to "pw1234", "name" to name, "role" to role, *ids)) as JSONObject).getString("id")

    /** A 수학 class taught by teacher account t1 (password pw1234) holding the student; scores posted by t1. */
    fun taughtWithScores(studentId: String, vararg scores: Int) {
        val t = teacher("김선생", "수학")
        enrol(klass("수학A", "수학", t), studentId)
        account("t1", "TEACHER", "김선생", "teacherId" to t)
        val token = loginToken("t1", "pw1234")
        scores.forEachIndexed { i, s ->
            api("POST", "api/v1/teachers/me/students/$studentId/scores",
                obj("subject" to "수학", "examName" to "시험${i + 1}", "date" to "2024-0${i + 1}-10", "score" to s, "maxScore" to 100), token)
        }
    }
}
