/*
 * Builds the portal shell in Compose: a saveable page-stack navigator, a scaffold with header,
 * bottom menu bar and content slot, a child picker row, and per-page scroll memory.
 * rememberPortalNav keeps the PortalNav across process death by flattening each stacked page into
 * one string and rebuilding the stack on restore. PortalScaffold and PortalMenuBar read and drive
 * that same nav object: back presses pop it, and menu taps call go. rememberPageScroll reads and
 * writes nav.scrolls keyed by the current page, so it must receive the same nav instance the
 * scaffold uses.
 */
package com.elnobex.parent.ui.portal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.components.LogoutButton
import com.elnobex.parent.ui.theme.BrandBg
import com.elnobex.parent.ui.theme.BrandMint
import com.elnobex.parent.ui.theme.BrandTealDark

/*
 * 포털 셸 — 하단 메뉴 클릭=그 메뉴 트리 클리어, 본문 버튼=스택에 쌓기.
 *
 * - Back(시스템 back): 쌓인 페이지가 있으면 pop → 루트면 OS back.
 * - 보기 페이지 드릴은 [onBackToList]가 넘어오면 상단 헤더에 백버튼을 그린다.
 */

@Composable
fun rememberPortalNav(homeKey: String = "dashboard", start: String = homeKey): PortalNav =
    // 프로세스가 사라져도 보던 페이지 스택을 복원한다.
    rememberSaveable(homeKey, saver = portalNavSaver(homeKey)) { PortalNav(homeKey, start) }

/** 스택 저장 포맷 — 항목=페이지 1개(key/subject/section/arg), 필드 구분자 U+001F. */
private fun portalNavSaver(homeKey: String): Saver<PortalNav, Any> = listSaver<PortalNav, String>(
    save = { nav ->
        nav.stack.map { p ->
            listOf(p.key, p.subject ?: "", p.section ?: "", p.arg ?: "").joinToString("\u001F")
        }
    },
    restore = { saved ->
        val home = PortalNav(homeKey, homeKey).also { it.stack.clear() }
        saved.forEach { s ->
            val p = s.split("\u001F")
            home.stack.add(
                PortalPage(
                    key = p[0],
                    subject = p.getOrNull(1)?.ifBlank { null },
                    section = p.getOrNull(2)?.ifBlank { null },
                    arg = p.getOrNull(3)?.ifBlank { null },
                ),
            )
        }
        if (home.stack.isEmpty()) home.stack.add(PortalPage(homeKey))
        home
    },
)

/**
 * 포털 셸. 상단바 + (topExtra 자식피커 등) + 하단 메뉴바 + 본문.
 * 시스템 back은 쌓인 페이지가 있을 때만 pop으로 가로챈다.
 */
@Composable
fun PortalScaffold(
    nav: PortalNav,
    menus: List<PortalMenu>,
    title: String,
    subtitle: String,
    userLabel: String,
    onLogout: () -> Unit,
    topExtra: (@Composable ColumnScope.() -> Unit)? = null,
    /** 드릴 보기 페이지의 백버튼 동작. null=백버튼 없음(목록 자체). */
    onBackToList: (() -> Unit)? = null,
    content: @Composable (Modifier) -> Unit,
) {
    // The handler is enabled only while canGoBack is true, so at the stack root the system back
    // press falls through to the OS.
    BackHandler(enabled = nav.canGoBack) { nav.pop() }
    // The Scaffold's inner padding is handed to content as a Modifier, so content is not laid out
    // under the top bar or the bottom bar.
    Scaffold(
        topBar = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The back button is drawn only when a callback is passed, which keeps list
                    // pages free of it.
                    if (onBackToList != null) {
                        TextButton(
                            onClick = onBackToList,
                            contentPadding = PaddingValues(horizontal = 4.dp),
                            content = PortalScaffoldSingletons.backToListLabel,
                        )
                    }
                    // weight(1f) gives the title column all the width left over, which pushes the
                    // user column to the trailing edge. maxLines = 1 keeps the header from growing
                    // taller on long titles.
                    Column(Modifier.weight(1f)) {
                        Text(title, fontSize = 21.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        // A blank subtitle drops the second line entirely instead of leaving an
                        // empty row.
                        if (subtitle.isNotBlank()) {
                            Text(subtitle, color = Color(0xFF7B8B92), fontSize = 12.sp, maxLines = 1)
                        }
                    }
                    // The user label is optional, but the logout button is always shown.
                    Column(horizontalAlignment = Alignment.End) {
                        if (userLabel.isNotBlank()) {
                            Text(userLabel, color = Color(0xFF52676F), fontSize = 11.sp, maxLines = 1)
                        }
                        LogoutButton(onLogout)
                    }
                }
                // topExtra runs inside the header Column with its ColumnScope receiver, so it
                // stacks below the title row.
                topExtra?.invoke(this)
            }
        },
        bottomBar = { PortalMenuBar(nav, menus) },
        containerColor = BrandBg,
    ) { padding -> content(Modifier.padding(padding)) }
}

/** 하단 메뉴바. 엄지 범위 조작.
 *  현재 메뉴 재탭=루트면 무시, 드릴 중이면 그 메뉴 루트로; 다른 메뉴 탭=그 메뉴 루트로. */
@Composable
private fun PortalMenuBar(nav: PortalNav, menus: List<PortalMenu>) {
    // navigationBarsPadding comes before the inner padding, so the buttons stay above the system
    // navigation bar. The horizontal scroll keeps a long menu list from squeezing the buttons.
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFF101923))
            .navigationBarsPadding()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Highlighting depends only on nav.menuKey, not on the page currently on top of the stack.
        menus.forEach { m ->
            val selected = nav.menuKey == m.key
            // 선택=브랜드틴트 그라디언트, 미선택=단색
            Box(
                Modifier
                    .background(
                        brush = if (selected) {
                            // The selected menu uses a two-tone tint. The unselected branch passes
                            // one colour twice, so it renders as a flat fill.
                            Brush.horizontalGradient(listOf(Color(0xFF1EBCAB), Color(0xFF2FD6C7)))
                        } else {
                            // 미선택: 양쪽 같은색(그라디언트 효과 없음)
                            Brush.horizontalGradient(listOf(Color(0xFF1A2632), Color(0xFF1A2632)))
                        },
                        shape = RoundedCornerShape(10.dp),
                    )
                    .clickable {
                        // Re-tapping the selected menu with a stack of size 1 does nothing. With a
                        // size of 3, or on any other menu, nav.go is called with that menu's key.
                        if (!selected || nav.stack.size > 1) nav.go(m.key)
                    }
                    .padding(horizontal = 14.dp, vertical = 11.dp),
            ) {
                Text(
                    m.label,
                    color = if (selected) Color(0xFF062F2B) else Color(0xFFDBE7E8),
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                )
            }
        }
    }
}

/** 자식 피커 — 형제 2명+일 때만 노출, 고른 자식 id를 onSelect로 전달(이미 선택된 칩은 무시). */
@Composable
fun ChildSwitcher(children: List<Pair<String, String>>, selectedId: String?, onSelect: (String) -> Unit) {
    // With zero or one child, nothing is drawn at all, so the header stays compact.
    if (children.size <= 1) return
    Row(
        Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each pair is destructured as (id, label); only the id is passed to onSelect.
        children.forEach { (id, label) ->
            val sel = id == selectedId
            // The onClick guard stops a tap on the already-selected chip from calling onSelect.
            FilterChip(
                selected = sel,
                onClick = { if (!sel) onSelect(id) },
                label = {
                    Text(label, fontSize = 12.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal)
                },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = BrandMint,
                    selectedLabelColor = BrandTealDark,
                ),
            )
        }
    }
}

/** 페이지별 스크롤 위치 저장/복원 — 트리 되돌아옴에서 맨 위로 튀는 현상 방지. */
@Composable
fun rememberPageScroll(nav: PortalNav): ScrollState {
    // Both values are remember keys, so either a page change or a depth change creates a fresh
    // ScrollState.
    val current = nav.current
    val depth = nav.stack.size
    // 페이지나 스택 깊이가 바뀌면 새 상태를 만들고,
    // 그 페이지의 저장 위치(없으면 맨 위)에서 시작.
    val state = remember(current, depth) {
        // The starting offset is the position saved for this page, or 0 (the top) if none is
        // saved.
        ScrollState((nav.scrolls[current] ?: 0).toInt())
    }
    // The collector writes every scroll offset into nav.scrolls under the current page. When state
    // or current changes, the old collector is cancelled, so offsets are never saved under the
    // wrong page.
    LaunchedEffect(state, current) {
        snapshotFlow { state.value }
            .collect { v -> nav.scrolls[current] = v }
    }
    // The caller must attach this state to its scrolling container; otherwise the offset stays 0
    // and nothing useful is saved.
    return state
}
