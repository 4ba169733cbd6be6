/*
 * Hosts four ViewModels in the activity and renders a Compose navigation graph whose route objects
 * receive them. On startup, onCreate migrates the stored base URL and reconciles the saved session
 * before any UI is set. ElnoBexAppRoot collects forced-logout events for as long as it stays
 * composed, asks for confirmation when back is pressed at the back-stack root, and always starts
 * at "login". fullLogout clears the parent, teacher, lesson-post and admin state in sequence
 * before its callback runs, and RequireStudent holds content back until a child id is selected.
 */
package com.elnobex.parent

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.SessionManager
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import com.elnobex.parent.ui.theme.BrandBg
import com.elnobex.parent.ui.theme.BrandDanger
import com.elnobex.parent.ui.theme.BrandInk
import com.elnobex.parent.ui.theme.BrandMuted
import com.elnobex.parent.ui.theme.ElnoBexTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 루트 Activity. 부모용 / 교사용 / 수업 글 / 관리자 ViewModel을 여기서 보유하고 [ElnoBexAppRoot]에 내려준다.
 */
class MainActivity : ComponentActivity() {

    /**
     * The viewModels() delegate scopes each instance to this activity, so it survives
     * configuration changes and every route receives the same instance.
     */
    private val parentViewModel: ParentViewModel by viewModels()
    private val teacherViewModel: TeacherViewModel by viewModels()
    private val lessonPostViewModel: LessonPostViewModel by viewModels()
    private val adminViewModel: AdminViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both startup calls return before setContent, so the first composition happens only after
        // the base URL and session have been adjusted.
        ApiConfig.migrateLegacyBaseUrl(this)
        // 마이그레이션 직후, 저장된 세션을 현재 base URL과 맞춘다.
        NetworkModule.reconcileSessionWithBaseUrl(this)
        setContent {
            ElnoBexTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = BrandBg) {
                    // The root composable creates no ViewModels of its own and works only with the
                    // instances passed in here.
                    ElnoBexAppRoot(parentViewModel, teacherViewModel, lessonPostViewModel, adminViewModel)
                }
            }
        }
    }
}

@Composable
fun ElnoBexAppRoot(
    viewModel: ParentViewModel,
    teacherViewModel: TeacherViewModel,
    lessonPostViewModel: LessonPostViewModel,
    adminViewModel: AdminViewModel
) {
    // The remembered controller is shared by NavHost, the back handler check and every route
    // object below.
    val navController      = rememberNavController()
    val role               by viewModel.viewerRole.collectAsStateWithLifecycle()
    val context            = LocalContext.current
    val scope              = rememberCoroutineScope()

    // This single callback goes to both the dashboard and the admin portal routes, so both share
    // one logout path.
    val logoutToLogin: () -> Unit =
        FullLogoutAction(scope, viewModel, teacherViewModel, lessonPostViewModel, adminViewModel, navController)
    // 강제 로그아웃 이벤트 수신 시 모든 세션을 정리한 뒤 로그인 화면으로 이동
    LaunchedEffect(Unit) {
        // Keyed on Unit, collection starts once when composition begins and is cancelled when it
        // leaves, so recomposition never registers a second collector.
        SessionManager.forceLogoutEvents.collect(
            LogoutCollector(viewModel, teacherViewModel, lessonPostViewModel, adminViewModel, navController)
        )
    }

    // 백스택 루트 화면에서 시스템 뒤로가기 시 종료 확인 다이얼로그 표시
    val currentEntry = navController.currentBackStackEntryAsState().value
    // Only the current entry is observed; previousBackStackEntry is read as a plain value during
    // that recomposition. Right after launch, "login" is the only entry, so this is true.
    val isAtRoot = currentEntry != null && navController.previousBackStackEntry == null
    // A remembered mutableStateOf keeps the flag across recompositions but not across
    // configuration changes.
    val showExitDialog = remember { mutableStateOf(false) }
    // When disabled, the system back press goes to the NavController and pops the stack as usual.
    BackHandler(enabled = isAtRoot) { showExitDialog.value = true }
    if (showExitDialog.value) {
        // The safe cast yields null when the context is not an Activity, and that null is passed
        // unchanged to ExitAppAction.
        val activity = context as? Activity
        AlertDialog(
            onDismissRequest = DismissExitDialog(showExitDialog),
            containerColor = Color.White,
            title = { Text("ElnoBex 종료", color = BrandInk) },
            text  = { Text("앱을 종료하시겠습니까?", color = BrandMuted) },
            confirmButton = { TextButton(onClick = ExitAppAction(activity, showExitDialog)) { Text("종료", color = BrandDanger) } },
            dismissButton = { TextButton(onClick = DismissExitDialog(showExitDialog)) { Text("취소", color = BrandMuted) } },
        )
    }

    // ── 항상 NavHost 렌더 — startDestination으로 초기 화면 결정 ──────────────
    NavHost(navController, startDestination = "login") {

        // Each route object is invoked with the composable scope as receiver and the current
        // back-stack entry.
        composable("login") {
            LoginRoute(viewModel, navController)(this, it)
        }

        composable("serverSettings") {
            ServerSettingsRoute(viewModel, navController)(this, it)
        }

        // ── 자녀 대기 화면 ───────────────────────────────────────────────
        composable("childrenPending") {
            ChildrenPendingRoute(navController, scope, viewModel, teacherViewModel, lessonPostViewModel, adminViewModel)(this, it)
        }

        // ── 자녀 선택 화면 ───────────────────────────────────────────────
        composable("childSelection") {
            ChildSelectionRoute(viewModel, navController)(this, it)
        }

        // ── 미지원 역할 ────────────────────────────────────────────────────
        composable("unsupported/{role}") { backStack ->
            UnsupportedRoleRoute(navController, scope, viewModel, teacherViewModel, lessonPostViewModel, adminViewModel)(this, backStack)
        }

        // ── 대시보드 화면 ──────────────────────────────────────────────────
        composable("dashboard") {
            StudentRouteContent(viewModel, logoutToLogin, navController)(this, it)
        }

        // ── 선생님 화면 ────────────────────────────────────────────────────
        composable("teacherHome") {
            TeacherRouteContent(teacherViewModel, navController, scope, viewModel, lessonPostViewModel, adminViewModel)(this, it)
        }
        // Only the teacher ViewModel is passed, and the {studentId} argument arrives through
        // backStack.
        composable("teacherStudentRecord/{studentId}") { backStack ->
            TeacherStudentRecordRouteContent(teacherViewModel)(this, backStack)
        }

        // ── 일괄 수업 일지 화면 ──────────────────────────────────────────
        composable("teacherBatchLesson") {
            // This route receives both the lesson-post and teacher ViewModels.
            TeacherLessonPostRouteContent(lessonPostViewModel, teacherViewModel, navController)(this, it)
        }

        // ── 관리자 화면 ──────────────────────────────────────────────────────
        composable("adminHome") {
            // The admin portal gets the shared logout callback and the parent ViewModel in
            // addition to its own.
            AdminPortalRoute(adminViewModel, logoutToLogin, navController, viewModel)(this, it)
        }
        // Gets only the admin ViewModel, with no navigation or logout access.
        composable("adminMaster") {
            AdminMasterRoute(adminViewModel)(this, it)
        }
        // Gets only the admin ViewModel, with no navigation or logout access.
        composable("adminAccounts") {
            AdminAccountsRoute(adminViewModel)(this, it)
        }
    }
}

// 부모 로그아웃 후 선생님/수업/관리자 세션을 순서대로 정리하고 onDone 호출
internal fun fullLogout(
    scope: CoroutineScope,
    viewModel: ParentViewModel,
    teacherViewModel: TeacherViewModel,
    lessonPostViewModel: LessonPostViewModel,
    adminViewModel: AdminViewModel,
    onDone: () -> Unit
) {
    // Steps run one after another in this coroutine, so onDone sees every session already
    // cleared. The scope belongs to the calling composable, so leaving composition cancels the
    // sequence before onDone.
    scope.launch {
        // If any step throws, the later clears and onDone are skipped, because they run in order
        // within one coroutine.
        viewModel.logout()
        teacherViewModel.clearSession()
        lessonPostViewModel.clearSession()
        adminViewModel.clearSession()
        // This is reached only after all four clears have returned.
        onDone()
    }
}

// 선택된 자녀가 없으면 로딩 표시, 있으면 content에 자녀 ID 전달
@Composable
fun RequireStudent(viewModel: ParentViewModel, content: @Composable (String) -> Unit) {
    // With the lifecycle-aware collector, collection pauses while the lifecycle is below STARTED.
    val selectedChildId by viewModel.selectedChildId.collectAsStateWithLifecycle()
    val childId = selectedChildId
    // While no child is selected the spinner stays up indefinitely, and content is never called
    // with null.
    if (childId == null) {
        androidx.compose.foundation.layout.Box(
            Modifier.fillMaxSize(),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) { androidx.compose.material3.CircularProgressIndicator() }
    } else {
        // Copying the value into the local childId first lets it smart-cast to a non-null String
        // here.
        content(childId)
    }
}
