package com.elnobex.parent.admin

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test

class AdminAccountsTest : AdminTest() {
    override val accounts = listOf("admin:admin1234:ADMIN:원장", "p1:pw:PARENT:박엄마", "t9:pw:TEACHER:강선생", "old:pw:STUDENT:옛학생")

    private fun openAccounts() { login("admin", "admin1234"); click("계정 관리 열기"); waitText("계정 생성") }

    private fun userId(loginId: String) = (api("GET", "api/v1/admin/users") as JSONArray).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.first { it.getString("loginId") == loginId }.getString("id") }

    /** Logs out from the accounts screen and logs in again through the login screen. */
    private fun relogin(loginId: String, password: String) {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("로그아웃")
        waitText("로그인하여 시작하기")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(loginId); fields[1].performTextInput(password)
        click("로그인하여 시작하기")
    }

    private fun loginIdsInOrder() = compose.onAllNodes(hasText("admin") or hasText("p1") or hasText("t9") or hasText("old"))
        .fetchSemanticsNodes().sortedBy { it.positionInRoot.y }.map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text][0].text }

    @Test
    fun j37_listAndCreateAccounts() = dbg {
        api("DELETE", "api/v1/admin/users/${userId("old")}")
        teacher("김선생", "수학")
        openAccounts()
        reach("계정 4건")
        reach("old")
        assertEquals(listOf("admin", "p1", "t9", "old"), loginIdsInOrder()) // active first, then role, then id
        press(compose.onAllNodes(hasText("학부모"))[1]); waitText("계정 1건") // the filter's role chip
        press(compose.onAllNodes(hasText("전체"))[0]); press(compose.onAllNodes(hasText("비활성"))[0]); waitText("계정 1건")
        press(compose.onAllNodes(hasText("전체"))[1]); type("아이디 또는 이름 검색", "강"); waitText("계정 1건"); reach("t9")

        type("아이디", "s1"); type("초기 비밀번호", "pw1"); type("학생 이름", "하늘"); type("학교명", "별빛중")
        click("계정 생성"); waitText("s1 계정을 생성했습니다.")
        press(compose.onAllNodes(hasText("선생님"))[0]); click("기존 기록에 연결")
        tap("기존 기록"); pick("김선생 · 수학")
        type("아이디", "kim"); type("초기 비밀번호", "pw2"); click("계정 생성"); waitText("kim 계정을 생성했습니다.")
        press(compose.onAllNodes(hasText("학부모"))[0])
        type("아이디", "mom"); type("초기 비밀번호", "pw3"); type("이름", "엄마"); click("하늘 · 별빛중 중1")
        click("계정 생성"); waitText("mom 계정을 생성했습니다.")
        press(compose.onAllNodes(hasText("원장"))[0])
        type("아이디", "boss"); type("초기 비밀번호", "pw4"); type("이름", "부원장"); click("계정 생성"); waitText("boss 계정을 생성했습니다.")

        compose.onNode(hasText("아이디 또는 이름 검색") and hasSetTextAction()).performTextClearance()
        reach("학생: 하늘 · 별빛중 중1"); reach("선생님: 김선생 · 수학"); reach("자녀: 하늘"); reach("부원장")
        listOf("s1" to "pw1", "kim" to "pw2", "mom" to "pw3", "boss" to "pw4").forEach { (id, pw) -> loginToken(id, pw) }
    }
}
