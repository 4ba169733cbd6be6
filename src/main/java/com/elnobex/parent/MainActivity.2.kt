package com.elnobex.parent

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.elnobex.parent.network.SessionManager
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.launch

@Composable
fun ElnoBexAppRoot(
    viewModel: ParentViewModel,
    teacherViewModel: TeacherViewModel,
    lessonPostViewModel: LessonPostViewModel,
    adminViewModel: AdminViewModel
) {
    val navController      = rememberNavController()
    val role               by viewModel.viewerRole.collectAsStateWithLifecycle()
    val context            = LocalContext.current
    val scope              = rememberCoroutineScope()

    // 부모 로그아웃 후 선생님/수업/관리자 세션을 순서대로 정리하고 onDone 호출
    fun fullLogout(onDone: () -> Unit) {
        // Steps run one after another in this coroutine, so onDone sees every session already
        // cleared. The scope belongs to this composable, so leaving composition cancels the
        // sequence before onDone.
        scope.launch {
            viewModel.logout()
            teacherViewModel.clearSession()
            lessonPostViewModel.clearSession()
            adminViewModel.clearSession()
            onDone()
        }
    }

    val logoutToLogin: () -> Unit = {
        fullLogout {
            navController.navigate("login") {
                // Removing the whole graph inclusively leaves login as the only entry, so back
                // cannot return to a signed-in screen and the exit dialog applies there.
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }
    // 강제 로그아웃 이벤트 수신 시 모든 세션을 정리한 뒤 로그인 화면으로 이동
    LaunchedEffect(Unit) {
        // Collected once for the life of this composable. Each event repeats the full cleanup and
        // navigation, so a second event simply lands on login again.
        SessionManager.forceLogoutEvents.collect {
            viewModel.logout()
            teacherViewModel.clearSession()
            lessonPostViewModel.clearSession()
            adminViewModel.clearSession()
            navController.navigate("login") {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }

    // 백스택 루트 화면에서 시스템 뒤로가기 시 종료 확인 다이얼로그 표시
    val currentEntry = navController.currentBackStackEntryAsState().value
    // Reading currentEntry as state makes this recompose on every navigation, so
    // previousBackStackEntry is re-checked. It is null only when one entry is on the stack.
    val isAtRoot = currentEntry != null && navController.previousBackStackEntry == null
    // Plain remember, so an open dialog does not survive activity recreation.
    var showExitDialog by remember { mutableStateOf(false) }
    // When disabled, back falls through to the NavHost, which pops the stack.
    BackHandler(enabled = isAtRoot) { showExitDialog = true }
    if (showExitDialog) {
        // If the context is not an Activity, confirming only closes the dialog.
        val activity = context as? Activity
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            containerColor = Color.White,
            title = { Text("ElnoBex 종료", color = OnSurface) },
            text  = { Text("앱을 종료하시겠습니까?", color = OnSurfaceV) },
            confirmButton = { TextButton(onClick = { showExitDialog = false; activity?.finish() }) { Text("종료", color = Error) } },
            dismissButton = { TextButton(onClick = { showExitDialog = false }) { Text("취소", color = OnSurfaceV) } },
        )
    }

    // ── 항상 NavHost 렌더 — startDestination으로 초기 화면 결정 ──────────────
    NavHost(navController, startDestination = "login") {

        composable("login") {
            loginScreen(viewModel, navController)
        }

        composable("serverSettings") {
            serverSettingsScreen(viewModel, navController)
        }

        // ── 자녀 대기 화면 ───────────────────────────────────────────────
        composable("childrenPending") {
            childrenPendingScreen(navController, scope, viewModel, teacherViewModel, lessonPostViewModel, adminViewModel)
        }

        // ── 자녀 선택 화면 ───────────────────────────────────────────────
        composable("childSelection") {
            childSelectionScreen(viewModel, navController)
        }

        // ── 미지원 역할 ────────────────────────────────────────────────────
        composable("unsupported/{role}") { backStack ->
            unsupportedScreen(navController, scope, viewModel, teacherViewModel, lessonPostViewModel, adminViewModel)
        }

        // ── 대시보드 화면 ──────────────────────────────────────────────────
        composable("dashboard") {
            dashboardScreen(viewModel, logoutToLogin, navController)
        }

        // ── 선생님 화면 ────────────────────────────────────────────────────
        composable("teacherHome") {
            teacherHomeScreen(teacherViewModel, navController, scope, viewModel, lessonPostViewModel, adminViewModel)
        }
        composable("teacherStudentRecord/{studentId}") { backStack ->
            teacherStudentRecordScreen(teacherViewModel)
        }

        // ── 일괄 수업 일지 화면 ──────────────────────────────────────────
        composable("teacherBatchLesson") {
            teacherBatchLessonScreen(lessonPostViewModel, teacherViewModel, navController)
        }

        // ── 관리자 화면 ──────────────────────────────────────────────────────
        composable("adminHome") {
            adminHomeScreen(adminViewModel, logoutToLogin, navController, viewModel)
        }
        composable("adminMaster") {
            adminMasterScreen(adminViewModel)
        }
        composable("adminAccounts") {
            adminAccountsScreen(adminViewModel)
        }
    }
}

// 선택된 자녀가 없으면 로딩 표시, 있으면 content에 자녀 ID 전달
@Composable
fun RequireStudent(viewModel: ParentViewModel, content: @Composable (String) -> Unit) {
    val selectedChildId by viewModel.selectedChildId.collectAsStateWithLifecycle()
    // Copied to a local so the null check smart-casts; a delegated property cannot be smart-cast.
    val childId = selectedChildId
    if (childId == null) {
        androidx.compose.foundation.layout.Box(
            Modifier.fillMaxSize(),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) { androidx.compose.material3.CircularProgressIndicator() }
    } else {
        // Recomposes with the new ID whenever the selection changes; a return to null shows the
        // spinner again.
        content(childId)
    }
}
