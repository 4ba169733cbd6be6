/*
 * Drives the admin account screen end to end through the Compose UI, and seeds and checks records
 * through the server's API with the helpers AdminTest provides. The overridden accounts list sets
 * the four starting accounts, and the tests sign in with the login id and password of the first
 * entry. The tests create accounts of every role, change passwords and ids, deactivate, reactivate
 * and delete accounts, link and unlink children, and check that the server's refusals reach the
 * screen. Most steps wait for the admin lists to finish reloading first, because an action taken
 * during a reload can be undone by the older lists that reload brings back.
 */
package com.elnobex.parent.admin

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdminAccountsTest : AdminTest() {
    /**
     * listAndCreateAccounts deletes old through the API but still expects four rows, one of them
     * under the inactive filter, so that call leaves the account listed as inactive.
     */
    override val accounts = listOf("admin:admin1234:ADMIN:원장", "p1:pw:PARENT:박엄마", "t9:pw:TEACHER:강선생", "old:pw:STUDENT:옛학생")

    /**
     * The "계정 생성" title is awaited, so the tests only start once the account screen is up.
     */
    private fun openAccounts() { login("admin", "admin1234"); open("계정 관리 열기", "계정 생성") }

    /**
     * Takes the server id of an account by looking up its login id in the admin users list; first
     * throws if no row has that id.
     */
    private fun userId(loginId: String) = (api("GET", "api/v1/admin/users") as JSONArray).let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.first { it.getString("loginId") == loginId }.getString("id") }

    private fun submit() = press(compose.onAllNodes(hasText("계정 생성"))[1]) // [0] is the card title

    /** Logs out from the accounts screen and logs in again through the login screen. */
    private fun relogin(loginId: String, password: String) {
        settle() // a request still running at logout brings a second login screen up
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitText("원장 AI COMMAND CENTER")
        settle() // the portal reloads on entry
        click("로그아웃")
        signIn(loginId, password)
    }

    /**
     * Clears both fields before typing, because the login screen can still hold the text of an
     * earlier attempt.
     */
    private fun signIn(loginId: String, password: String) {
        waitText("로그인하여 시작하기")
        // Relies on screen order: the first editable field is the login id and the second is the
        // password.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance(); fields[0].performTextInput(loginId)
        fields[1].performTextClearance(); fields[1].performTextInput(password)
        click("로그인하여 시작하기")
    }

    /**
     * Sorts by vertical position so the result gives the on-screen row order; only the four seeded
     * ids match.
     */
    private fun loginIdsInOrder() = compose.onAllNodes(hasText("admin") or hasText("p1") or hasText("t9") or hasText("old"))
        .fetchSemanticsNodes().sortedBy { it.positionInRoot.y }.map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text][0].text }

    @Test
    fun listAndCreateAccounts() {
        api("DELETE", "api/v1/admin/users/${userId("old")}")
        // A teacher record with no account, offered later under "기존 기록에 연결".
        teacher("김선생", "수학")
        openAccounts()
        reach("계정 4건")
        reach("old")
        assertEquals(listOf("admin", "p1", "t9", "old"), loginIdsInOrder()) // active first, then role, then id
        // Selecting the parent role narrows the list to p1 alone.
        press(compose.onAllNodes(hasText("학부모"))[1]); waitText("계정 1건") // the filter's role chip
        // The first "전체" resets the role filter, and the inactive status filter then leaves only
        // old.
        press(compose.onAllNodes(hasText("전체"))[0]); press(compose.onAllNodes(hasText("비활성"))[0]); waitText("계정 1건")
        // The second "전체" resets the status filter, and searching "강" matches only t9 through its
        // name 강선생.
        press(compose.onAllNodes(hasText("전체"))[1]); type("아이디 또는 이름 검색", "강"); waitText("계정 1건"); reach("t9")

        // Creates a student account together with a new student record, which the parent account
        // made later links to.
        type("아이디", "s1"); type("초기 비밀번호", "pw1"); type("학생 이름", "하늘"); type("학교명", "별빛중")
        submit(); waitText("s1 계정을 생성했습니다.")
        // 김선생 has no account yet, so that record can be picked as the existing record.
        press(compose.onAllNodes(hasText("선생님"))[0]); click("기존 기록에 연결")
        tap("기존 기록"); pick("김선생 · 수학")
        type("아이디", "kim"); type("초기 비밀번호", "pw2"); submit(); waitText("kim 계정을 생성했습니다.")
        press(compose.onAllNodes(hasText("학부모"))[0])
        // The child option is the student record that was created together with s1 a few steps
        // earlier.
        type("아이디", "mom"); type("초기 비밀번호", "pw3"); type("이름", "엄마"); click("하늘 · 별빛중 중1")
        submit(); waitText("mom 계정을 생성했습니다.")
        press(compose.onAllNodes(hasText("원장"))[0])
        type("아이디", "boss"); type("초기 비밀번호", "pw4"); type("이름", "부원장"); submit(); waitText("boss 계정을 생성했습니다.")

        // Clearing the search brings back every row, so the linked record of each new account can
        // be checked.
        compose.onNode(hasText("아이디 또는 이름 검색") and hasSetTextAction()).performTextClearance()
        reach("학생: 하늘 · 별빛중 중1"); reach("선생님: 김선생 · 수학"); reach("자녀: 하늘"); reach("부원장")
        // Each new account must be able to log in; loginToken fails otherwise, as the runCatching
        // check in maintainAccount relies on.
        listOf("s1" to "pw1", "kim" to "pw2", "mom" to "pw3", "boss" to "pw4").forEach { (id, pw) -> loginToken(id, pw) }
    }

    @Test
    fun maintainAccount() {
        openAccounts()
        rowButton("비밀번호", "t9"); type("새 비밀번호", "new123"); rowButton("변경", "t9")
        waitText("비밀번호를 변경했습니다.")
        rowButton("아이디", "t9")
        compose.onNode(hasText("새 아이디") and hasSetTextAction()).performTextClearance()
        // The spaces around the new id are typed on purpose; the confirmation names teach2, so the
        // id is stored trimmed.
        type("새 아이디", " teach2 "); rowButton("변경", "t9")
        waitText("아이디를 teach2(으)로 변경했습니다.")
        rowButton("비활성화", "teach2"); waitText("teach2 계정을 비활성화합니다."); dialogButton("비활성화")
        waitText("비활성화했습니다.")
        relogin("teach2", "new123")
        waitText("비활성화된 계정입니다. 학원에 문의해 주세요.", substring = true) // id and password were right

        // The refused login leaves the login screen open, so sign-in goes straight there without
        // logging out.
        signIn("admin", "admin1234")
        open("계정 관리 열기", "계정 생성")
        rowButton("활성화", "teach2"); waitText("활성화했습니다.")
        // Reactivating the account lets the same password work again.
        loginToken("teach2", "new123")
        rowButton("삭제", "teach2"); waitText("teach2 계정을 완전히 삭제합니다."); dialogButton("삭제")
        until { !shown("teach2") }
        assertTrue(runCatching { loginToken("teach2", "new123") }.isFailure)
    }

    @Test
    fun linkAndUnlinkChild() {
        student("하늘", "별빛중", "수학")
        val sea = student("바다", "별빛중", "영어")
        val dad = account("dad", "PARENT", "아빠")
        // Linking 바다 to dad first is what makes the later attempt to link 바다 to p1 fail.
        api("POST", "api/v1/admin/parents/$dad/children", obj("studentId" to sea))
        openAccounts()
        rowButton("자녀 관리 ›", "p1")
        // Passing the dropdown's label as the row picks the nearest "연결" button at or below it.
        tap("자녀 선택"); pick("하늘 · 별빛중 중1"); rowButton("연결", "자녀 선택")
        waitText("자녀를 연결했습니다."); waitText("하늘 · 별빛중 중1")
        tap("자녀 선택"); pick("바다 · 별빛중 중1"); rowButton("연결", "자녀 선택")
        waitText("이미 다른 학부모(dad)에게 연결된 학생입니다.")
        rowButton("연결 해제", "하늘 · 별빛중 중1")
        until { !shown("연결 해제") }
        assertEquals(0, (api("GET", "api/v1/admin/parents/${userId("p1")}/children") as JSONArray).length())
        // Unlinking affects only p1's link; the link that dad got through the API stays.
        assertEquals(1, (api("GET", "api/v1/admin/parents/$dad/children") as JSONArray).length())
    }

    @Test
    fun choicesLeaveOutTakenStudentsAndDuplicateIdsAreRefused() {
        val sky = student("하늘", "별빛중", "수학")
        student("바다", "별빛중", "영어")
        // 하늘 gets both a student account and the parent p1, so neither choice list may offer that
        // record.
        account("sky", "STUDENT", "하늘", "studentId" to sky)
        api("POST", "api/v1/admin/parents/${userId("p1")}/children", obj("studentId" to sky))
        // Five accounts: the four seeded ones plus sky.
        openAccounts(); reach("계정 5건")
        click("기존 기록에 연결"); tap("기존 기록")
        waitText("바다 · 별빛중 중1"); assertFalse(shown("하늘 · 별빛중 중1")) // already has an account
        pick("바다 · 별빛중 중1"); type("아이디", "sea"); type("초기 비밀번호", "pw"); submit()
        // Once sea takes 바다, no student record is left without an account.
        waitText("sea 계정을 생성했습니다."); waitText("계정 없는 기록이 없습니다.")
        press(compose.onAllNodes(hasText("학부모"))[0])
        // 바다 has an account but no parent, so the parent form still offers it.
        waitText("바다 · 별빛중 중1"); assertFalse(shown("하늘 · 별빛중 중1")) // already has a parent

        // Creating an account with an existing id and renaming an account to one both fail; t9
        // keeps its row.
        type("아이디", "p1"); type("초기 비밀번호", "pw"); type("이름", "둘째엄마"); submit()
        waitText("이미 사용 중인 아이디입니다: p1")
        rowButton("아이디", "t9")
        compose.onNode(hasText("새 아이디") and hasSetTextAction()).performTextClearance()
        type("새 아이디", "admin"); rowButton("변경", "t9")
        waitText("이미 사용 중인 아이디입니다: admin"); reach("t9")
    }
}
