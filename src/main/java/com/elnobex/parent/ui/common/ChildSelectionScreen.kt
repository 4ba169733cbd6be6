package com.elnobex.parent.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.SelectChildAction
import com.elnobex.parent.ui.ParentViewModel

/**
 * 자녀가 둘 이상인 학부모 계정의 자녀 선택 화면. 자녀를 누르면 선택 후 onEnter로 넘어간다.
 */
@Composable
fun ChildSelectionScreen(viewModel: ParentViewModel, onEnter: () -> Unit) {
    val children by viewModel.children.collectAsStateWithLifecycle()
    val selectChild = SelectChildAction(viewModel)
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("자녀를 선택하세요", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        children.forEach { child ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color.White, RoundedCornerShape(14.dp))
                    .clickable { selectChild(child.id); onEnter() }
                    .padding(16.dp),
            ) {
                Text("${child.name} · ${child.grade}", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(child.school, color = Color(0xFF7B8B92), fontSize = 13.sp)
            }
        }
    }
}
