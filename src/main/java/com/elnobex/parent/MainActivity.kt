package com.elnobex.parent

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import com.elnobex.parent.ui.theme.ElnoBexTheme
import com.elnobex.parent.ui.theme.brandBg

/**
 * 루트 Activity. 부모용 / 교사용 / 수업 글 / 관리자 ViewModel을 여기서 보유하고 [ElnoBexAppRoot]에 내려준다.
 */
class MainActivity : ComponentActivity() {

    /**
     * Lazy and activity-scoped: each instance survives configuration changes and is first created
     * inside the composition below, after the base URL migration and session reconcile have run.
     */
    private val parentViewModel: ParentViewModel by viewModels()
    private val teacherViewModel: TeacherViewModel by viewModels()
    private val lessonPostViewModel: LessonPostViewModel by viewModels()
    private val adminViewModel: AdminViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before the session reconcile, because that check compares the stored session
        // against whatever base URL this call leaves in place.
        ApiConfig.migrateLegacyBaseUrl(this)
        // 마이그레이션 직후, 저장된 세션을 현재 base URL과 맞춘다.
        NetworkModule.reconcileSessionWithBaseUrl(this)
        setContent {
            ElnoBexTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = brandBg) {
                    ElnoBexAppRoot(parentViewModel, teacherViewModel, lessonPostViewModel, adminViewModel)
                }
            }
        }
    }
}
