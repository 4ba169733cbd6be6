package com.elnobex.parent.admin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.elnobex.parent.AppTest
import com.elnobex.parent.ui.admin.AdminViewModel
import java.io.ByteArrayInputStream
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Seeding for the admin job tests, through the server's own endpoints. */
abstract class AdminTest : AppTest() {
    /** True while the admin lists reload: an action taken meanwhile may be undone by the reload's older lists. */
    fun loading(): Boolean {
        var busy = true
        scenario!!.onActivity { busy = ViewModelProvider(it)[AdminViewModel::class.java].homeState.value.isSubmitting }
        return busy
    }

    /** Waits for the reload a screen entry or an action started to end. */
    fun settle() { compose.waitForIdle(); until { !loading() } }

    /** Scrolls the screen's lazy list until an item holding [text] is composed and no reload runs. */
    fun reach(text: String, substring: Boolean = false) = until {
        runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring)) }.isSuccess && !loading()
    }

    fun tap(text: String, substring: Boolean = false) { reach(text, substring); click(text, substring) }

    fun press(node: SemanticsNodeInteraction) { settle(); runCatching { node.performScrollTo() }; node.performClick() }

    /** The first node matching [m], once there is one (a menu or dialog opens a frame after the click). */
    fun first(m: SemanticsMatcher): SemanticsNodeInteraction {
        until { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(m)[0]
    }

    /** Clicks the first [button] at or below the row that starts with the text [row]. */
    fun rowButton(button: String, row: String) {
        reach(row)
        val top = compose.onAllNodes(hasText(row))[0].fetchSemanticsNode().positionInRoot.y
        val nodes = compose.onAllNodes(hasText(button))
        press(nodes[nodes.fetchSemanticsNodes().withIndex().filter { it.value.positionInRoot.y + it.value.size.height > top }
            .minBy { it.value.positionInRoot.y }.index])
    }

    /** Waits until the KPI card [label] shows [value] (the value stands right above its label). */
    fun kpi(value: String, label: String) = until {
        val l = compose.onAllNodes(hasText(label)).fetchSemanticsNodes().firstOrNull() ?: return@until false
        compose.onAllNodes(hasText(value)).fetchSemanticsNodes().any {
            it.positionInRoot.x == l.positionInRoot.x && abs(it.positionInRoot.y + it.size.height - l.positionInRoot.y) < 30
        }
    }

    /** Picks [option] in the open dropdown menu. */
    fun pick(option: String) = first(hasText(option) and hasAnyAncestor(isPopup())).performClick()

    /** Clicks a button of the open dialog. */
    fun dialogButton(text: String) = first(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    /** Types into the field labelled exactly [label] (in the open dialog when [inDialog]). */
    fun type(label: String, value: String, inDialog: Boolean = false) {
        if (!inDialog) reach(label)
        val m = hasSetTextAction() and hasText(label)
        compose.onNode(if (inDialog) m and hasAnyAncestor(isDialog()) else m).performTextInput(value)
    }

    /** Answers the file picker the import button opened with a content Uri holding [bytes]. */
    fun pickFile(bytes: ByteArray) {
        val uri = Uri.parse("content://test.files/students.csv")
        scenario!!.onActivity { a ->
            shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /** Opens a screen from the portal once the portal's load has ended: two loads at once clear the busy flag early. */
    fun open(button: String, title: String) { waitText(button); settle(); click(button); waitText(title); settle() }

    fun openMaster() { login("admin", "admin1234"); open("설정 열기", "학생 등록") }

    fun teacher(name: String, subject: String) = (api("POST", "api/v1/admin/teachers", obj("name" to name, "subject" to subject)) as JSONObject).getString("id")

    fun klass(name: String, subject: String, teacherId: String?, time: String? = null) =
        (api("POST", "api/v1/admin/classes", obj("name" to name, "subject" to subject, "teacherId" to teacherId, "time" to time)) as JSONObject).getString("id")

    fun student(name: String, school: String, vararg subjects: String) = (api("POST", "api/v1/admin/students",
        obj("name" to name, "school" to school, "grade" to "중1", "subjects" to JSONArray(subjects.toList()))) as JSONObject).getString("studentId")

    fun enrol(classId: String, studentId: String) = api("POST", "api/v1/admin/classes/$classId/enrollments", obj("studentId" to studentId))

    fun account(loginId: String, role: String, name: String = loginId, vararg ids: Pair<String, String>) =
        (api("POST", "api/v1/admin/users", obj("loginId" to loginId, "password" to "pw1234", "name" to name, "role" to role, *ids)) as JSONObject).getString("id")

    /** Teacher 김선생 with account t1 (password pw1234) and a class "<subject>A" per subject; gives the class ids. */
    fun teaching(vararg subjects: String): Map<String, String> {
        val t = teacher("김선생", subjects[0])
        return subjects.associateWith { klass("${it}A", it, t) }.also { account("t1", "TEACHER", "김선생", "teacherId" to t) }
    }

    /** Scores posted by t1, oldest first. */
    fun scores(studentId: String, subject: String, vararg scores: Int) {
        val token = loginToken("t1", "pw1234")
        scores.forEachIndexed { i, s ->
            api("POST", "api/v1/teachers/me/students/$studentId/scores",
                obj("subject" to subject, "examName" to "시험${i + 1}", "date" to "2024-0${i + 1}-10", "score" to s, "maxScore" to 100), token)
        }
    }

    fun taughtWithScores(studentId: String, vararg scores: Int) {
        enrol(teaching("수학").getValue("수학"), studentId)
        scores(studentId, "수학", *scores)
    }
}
