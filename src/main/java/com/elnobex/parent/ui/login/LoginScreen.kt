/*
 * Renders the sign-in form and sends a signed-in user to a screen chosen by account role. On first
 * composition it asks the view model for a resumable session. If there is one, it skips the form
 * and runs the same routing used after a button login. Both paths share the isLoading and
 * errorText state: loading disables the button and shows a spinner in it, and any message returned
 * by routing appears under the password field. openAuthenticatedScreen picks the route from the
 * result's role, loading child or student data first for parent and student accounts.
 */
package com.elnobex.parent.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.LoginResult
import com.elnobex.parent.ui.ParentViewModel
import kotlinx.coroutines.launch

/**
 * The screen changes routes only through these two callbacks. onNavigate receives plain route
 * strings such as "dashboard" or "unsupported/<role>", and onNavigateToServerSettings is wired
 * only to the bottom text button.
 */
@Composable
fun LoginScreen(
    viewModel: ParentViewModel,
    onNavigateToServerSettings: () -> Unit,
    onNavigate: (route: String) -> Unit,
) {
    // Form fields and status are held with remember, not rememberSaveable, so they survive
    // recomposition but reset when the screen leaves composition or the activity is recreated.
    var loginId by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var errorText by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Read once each time the screen enters composition, so the label at the bottom does not
    // update while this screen stays composed.
    val currentServerUrl = remember { viewModel.currentServerUrl() }

    // Keyed on Unit, so it runs once per entry into composition. A null session returns early and
    // leaves the form idle, with no spinner and no error.
    LaunchedEffect(Unit) {
        val resume = viewModel.resumeSession() ?: return@LaunchedEffect
        isLoading = true
        // A resumed session goes through the same role routing as a manual login. If loading
        // fails, the user stays on the form and sees the returned message.
        val error = openAuthenticatedScreen(onNavigate, viewModel, resume)
        errorText = error
        isLoading = false
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    listOf(Color(0xFF0F1720), Color(0xFF142B30), Color(0xFF113F3B)),
                ),
            )
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                Column(modifier = Modifier.padding(34.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(54.dp)
                                .background(Color(0xFF23C7B7), RoundedCornerShape(16.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("ON", color = Color(0xFF073D38), fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text("EDU STUDY ON", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                            Text("에듀스터디온 학원 통합관리", color = Color(0xFF74848C), fontSize = 13.sp)
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                    Text("아이디", color = Color(0xFF60717A), fontSize = 13.sp)
                    OutlinedTextField(
                        value = loginId,
                        onValueChange = { loginId = it },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        placeholder = { Text("아이디 입력") },
                        singleLine = true,
                    )
                    Spacer(Modifier.height(14.dp))
                    Text("비밀번호", color = Color(0xFF60717A), fontSize = 13.sp)
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    // Shown only while non-null. Each new login attempt clears it before calling
                    // the server.
                    errorText?.let {
                        Text(it, modifier = Modifier.padding(top = 10.dp), color = Color(0xFFA53E3E), fontSize = 12.sp)
                    }
                    // enabled is tied to isLoading, so a second tap cannot start a parallel login.
                    // The click runs in the remembered scope, which is cancelled when the screen
                    // leaves composition.
                    Button(
                        onClick = {
                            scope.launch {
                                isLoading = true
                                errorText = null
                                // Credentials are passed exactly as typed. This screen does not
                                // trim them or check for empty values.
                                val result = viewModel.login(loginId, password)
                                // On success, the error becomes whatever routing returns: null
                                // after navigating, or a load-failure message. On failure, the
                                // server's message is used, or the fixed fallback when it is null.
                                errorText = if (result.ok) {
                                    openAuthenticatedScreen(onNavigate, viewModel, result)
                                } else {
                                    result.message ?: "로그인에 실패했습니다."
                                }
                                // Cleared after either branch so the button works again whenever
                                // the user remains on this screen.
                                isLoading = false
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 18.dp).height(50.dp),
                        enabled = !isLoading,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF23C7B7),
                            contentColor = Color(0xFF073F39),
                        ),
                    ) {
                        // The progress indicator replaces the label for the whole time isLoading
                        // is true, including during session resume.
                        if (isLoading) {
                            CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
                        } else {
                            Text("로그인하여 시작하기")
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp)
                            .background(Color(0xFFF2F8F7), RoundedCornerShape(12.dp))
                            .padding(12.dp),
                    ) {
                        Column {
                            Text(
                                "서버에 등록된 학부모·학생·교사·원장 계정으로 로그인하세요.",
                                color = Color(0xFF4D646D),
                                fontSize = 12.sp,
                            )
                            Text(
                                "아이디·비밀번호는 원장님(관리자)께 발급받으세요.",
                                color = Color(0xFF8A9AA1),
                                fontSize = 11.sp,
                            )
                        }
                    }
                }
            }
            // The URL shown is the value captured when the screen was composed, not a live read.
            TextButton(
                onClick = onNavigateToServerSettings,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            ) {
                Text(
                    text = "⚙ 서버 설정  ·  현재: $currentServerUrl",
                    color = Color(0xFFBFEFE9),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

// Navigates to the home screen for the account's role; returns an error message, or null on success.
private suspend fun openAuthenticatedScreen(
    onNavigate: (route: String) -> Unit,
    viewModel: ParentViewModel,
    resume: LoginResult,
): String? {
    // Roles are matched as exact strings. TEACHER and ADMIN navigate at once. A null or unknown
    // role falls to the else branch. For example, "GUEST" gives "unsupported/GUEST", and null
    // gives "unsupported/".
    return when (resume.role) {
        "PARENT" -> {
            // Parents need their child list before routing, because the number of children decides
            // the destination.
            val loaded = viewModel.loadChildren()
            // A failed load returns its message, or a fixed fallback, and skips navigation,
            // leaving the caller to show the text.
            if (!loaded.ok) loaded.message ?: "자녀 정보를 불러오지 못했습니다."
            else {
                // The child count read after a successful load picks the route. For example, 0
                // gives childrenPending, 1 gives dashboard, and 3 gives childSelection.
                when {
                    viewModel.children.value.isEmpty() -> {
                        onNavigate("childrenPending")
                        null
                    }
                    viewModel.children.value.size == 1 -> { onNavigate("dashboard"); null }
                    else -> { onNavigate("childSelection"); null }
                }
            }
        }
        "STUDENT" -> {
            // Students load their own record first. On failure the message is returned without
            // navigating, the same as the parent branch.
            val loaded = viewModel.loadSelfAsStudent()
            if (!loaded.ok) loaded.message ?: "학생 정보를 불러오지 못했습니다."
            else { onNavigate("dashboard"); null }
        }
        "TEACHER" -> { onNavigate("teacherHome"); null }
        "ADMIN" -> { onNavigate("adminHome"); null }
        else -> { onNavigate("unsupported/${resume.role ?: ""}"); null }
    }
}
