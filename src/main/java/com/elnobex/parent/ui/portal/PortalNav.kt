package com.elnobex.parent.ui.portal

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/* ============================================================
 * 네비게이션 상태 — back stack + 화면별 스크롤 위치 보존
 * ============================================================ */

class PortalNav(private val homeKey: String, start: String) {
  /** [0]은 항상 메뉴 화면. 뒤로 = 한 칸 pop, 자식이 0개면 홈으로.
   *  홈 메뉴 화면에서는 pop()이 false를 반환한다. */
  val stack: SnapshotStateList<PortalPage> = mutableStateListOf(PortalPage(start))
  val scrolls = mutableMapOf<PortalPage, Int>() // 돌아왔을 때 스크롤 이어줌

  /**
   * go() refills the stack right after clearing it, so it is never empty and last() or first()
   * cannot throw.
   */
  val current: PortalPage get() = stack.last()
  val menuKey: String get() = stack.first().key

  fun go(key: String) { // 메뉴 이동 — 스택 초기화
    scrolls.clear()
    stack.clear()
    stack.add(PortalPage(key))
  }

  fun push(page: PortalPage) { stack.add(page) } // 하위 화면 진입

  /** true면 이전 화면 또는 홈으로 이동(화면이 바뀜), false면 홈 루트라 더 돌아갈 곳이 없음 */
  fun pop(): Boolean = when {
    // Forget the departing page's scroll so a later visit starts at the top; stack[0] is never
    // removed here.
    stack.size > 1 -> { scrolls.remove(current); stack.removeAt(stack.lastIndex); true }
    current.key != homeKey -> { go(homeKey); true } // 홈이 아닌 메뉴 화면에서 뒤로 → 홈
    else -> false
  }

  /**
   * Same conditions as pop(): true exactly when pop() would change the screen.
   */
  val canGoBack: Boolean get() = stack.size > 1 || current.key != homeKey
}
