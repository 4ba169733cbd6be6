/*
 * Shows a centered full-screen notice for an account with no linked children yet, plus a button
 * that passes control back through onLogout; it keeps no state, so the caller decides when it
 * appears and what logout does.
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

@Composable
fun ChildrenPendingScreen(onLogout: () -> Unit) {
    // Centered arrangement and alignment stack the heading, explanation and button in the middle
    // of the screen, inside 32dp padding on every side.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("연결된 자녀가 아직 없습니다", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(
            "학원에서 이 계정에 자녀 정보를 등록하면 자동으로 표시됩니다. " +
                "등록이 필요하면 학원에 문의해 주세요.",
            modifier = Modifier.padding(top = 12.dp),
            color = Color(0xFF7B8B92),
            fontSize = 13.sp,
        )
        // Container and content colors override the theme for this button only, and a tap calls
        // onLogout directly with no confirmation.
        Button(
            onClick = onLogout,
            modifier = Modifier.padding(top = 20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF23C7B7),
                contentColor = Color(0xFF073F39),
            ),
        ) { Text("로그아웃") }
    }
}
