/*
 * Holds a fixed list of portal menus for each role, as pairs of a key and a display label. The
 * same key can appear under several roles with different labels, such as "dashboard" and
 * "consult", so code that switches on a key gets one case for all roles.
 */
package com.elnobex.parent.ui.portal

/* 역할별 포털 메뉴 (key, 표시 이름) */
data class PortalMenu(val key: String, val label: String)

object PortalMenus {
  val STUDENT = listOf(
    PortalMenu("dashboard", "홈"),
    PortalMenu("subjects", "과목별 관리"),
    PortalMenu("reports", "주간·월간 리포트"),
    PortalMenu("scores", "성적"),
    PortalMenu("attendance", "출결·과제"),
    PortalMenu("consult", "상담·리포트"),
  )

  val PARENT = listOf(
    PortalMenu("dashboard", "자녀 리포트"),
    PortalMenu("monthly", "월간 분석"),
    PortalMenu("subjects", "과목별 분석"),
    PortalMenu("scores", "성적 변화"),
    PortalMenu("consult", "상담·지도계획"),
    PortalMenu("ai", "AI 리포트"),
  )

  /**
   * Four entries; the teacher's "consult" key is labelled as quick entry, not consultation.
   */
  val TEACHER = listOf(
    PortalMenu("dashboard", "교사 홈"),
    PortalMenu("students", "내 학생"),
    PortalMenu("risk", "관리 필요 학생"),
    PortalMenu("consult", "간편 입력"),
    PortalMenu("scores", "성적 입력"),
  )

  /**
   * Shares the "students" and "risk" keys with TEACHER under different labels.
   */
  val ADMIN = listOf(
    PortalMenu("dashboard", "원장 대시보드"),
    PortalMenu("students", "학생 360°"),
    PortalMenu("risk", "위험학생"),
    PortalMenu("teachers", "선생님 관리"),
    PortalMenu("scores", "성적분석"),
    PortalMenu("consult", "상담현황"),
  )
}
