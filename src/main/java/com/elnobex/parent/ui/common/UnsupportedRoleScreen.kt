/*
 * Shows a centered notice when someone signs in with a role this app has no native screen for. The
 * notice names the role through roleLabel and offers a button that returns control to the caller
 * through onBackToLogin. The screen holds no state, so the caller handles any navigation.
 */
package com.elnobex.parent.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Maps known role codes to Korean display labels. Any other code falls through unchanged, so an
 * input of "PARENT" would be shown as "PARENT".
 */
private fun roleLabel(role: String): String = when (role) {
    "STUDENT" -> "학생"
    "TEACHER" -> "선생님"
    "ADMIN" -> "원장/관리자"
    else -> role
}

/**
 * 학부모가 아닌 역할(학생/선생님/원장) 로그인 시 보여주는 안내 화면.
 * 해당 역할별 네이티브 화면은 별도 개발이 필요합니다.
 */
@Composable
fun UnsupportedRoleScreen(role: String, onBackToLogin: () -> Unit) {
    // Filling the whole screen and centering vertically keeps the three children stacked in the
    // middle, inset 32dp on every side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "${roleLabel(role)} 화면은 아직 준비 중입니다",
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp
        )
        Text(
            "이 앱은 학부모 전용으로 만들어졌습니다. " +
            "학생·선생님·원장용 네이티브 화면은 별도 개발이 필요합니다.",
            color = Color(0xFF7B8B92),
            fontSize = 13.sp,
            modifier = Modifier.padding(top = 12.dp)
        )
        // The button only forwards the click to onBackToLogin.
        Button(
            onClick = onBackToLogin,
            modifier = Modifier.padding(top = 20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF23C7B7),
                contentColor = Color(0xFF073F39)
            )
        ) { Text("다시 로그인") }
    }
}
