/*
 * Lets the user edit the server address, optionally check it with a connection test, and save it
 * through the view model. All state lives in local remembered variables: the edited address, the
 * last test message, and two busy flags that disable their buttons while a coroutine from the
 * composition scope runs. Editing the field or restoring the default clears any shown test result.
 * The save coroutine waits for changeServerAddress to finish before calling onDone.
 */
package com.elnobex.parent.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.ui.ParentViewModel

import kotlinx.coroutines.launch

/**
 * 서버 주소를 확인·변경하는 설정 화면.
 * 연결 테스트로 새 주소에 접속되는지 미리 확인할 수 있고,
 * 주소를 저장하면 기존 로그인 세션과 캐시된 자녀 데이터가 지워진 뒤
 * onDone 으로 돌아간다.
 */
@Composable
fun ServerSettingsScreen(
    viewModel: ParentViewModel,
    onDone: () -> Unit,
) {
    // The current address is read only when this state is first created. After that, remember
    // keeps the user's edits across recompositions.
    var url by remember { mutableStateOf(viewModel.currentServerUrl()) }
    var testResult by remember { mutableStateOf<String?>(null) }
    var isTesting by remember { mutableStateOf(false) }
    var isSaving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Scaffold { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("서버 설정", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(
                "기본값: ${viewModel.defaultServerUrl()}  ·  로컬 개발용: http://<노트북 IP>:8080 또는 에뮬레이터 http://10.0.2.2:8080\n이 앱(release)은 http:// 평문 주소로는 연결되지 않습니다. https:// 서버 주소만 사용하세요.",
                modifier = Modifier.padding(top = 6.dp, bottom = 20.dp),
                color = Color(0xFF7B8B92),
                fontSize = 12.sp,
            )
            Text("서버 주소", color = Color(0xFF60717A), fontSize = 13.sp)
            OutlinedTextField(
                value = url,
                onValueChange = { url = it; testResult = null },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                placeholder = { Text("https://") },
                singleLine = true,
            )
            // A message appears only after a test has finished and the field has not been edited
            // or reset since.
            if (testResult != null) {
                Text(
                    testResult ?: "",
                    modifier = Modifier.padding(top = 8.dp),
                    fontSize = 12.sp,
                )
            }
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The button is disabled while a test runs, so only one test coroutine is active
                // at a time. Whitespace-only text counts as blank, so it also disables the button.
                OutlinedButton(
                    onClick = {
                        isTesting = true
                        testResult = null
                        scope.launch {
                            // The trimmed value is captured before suspending, so it can be
                            // compared with the field after the test returns.
                            val trimmed = url.trim()
                            val ok = viewModel.testServerConnection(trimmed)
                            isTesting = false
                            if (url.trim() == trimmed) testResult = if (ok) "✅ 연결 성공 (GET /health 응답 확인)"
                            else "❌ 연결 실패 — 주소와 Wi-Fi 상태를 확인하세요"
                        }
                    },
                    enabled = !isTesting && url.isNotBlank(),
                ) { Text(if (isTesting) "확인 중..." else "연결 테스트") }
                // Clearing testResult here stops an earlier result from appearing to belong to the
                // default address.
                TextButton(
                    onClick = { url = viewModel.defaultServerUrl(); testResult = null },
                ) { Text("기본값으로") }
            }

            // Inside the full-height Column, the weighted spacer takes the leftover height and
            // pushes the warning, save and cancel controls to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                "주소를 저장하면 지금 로그인되어 있는 세션과 캐시된 자녀 데이터가 모두 지워지고, 다시 로그인해야 합니다. (다른 서버로 전환 시 이전 서버의 데이터가 섞이지 않도록 하기 위함)",
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color(0xFF9AAAB0),
                fontSize = 11.sp,
            )
            // isSaving disables this button until the save finishes, which prevents a second
            // concurrent save. It is reset before onDone runs.
            Button(
                onClick = {
                    isSaving = true
                    scope.launch {
                        // The address is trimmed here, although the enabled check above tests the
                        // untrimmed text.
                        viewModel.changeServerAddress(url.trim())
                        isSaving = false
                        onDone()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                enabled = !isSaving && url.isNotBlank(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF23C7B7),
                    contentColor = Color(0xFF073F39),
                ),
            ) { Text(if (isSaving) "저장 중..." else "저장하고 로그인 화면으로", fontWeight = FontWeight.Bold) }
            // Cancel returns without saving, so the edited address in local state is discarded.
            TextButton(onClick = onDone, modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) { Text("취소") }
        }
    }
}
