/*
 * Renders the director's portal. It starts loading all data once and collects the view model's
 * risk rows, profiles, teachers, classes and home state. The current navigation key picks the
 * header title and then the page drawn inside the shared scaffold. Dashboard counts work per
 * student: risk rows are grouped by studentId and each student's highest riskScore is used, so a
 * student with several rows counts once. Several child sections receive the collected State
 * objects rather than their values, and the timetable page turns teacher ids into names for a full
 * table plus one card per teacher.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.KpiGrid

/**
 * 원장 포털.
 *
 * 대시보드 · 학생 360° · 성적분석 · 위험학생 · 선생님 관리 · 시간표 · 상담현황 화면.
 */
@Composable
fun AdminPortal(
    viewModel: AdminViewModel,
    onOpenMaster: () -> Unit,
    onOpenAccounts: () -> Unit,
    onOpenStudent: (StudentProfileDto) -> Unit,
    onLogout: () -> Unit,
) {
    // The current menu key drives both the header title and the body branch, so both `when` blocks
    // must use the same key strings.
    val nav = rememberPortalNav()
    // The State objects are kept unwrapped because several child contents take State parameters;
    // the delegated values below read the same states.
    val riskState = viewModel.riskStudents.collectAsStateWithLifecycle()
    val profilesState = viewModel.profiles.collectAsStateWithLifecycle()
    val teachersState = viewModel.teachers.collectAsStateWithLifecycle()
    val classesState = viewModel.classes.collectAsStateWithLifecycle()
    val riskStudents by riskState
    val profiles by profilesState
    val teachers by teachersState
    val classes by classesState
    val homeState by viewModel.homeState.collectAsStateWithLifecycle()

    // Keyed on Unit, so loadAll runs once when the portal enters composition, not on recomposition
    // or when the menu changes.
    LaunchedEffect(Unit) { viewModel.loadAll() }

    // Any key not listed, including "dashboard", falls to the else branch and gets the
    // command-center header.
    val (title, subtitle) = when (nav.current.key) {
        "teachers" -> "선생님 관리" to "성적·상담·후속조치 기준"
        "scores" -> "성적분석" to "이전·최근 시험 자동 비교"
        "risk" -> "위험학생 관리" to "AI 관리지수 0~100"
        "timetable" -> "선생님별 수업 시간표·교실" to "반별 일정 통합관리"
        "consult" -> "상담현황" to "상담 누락과 위험 키워드 자동감지"
        "students" -> "학생 360°" to "성적·출결·상담·과제를 학생 기준으로 통합"
        else -> "원장 AI COMMAND CENTER" to "오늘 학원에서 먼저 챙겨야 할 일을 보여줍니다"
    }

    // 표의 행 번호로 해당 학생 프로필을 찾아 연다
    val openRow: (Int, List<RiskStudentDto>) -> Unit = { idx, list ->
        val s = profiles.firstOrNull { it.id == list[idx].studentId }
        if (s != null) onOpenStudent(s)
    }

    PortalScaffold(
        nav = nav,
        menus = PortalMenus.ADMIN,
        title = title,
        subtitle = subtitle,
        userLabel = "원장",
        onLogout = onLogout,
    ) { innerPadding ->
        Column(
            modifier = innerPadding
                .fillMaxSize()
                .verticalScroll(rememberPageScroll(nav))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // 로딩/에러 스트립
            homeState.errorMessage?.let { msg ->
                Text(
                    text = "⚠ $msg",
                    color = Color(0xFFA53E3E),
                    fontSize = 13.sp,
                )
            }
            // The loading line shows only while submitting with no risk rows yet, so a reload over
            // existing rows shows the old rows without the message.
            if (homeState.isSubmitting && riskStudents.isEmpty()) {
                Text(text = "불러오는 중입니다...", color = InkMuted, fontSize = 13.sp)
            }

            // 파생 데이터
            val studentRows = riskStudents.groupBy { it.studentId }
            // groupBy never yields an empty list, so maxOf cannot throw here. Example: one student
            // with rows scored 62 and 35 maps to 62 and is counted in high only.
            val byStudentScore = studentRows.mapValues { (_, rs) -> rs.maxOf { it.riskScore } }
            val high = byStudentScore.values.count { it >= 50 }
            // The range is inclusive, so 30 and 49 count as mid; students below 30 are counted in
            // neither bucket.
            val mid = byStudentScore.values.count { it in 30..49 }
            // A student counts once if any of their rows has reached the consult cycle; a null
            // elapsed value is treated as 0 days.
            val consultNeeded =
                studentRows.values.count { rs -> rs.any { (it.consultDaysElapsed ?: 0) >= InsightRules.CONSULT_CYCLE_DAYS } }

            // There is no else branch, so an unknown key renders only the error and loading strip
            // above.
            when (nav.current.key) {
                "dashboard" -> {
                    KpiGrid(
                        items = listOf(
                            profiles.size.toString() to "재원생",
                            high.toString() to "🔴 집중관리",
                            mid.toString() to "🟡 관찰관리",
                            consultNeeded.toString() to "📞 상담 필요",
                        ),
                    )
                    PCard {
                        HighRiskContent(high, profilesState, onOpenStudent, riskState)
                    }
                    // top is taken from raw rows, not per student, so one student with two rows
                    // scored 50 or more can fill two of the three briefing lines.
                    val top = riskStudents.filter { it.riskScore >= 50 }
                        .sortedByDescending { it.riskScore }.take(3)
                    AiBox(
                        "AI 원장 브리핑",
                        listOf("성적 급락과 상담 지연이 동시에 발생한 학생을 우선 확인하세요."),
                        null,
                        when {
                            // With no high rows, the briefing shows a single "none" line instead
                            // of an empty list.
                            top.isEmpty() -> listOf("현재 집중관리(관리지수 50 이상) 학생이 없습니다.")
                            else -> top.map { rs ->
                                val subj = rs.subject?.let { "($it)" }.orEmpty()
                                "${rs.name}$subj: ${rs.score1 ?: "-"}→${rs.score2 ?: "-"}, 상담 ${rs.consultDaysElapsed ?: 0}일 경과"
                            }
                        },
                    )
                    PCard { AdminMasterSettingsContent(onOpenMaster) }
                    PCard { AdminTimetableContent(nav) }
                    PCard { AdminAccountsContent(onOpenAccounts) }
                }
                "teachers" -> PCard {
                    TeacherStatsContent(riskState, classesState, teachersState)
                }
                "scores" -> PCard {
                    // openRow indexes into whatever list the child passes, so the index must come
                    // from that same list; a row whose studentId has no loaded profile opens
                    // nothing.
                    ManagerRiskAttentionContent(openRow, riskState)
                }
                "risk" -> {
                    PCard {
                        ManagerRiskTableContent(
                            rows = riskState,
                            profiles = profilesState,
                            onOpenStudent = onOpenStudent,
                        )
                    }
                    // The thresholds stated here match the 50 and 30..49 cutoffs used for the
                    // dashboard counts.
                    Notice("관리지수(0~100)는 서버가 성적 변화·상담 경과·결석을 반영해 계산합니다. 50 이상 🔴 집중관리, 30~49 🟡 관찰관리.")
                }
                "timetable" -> {
                    // With duplicate teacher ids, associate keeps the last name.
                    val tnames = teachers.associate { it.id to it.name }
                    Timetable(classes = classes, teacherNames = tnames)
                }
                "consult" -> PCard {
                    ConsultStatusContent(
                        rows = riskState,
                        onOpenStudent = onOpenStudent,
                        profiles = profilesState,
                    )
                }
                "students" -> PCard {
                    RiskStudentsContent(riskState, openRow)
                }
            }
        }
    }
}

/**
 * Negating riskScore gives descending order, and ties fall back to name ascending. Example:
 * (A,70), (B,70), (C,80) sorts to C, A, B.
 */
internal fun sortedRows(rows: List<RiskStudentDto>): List<RiskStudentDto> =
    rows.sortedWith(compareBy<RiskStudentDto>({ -it.riskScore }, { it.name }))

@Composable
private fun Timetable(
    classes: List<ClassInfoDto>,
    teacherNames: Map<String, String>,
) {
    // A null teacherId, or an id missing from the map, shows "-".
    val teacherName: (ClassInfoDto) -> String = { cls ->
        cls.teacherId?.let { teacherNames[it] } ?: "-"
    }
    PCard {
        SectionTitle("전체 수업 시간표", "${classes.size.toString()}개 반", BadgeTone.BLUE)
        PortalTable(
            headers = listOf("선생님", "반", "과목", "요일", "시간", "교실"),
            rows = classes.map { cls ->
                listOf(
                    cell(teacherName(cls), bold = true),
                    cell(cls.name),
                    cell(cls.subject),
                    cell(cls.days?.takeIf { it.isNotBlank() } ?: "-"),
                    cell(cls.time?.takeIf { it.isNotBlank() } ?: "-"),
                    cell(cls.room?.takeIf { it.isNotBlank() } ?: "-"),
                )
            },
            baseWidths = listOf(80.dp, 90.dp, 50.dp, 70.dp, 90.dp, 60.dp),
            emptyText = "등록된 반이 없습니다.",
        )
    }
    // Groups are keyed by teacher name, not id, so two teachers with the same name share one card.
    // Unassigned or unknown ids collect under "담당 미지정", and groups keep the order in which their
    // first class appears.
    val grouped = classes.groupBy { cls ->
        cls.teacherId?.let { teacherNames[it] } ?: "담당 미지정"
    }
    grouped.forEach { (name, items) ->
        PCard {
            SectionTitle(name, "${items.size.toString()}수업", BadgeTone.GREEN)
            items.forEach { cls ->
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    Text(cls.name, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Null or blank fields are dropped before joining, so no empty separators
                    // appear; if all four are empty, the line is an empty string.
                    val meta = listOf(
                        cls.subject, cls.days, cls.time, cls.room,
                    ).filter { !it.isNullOrBlank() }.joinToString(" · ")
                    Text(meta, fontSize = 12.sp, color = InkMuted)
                }
            }
        }
    }
}
