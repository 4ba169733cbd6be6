package com.elnobex.parent.session

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.elnobex.parent.AppTest
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostState
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

/** Start, login by role, session resume/logout, server settings, exit, child choice. */
class SessionJobsTest : AppTest() {
    override val accounts = listOf("admin:admin1234:ADMIN:원장", "guest:pw:GUEST")

    private fun student(name: String, grade: String) =
        (api("POST", "api/v1/admin/students", obj("name" to name, "school" to "한빛중", "grade" to grade, "subjects" to JSONArray(listOf("수학")))) as JSONObject)
            .getString("studentId")

    private fun user(loginId: String, role: String, studentId: String? = null) =
        (api("POST", "api/v1/admin/users", obj("loginId" to loginId, "password" to "pw1234", "name" to "$loginId 님", "role" to role, "studentId" to studentId)) as JSONObject)
            .getString("id")

    private fun parentOf(loginId: String, vararg studentIds: String) = user(loginId, "PARENT").also { id ->
        studentIds.forEach { api("POST", "api/v1/admin/parents/$id/children", obj("studentId" to it)) }
    }

    private inline fun <reified T : androidx.lifecycle.ViewModel> vm(): T {
        var v: T? = null
        scenario!!.onActivity { v = ViewModelProvider(it)[T::class.java] }
        return v!!
    }

    private fun session() = NetworkModule.tokenStore(context).current()

    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun logoutTo() {
        click("로그아웃")
        waitText("로그인하여 시작하기")
        until { session() == null }
    }

    @Test
    fun loginShowsErrorsAndOpensSingleChildDashboard() { // PARENT with one child, error texts
        parentOf("mom", student("민수", "중3"))
        user("kid", "STUDENT") // no student record linked
        login("mom", "wrong")
        waitText("아이디 또는 비밀번호가 올바르지 않습니다.")
        login("kid", "pw1234")
        waitText("이 계정에 연결된 학생 정보가 없습니다.")
        login("mom", "pw1234")
        waitText("자녀 학습 리포트")
        waitText("민수 · 한빛중 중3")
        assertEquals("PARENT", session()!!.userRole)
    }

    @Test
    fun eachRoleOpensItsPortal() { // routing: STUDENT, TEACHER, ADMIN
        user("stu", "STUDENT", student("지우", "중2"))
        user("tea", "TEACHER")
        login("stu", "pw1234")
        waitText("학생 홈")
        waitText("지우 · 한빛중 중2")
        logoutTo()
        login("tea", "pw1234")
        waitText("교사 홈")
        logoutTo()
        login("admin", "admin1234")
        waitText("원장 AI COMMAND CENTER")
    }

    @Test
    fun storedSessionResumesOnRestart() {
        user("stu", "STUDENT", student("지우", "중2"))
        login("stu", "pw1234")
        waitText("지우 · 한빛중 중2")
        scenario!!.close()
        // a new process: the app's singletons start over, only the stored session remains
        for (name in listOf("tokenStoreInstance", "authApiInstance", "apiInstance", "cachedBaseUrl")) {
            NetworkModule::class.java.getDeclaredField(name).apply { isAccessible = true }.set(NetworkModule, null)
        }
        launch()
        waitText("지우 · 한빛중 중2")
        assertFalse(shown("로그인하여 시작하기"))
    }

    @Test
    fun logoutFromPortalClearsEverySession() {
        login("admin", "admin1234")
        waitText("원장 AI COMMAND CENTER")
        val admin = vm<AdminViewModel>()
        until { admin.users.value.isNotEmpty() }
        val refresh = session()!!.refreshToken
        logoutTo()
        assertTrue(admin.users.value.isEmpty())
        assertEquals("PARENT", vm<ParentViewModel>().viewerRole.value)
        assertTrue(vm<TeacherViewModel>().students.value.isEmpty())
        assertEquals(LessonPostState(), vm<LessonPostViewModel>().state.value)
        // the server revoked the refresh token
        assertFalse(runCatching { api("POST", "api/v1/auth/refresh", obj("refreshToken" to refresh)) }.isSuccess)
        // the next account starts without the last one's AI briefings
        user("stu", "STUDENT", student("지우", "중2"))
        login("stu", "pw1234")
        until { vm<ParentViewModel>().aiBriefings.value.isNotEmpty() }
        logoutTo()
        assertTrue(vm<ParentViewModel>().aiBriefings.value.isEmpty())
    }

    @Test
    fun deactivatedAccountIsForcedBackToLogin() {
        val id = user("tea", "TEACHER")
        login("tea", "pw1234")
        waitText("교사 홈")
        api("DELETE", "api/v1/admin/users/$id") // revokes its tokens, refresh is refused
        click("수업 기록 작성 열기")
        until { session() == null && shown("로그인하여 시작하기") }
        assertFalse(shown("교사 홈"))
    }

    @Test
    fun serverSettingsTestResetSaveCancel() {
        launch()
        click("⚙ 서버 설정", substring = true)
        waitText("서버 설정")
        val field = compose.onNode(hasSetTextAction())
        field.assert(hasText(server.baseUrl))
        click("연결 테스트")
        waitText("✅ 연결 성공 (GET /health 응답 확인)")
        field.performTextClearance()
        assertFalse(shown("✅", substring = true))
        compose.onNode(hasText("연결 테스트")).assertIsNotEnabled()
        compose.onNode(hasText("저장하고 로그인 화면으로")).assertIsNotEnabled()
        field.performTextInput("http://127.0.0.1:1")
        click("연결 테스트")
        waitText("❌ 연결 실패 — 주소와 Wi-Fi 상태를 확인하세요")
        // a test still running when the address is edited shows no result beside the new address
        val slow = MockWebServer().apply { enqueue(MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)); start() }
        field.performTextClearance()
        field.performTextInput(slow.url("/").toString())
        click("연결 테스트")
        field.performTextInput("x")
        until { slow.requestCount == 1 && shown("연결 테스트") }
        assertFalse(shown("✅", substring = true))
        slow.shutdown()
        click("기본값으로")
        field.assert(hasText(ApiConfig.DEFAULT_BASE_URL))
        click("취소")
        waitText("현재: ${server.baseUrl}", substring = true)
        assertEquals(server.baseUrl, ApiConfig.getBaseUrl(context))

        val typed = server.baseUrl.trimEnd('/')
        click("⚙ 서버 설정", substring = true)
        compose.onNode(hasSetTextAction()).apply { performTextClearance(); performTextInput(" $typed ") }
        click("저장하고 로그인 화면으로")
        waitText("현재: $typed", substring = true)
        assertEquals(typed, ApiConfig.getBaseUrl(context))
        login("admin", "admin1234")
        waitText("원장 AI COMMAND CENTER")
    }

    @Test
    fun backAtRootAsksBeforeExit() {
        launch()
        click("⚙ 서버 설정", substring = true)
        waitText("서버 설정")
        back() // not the root: back to login, no dialog
        waitText("로그인하여 시작하기")
        assertFalse(shown("앱을 종료하시겠습니까?"))
        back()
        waitText("앱을 종료하시겠습니까?")
        click("취소")
        until { !shown("앱을 종료하시겠습니까?") }
        back()
        click("종료")
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun parentWithoutChildrenWaitsAndLogsOut() {
        parentOf("dad")
        login("dad", "pw1234")
        waitText("연결된 자녀가 아직 없습니다")
        logoutTo()
    }

    @Test
    fun parentChoosesAndSwitchesChild() {
        parentOf("mom", student("민수", "중3"), student("서연", "중1"))
        login("mom", "pw1234")
        waitText("자녀를 선택하세요")
        click("서연 · 중1")
        waitText("서연 · 한빛중 중1")
        click("민수 · 중3") // chip in the portal's child switcher
        waitText("민수 · 한빛중 중3")
        assertFalse(shown("자녀를 선택하세요"))
    }

    @Test
    fun unsupportedRoleGoesBackToLogin() {
        login("guest", "pw")
        waitText("GUEST 화면은 아직 준비 중입니다")
        click("다시 로그인")
        waitText("로그인하여 시작하기")
        until { session() == null }
    }
}
