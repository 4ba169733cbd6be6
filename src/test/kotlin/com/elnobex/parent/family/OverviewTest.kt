package com.elnobex.parent.family

import org.junit.Test

class OverviewTest : FamilyTest() {
    /** Admin as parent: overview loads and is cached in Room; after a restart with the server gone the cache shows with the offline banner. */
    @Test
    fun overviewIsCachedAndShownOffline() {
        seed()
        score("단원평가1", 85, wrongUnit = "이차함수")
        note()
        login("admin", "admin1234")
        openAsAdmin()
        waitText("원장 · 학부모 화면 보기")
        waitText("85점")
        waitText("홍길동 학생 수학 학습 분석")
        waitText("마지막 업데이트:", substring = true)

        launch()
        openAsAdmin { server.stop() }
        waitText("오프라인", substring = true)
        waitText("85점")
        waitText("홍길동 학생 수학 학습 분석")
        click("과목별 분석")
        waitText("최근 오답 단원은 '이차함수'", substring = true)
    }
}
