package com.elnobex.parent

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import com.elnobex.parent.config.ApiConfig
import org.junit.Test

/**
 * Starts the app (MainActivity under Robolectric, keystore stand-in installed) and prints what its first screen shows.
 * Server: -Delnobex.server=http://127.0.0.1:8080/ (a running stub server), else the test's own stub server.
 */
class AppStartTest : AppTest() {
    @Test
    fun firstScreen() {
        System.getProperty("elnobex.server")?.takeIf { it.isNotBlank() }?.let { ApiConfig.setBaseUrl(context, it) }
        launch()
        waitText("로그인하여 시작하기")
        println("ElnoBex is up — first screen (server ${ApiConfig.getBaseUrl(context)}):")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.forEach { println("  $it") }
    }
}
