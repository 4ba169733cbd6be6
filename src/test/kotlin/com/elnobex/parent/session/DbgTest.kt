package com.elnobex.parent.session

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.elnobex.parent.AppTest
import org.junit.Test
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DbgTest : AppTest() {
    @Test
    fun a() {
        launch()
        waitText("로그인하여 시작하기")
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("종료")
        println("STATE1 " + scenario!!.state)
        scenario!!.close()
        println("STATE2 " + scenario!!.state)
    }
    @Test
    fun b() {
        login("admin", "admin1234")
        runCatching { waitText("원장 AI COMMAND CENTER", timeoutMs = 5000) }.onFailure { println("FAILED b") }
        println(runCatching { compose.onRoot().printToString() })
    }
}
