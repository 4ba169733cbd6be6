/*
 * Checks the director portal's dashboard, its tabs and the timetable, all built from students and
 * scores seeded through the API, and checks that a student row in the risk list opens the parent
 * view.
 */
package com.elnobex.parent.admin

import org.junit.Test

class AdminPortalTest : AdminTest() {
    @Test
    fun directorPortal() {
        // Scores of 80 and then 50 give the -30 drop that several tabs show.
        taughtWithScores(student("민수", "한빛중", "수학"), 80, 50)
        student("지아", "한빛중", "영어")
        klass("영어B", "영어", null, "18:00~20:00")
        login("admin", "admin1234")
        waitText("원장 AI COMMAND CENTER")
        // Both students count as enrolled, only 민수 falls in the intensive-care band, and both need
        // a consultation.
        kpi("2", "재원생"); kpi("1", "🔴 집중관리"); kpi("0", "🟡 관찰관리"); kpi("2", "📞 상담 필요")
        waitText("1명")
        waitText("민수(수학): 80→50, 상담 999일 경과")

        click("학생 360°"); waitText("성적·출결·상담·과제를 학생 기준으로 통합"); waitText("-30"); waitText("65")
        click("위험학생"); waitText("위험학생 관리"); waitText("50 이상 🔴 집중관리", substring = true)
        click("선생님 관리"); waitText("성적·상담·후속조치 기준"); waitText("김선생"); waitText("집중관리"); waitText("-30")
        click("성적분석"); waitText("이전·최근 시험 자동 비교"); waitText("80→50")
        click("상담현황"); waitText("상담 누락과 위험 키워드 자동감지"); waitText("급락"); waitText("원장 확인")
        waitText("상담 일정 확정") // 지아: 상담지연 only

        click("원장 대시보드"); click("시간표 보기")
        waitText("선생님별 수업 시간표·교실"); waitText("2개 반"); waitText("담당 미지정"); waitText("영어 · 18:00~20:00")
        click("원장 대시보드"); click("설정 열기"); waitText("학생 등록")
        // Going back from settings returns to the portal, so the account screen can be opened from
        // there.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("계정 관리 열기"); waitText("계정 생성")
    }

    @Test
    fun viewStudentAsParent() {
        taughtWithScores(student("민수", "한빛중", "수학"), 80, 50)
        login("admin", "admin1234")
        kpi("1", "재원생") // profiles loaded: a row click looks the student up there
        click("위험학생"); waitText("위험학생 관리")
        click("민수")
        waitText("원장 · 학부모 화면 보기")
        waitText("민수 · 한빛중 중1")
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitText("위험학생 관리") // the portal comes back on the tab it was left on
    }
}
