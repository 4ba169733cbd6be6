/*
 * Renders the portal screen for one student, choosing student menus only when viewerRole is
 * exactly "STUDENT" and parent menus otherwise. It collects overview, file and AI briefing flows
 * from ParentViewModel, derives the title, subtitle and user label from the current PortalNav
 * page, and lays them out inside PortalScaffold. Overviews load when the student or menu changes,
 * and the AI briefing for the page's scope is requested once overview data carries a load time.
 * The "section", "reports" and "subjectDetail" pages render directly, while every other page key
 * goes to StudentMenu or ParentMenu. Where no AI briefing exists, the home briefing and consult
 * cards fall back to InsightRules summaries.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.KpiGrid
import com.elnobex.parent.ui.components.SyncStatusBanner

/**
 * 학부모·학생 포털 화면.
 *
 * 계층: 메뉴 → 과목별 종합관리 → 단원 상세. viewerRole 이 STUDENT 면 학생용 메뉴와 문구를,
 * 그 밖에는 학부모용 메뉴를 보여 주고, PARENT 이면서 자녀가 여럿이면 자녀 전환 칩 바를 노출한다.
 */
@Composable
fun StudentFamilyPortal(
    viewModel: ParentViewModel,
    studentId: String,
    viewerRole: String, // PARENT | STUDENT | ADMIN
    children: List<ChildEntity>,
    onSelectChild: (String) -> Unit,
    onLogout: () -> Unit,
    onBackToList: (() -> Unit)?
) {
    // Only the exact string "STUDENT" counts, so both PARENT and ADMIN viewers get the parent
    // menus and parent AI audience.
    val isStudent = viewerRole == "STUDENT"
    val menus = if (isStudent) PortalMenus.STUDENT else PortalMenus.PARENT
    val nav = rememberPortalNav()

    val overviews by viewModel.overviews.collectAsStateWithLifecycle()
    val openingFileId by viewModel.openingFileId.collectAsStateWithLifecycle()
    val fileMessage by viewModel.fileMessage.collectAsStateWithLifecycle()
    // Kept as a State object rather than a delegated value so it can be handed to the aiFor helper
    // and the lookup objects, which read its current value when called.
    val aiBriefings = viewModel.aiBriefings.collectAsStateWithLifecycle()

    // A student with no entry yet gets a default OverviewState, so the rest of the body always has
    // a state to read before loadOverview stores one.
    val overviewState = overviews[studentId] ?: ParentViewModel.OverviewState()
    val child = children.find { it.id == studentId }
    // The name comes from the matching child first, then the signed-in user's name, then the
    // literal "학생".
    val studentName = child?.name ?: viewModel.currentUserName() ?: "학생"
    // For a known child this joins name, school and grade, giving a form like "name · school
    // grade"; without a matching child it is just the resolved name.
    val studentInfo = if (child == null) studentName else "${child.name} · ${child.school} ${child.grade}"

    // Keyed on studentId, so switching children through the chip bar reloads that child's
    // overview.
    LaunchedEffect(studentId) { viewModel.loadOverview(studentId) }
    // 메뉴가 바뀔 때마다 개요를 다시 불러온다.
    LaunchedEffect(nav.menuKey) { viewModel.loadOverview(studentId) }

    // 현재 페이지에 필요한 AI 브리핑 범위를 고르고, 개요가 로드된 뒤에 요청한다.
    val overviewData = overviewState.data
    // Stays null until overview data arrives, and changes on each reload, so it works both as a
    // readiness gate and as a re-request trigger for the AI effect below.
    val loadedAt = overviewData?.loadedAtEpochMs
    val aiAudience = if (isStudent) "STUDENT" else "PARENT"
    // Returns null when a page needs no AI briefing. For example, a parent on "dashboard" gets
    // null and sends no request, a student on "dashboard" gets HOME, and either role on "reports"
    // with arg "monthly" gets MONTHLY.
    val requiredAiScope = when (nav.current.key) {
        "dashboard" -> if (isStudent) "HOME" else null
        "consult" -> if (isStudent) "REPORT" else null
        "reports" -> if (nav.current.arg == "monthly") "MONTHLY" else "WEEKLY"
        "monthly" -> if (isStudent) null else "MONTHLY"
        else -> null
    }
    // Because loadedAt is a key, every fresh overview load re-requests the same scope. A null
    // scope or a missing load time skips the call entirely.
    LaunchedEffect(studentId, requiredAiScope, loadedAt) {
        if (requiredAiScope != null && loadedAt != null) {
            viewModel.loadAiBriefing(studentId, requiredAiScope, aiAudience)
        }
    }

    /** 현재 학생·대상에 대한 범위별 AI 브리핑 상태. */
    fun aiFor(scope: String): ParentViewModel.AiBriefingState? =
        aiFor(viewModel, studentId, aiAudience, aiBriefings, scope)

    val page = nav.current
    // The "section" and "subjectDetail" branches force-unwrap page.subject, so those pages must
    // always be pushed with a subject set.
    val (pageTitle, pageSubtitle) = when (page.key) {
        "dashboard" -> (if (isStudent) "학생 홈" else "자녀 학습 리포트") to studentInfo
        "subjects" -> (if (isStudent) "과목별 종합관리" else "과목별 상세 분석") to
            (if (isStudent) "수학·영어·국어·과학을 한 화면에서" else "담당교사 기록 + 누적데이터 기반")
        "section" -> page.subject!! to "$studentName · ${page.subject}"
        "scores" -> (if (isStudent) "성적 관리" else "성적 변화") to
            (if (isStudent) "이전·최근 시험 비교 + AI 시각화 분석" else "이전·최근 시험 및 향상도")
        "ai" -> "AI 학습 리포트" to "자녀의 누적 데이터를 종합한 설명"
        "consult" -> if (isStudent) "상담·리포트" to "학부모/학생 피드백" else "상담·지도계획" to "최근 교사 관찰과 다음 지도방향"
        "reports" -> "학생 주간·월간 리포트" to "$studentName · 4과목 통합"
        "monthly" -> "월간 종합 분석" to "$studentName · 학부모용"
        "attendance" -> "출결·과제" to "학습 루틴 관리"
        "subjectDetail" -> page.subject!! to "$studentName · ${page.subject} 과목별 종합관리"
        else -> "" to ""
    }

    // ADMIN gets a fixed observer label, and a parent without a stored name gets the student's
    // name followed by "학부모".
    val userLabel = when {
        viewerRole == "STUDENT" -> studentName
        viewerRole == "ADMIN" -> "원장 · 학부모 화면 보기"
        else -> viewModel.currentUserName() ?: "$studentName 학부모"
    }
    // The child switcher appears only for PARENT viewers with two or more children, so an ADMIN
    // never sees it. Each chip is labelled with the child's name and grade and selects by child
    // id.
    val topSlot: (@Composable ColumnScope.() -> Unit)? =
        if (viewerRole == "PARENT" && children.size > 1) {{
            ChildSwitcher(
                children = children.map { it.id to "${it.name} · ${it.grade}" },
                selectedId = studentId,
                onSelect = onSelectChild
            )
        }} else null

    // The content lambda receives innerPadding as a Modifier, which starts the column's modifier
    // chain.
    PortalScaffold(
        nav = nav,
        menus = menus,
        title = pageTitle,
        subtitle = pageSubtitle,
        userLabel = userLabel,
        onLogout = onLogout,
        topExtra = topSlot,
        onBackToList = onBackToList
    ) { innerPadding ->
        Column(
            modifier = innerPadding
                .fillMaxSize()
                .verticalScroll(rememberPageScroll(nav))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The sync banner is drawn above everything else, even while data is still loading.
            SyncStatusBanner(overviewState.sync)

            // A pending file message appears as a red warning line above the page content.
            fileMessage?.let {
                Text(
                    text = "⚠ $it",
                    color = Color(0xFFA53E3E),
                    fontSize = 12.sp
                )
            }

            val data = overviewState.data
            // Until overview data exists, every page shows the same loading card instead of its
            // own content.
            if (data == null) {
                PCard { Para("학습 기록을 불러오는 중입니다.") }
            } else {
                // These actions are bound to nav and shared by both role menus, so subject and
                // section navigation behaves the same for students and parents.
                val openSubject: (String) -> Unit = OpenSubjectAction(nav)
                val openSection: (String, String) -> Unit = OpenSectionAction(nav)
                // The "section" page force-unwraps both subject and section. Teacher PDFs can be
                // opened only when viewerRole is PARENT, not ADMIN or STUDENT.
                when (page.key) {
                    // 학생 단원 상세
                    "section" -> SubjectSectionView(
                        data = data,
                        subject = page.subject!!,
                        section = page.section!!,
                        canOpenTeacherPdf = viewerRole == "PARENT",
                        openingFileId = openingFileId,
                        onBack = PopAction(nav),
                        onOpenFile = OpenAttachmentRef(viewModel)
                    )
                    "reports" -> {
                        // The page is weekly unless its arg is "monthly". Choosing monthly pushes
                        // a new "reports" page with that arg, which switches requiredAiScope to
                        // MONTHLY and triggers that request.
                        val weekly = page.arg != "monthly"
                        StudentReportsView(
                            data,
                            initialWeekly = weekly,
                            aiState = aiFor(if (weekly) "WEEKLY" else "MONTHLY"),
                            loadAiOnEntry = true,
                            onOpenMonthly = { isWeekly ->
                                if (!isWeekly) nav.push(PortalPage("reports", arg = "monthly"))
                            }
                        )
                    }
                    "subjectDetail" -> SubjectDetailHome(
                        overview = data,
                        subject = page.subject!!,
                        onBackToSubjects = PopAction(nav),
                        openUnit = SectionPickAction(nav, openSection, page),
                        onSelectSubject = SubjectDetailReplace(nav)
                    )
                    else -> when {
                        // The two menus get separate lookup objects, but both are built from the
                        // same viewModel, studentId, audience and briefing state.
                        isStudent -> StudentMenu(
                            menuKey = page.key,
                            overview = data,
                            studentName = studentName,
                            nav = nav,
                            openSubject = openSubject,
                            openSection = openSection,
                            aiFor = AiBriefingLookupFirst(viewModel, studentId, aiAudience, aiBriefings)
                        )
                        else -> ParentMenu(
                            menuKey = page.key,
                            overview = data,
                            studentName = studentName,
                            nav = nav,
                            openSubject = openSubject,
                            openSection = openSection,
                            aiFor = AiBriefingLookupSecond(viewModel, studentId, aiAudience, aiBriefings)
                        )
                    }
                }
            }
        }
    }
}

// --- 학생 뷰 메뉴 -------------------------------------------------------------

@Composable
private fun StudentMenu(
    menuKey: String,
    overview: StudentOverview,
    studentName: String,
    nav: PortalNav,
    openSubject: (String) -> Unit,
    openSection: (String, String) -> Unit,
    aiFor: (String) -> ParentViewModel.AiBriefingState? = StudentMenuKeyToNull
) {
    // Menu keys without a branch here, including "ai" and "monthly", render nothing for students.
    when (menuKey) {
        // ❶ 홈: KPI + 과목별 현황 + AI 종합 학습 브리핑
        "dashboard" -> {
            HomeKpis(overview)

            PCard {
                SectionTitle("과목별 현황", "4과목 통합관리", BadgeTone.GREEN)
                SubjectSummaryTable(overview)
            }

            // Reads the HOME scope, which is the scope requested for a student on "dashboard", so
            // the box shows the AI result once it arrives.
            OverallBriefingBox(studentName, overview, aiFor("HOME"))
        }

        // ❷ 성적 관리: 과목별 성적 변화(이전→최근) + AI 시각화 분석
        "scores" -> {
            PCard {
                SectionTitle("과목별 성적 변화", "STUDENT", BadgeTone.BLUE)
                SubjectScoreTable(overview)
            }
            ScoreChangeVisualAnalysis(overview)
        }

        // ❸ 과목별 종합관리: 과목 카드 클릭 → 과목별 종합관리
        "subjects" -> {
            // Subjects are listed in InsightRules.ordered order, and tapping a card opens that
            // subject's page.
            InsightRules.ordered(overview.subjects).forEach { dto ->
                SubjectCard(overview, dto) { openSubject(dto.subject) }
            }
            FourWeekPlanCard(overview)
            SubjectCheckGrid(
                overview = overview,
                title = "과목별 학습 확인",
                actionLabel = "바로 확인",
                helpText = "과목별 숙제, 테스트 점수, 오답, 선생님 코멘트를 바로 확인할 수 있습니다.",
                openSection = openSection
            )
        }

        // 상담·리포트: AI 최근 종합 리포트(없으면 기록 기반 요약) + 다음 상담 권장 시점
        "consult" -> {
            PCard {
                // Reads the REPORT scope, which is requested only for a student on the "consult"
                // page.
                val ai = aiFor("REPORT")
                val audWeekly = ai?.briefing
                // The AI layout needs both a state entry and a briefing inside it. Otherwise the
                // record-based summary is shown.
                if (ai != null && audWeekly != null) {
                    H3("AI 최근 종합 리포트")
                    audWeekly.paragraphs.forEach { Para(it) }
                    if (audWeekly.diagnosisBody.isNotBlank()) {
                        Text(
                            text = audWeekly.diagnosisBody,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                    }
                    audWeekly.goals.forEach {
                        Text(
                            text = "· $it",
                            fontSize = 13.sp,
                            color = Color.Unspecified,
                            modifier = Modifier.padding(top = 4.dp),
                            lineHeight = 20.sp
                        )
                    }
                    // An existing briefing stays visible while a newer one is generated, with a
                    // note saying it is being rewritten.
                    if (ai.generating) {
                        Text("최신 기록으로 리포트를 다시 작성하고 있습니다.", fontSize = 12.sp, color = InkMuted, modifier = Modifier.padding(top = 6.dp))
                    }
                } else {
                    H3("최근 종합 리포트")
                    Para(InsightRules.recentReport(overview))
                    // A state that exists and is not generating is treated as a failed load. A
                    // missing state or one still generating shows the "being written" message
                    // instead.
                    Text(
                        if (ai != null && !ai.generating) "AI 리포트를 불러오지 못해 기록 기반 요약을 보여드립니다."
                        else "AI가 성적 흐름과 최근 상담 내용으로 리포트를 작성하고 있습니다. 그동안 기록 기반 요약을 보여드립니다.",
                        fontSize = 12.sp, color = InkMuted, modifier = Modifier.padding(top = 6.dp)
                    )
                }
                // A null result shows a prompt to book a first consultation, and 0 shows "now"
                // with the days since the last consultation. Any other value shows the remaining
                // days, so 5 yields "in 5 days".
                val days = InsightRules.nextConsultInDays(overview)
                val next = when {
                    days == null -> "다음 상담 권장: 첫 상담 일정을 잡아 주세요"
                    days == 0 -> "다음 상담 권장: 지금 (마지막 상담 후 ${InsightRules.daysSinceConsult(overview)}일 경과)"
                    else -> "다음 상담 권장: ${days}일 후"
                }
                Text(next, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }

        "reports" -> StudentReportsView(
            overview,
            initialWeekly = true,
            onOpenMonthly = { weekly -> if (!weekly) nav.push(PortalPage("reports", arg = "monthly")) }
        )

        "attendance" -> {
            val attn = overview.dashboard
            // A rate is shown only when its sample count is positive, and a zero or missing count
            // shows "-". A positive count can only come from a non-null dashboard, which is what
            // the force-unwraps depend on.
            val tracked = (attn?.sampleCounts?.attendance ?: 0) > 0
            KpiGrid(
                items = listOf(
                    (if (tracked) "${attn!!.attendanceRate}%" else "-") to "출석률",
                    (if ((attn?.sampleCounts?.homework ?: 0) > 0) "${attn!!.homeworkRate}%" else "-") to "과제 수행률",
                    "${InsightRules.absencesThisMonth(overview)}" to "이번 달 무단결석",
                    "${InsightRules.makeupPlanned(overview)}" to "보강 예정"
                )
            )
            // These notices explain how the two counters are defined, because the numbers alone do
            // not show which records were counted.
            Notice("이번 달 무단결석: 선생님이 결석을 입력할 때 '무단 결석'으로 체크한 기록 수입니다(체크 기능 이전의 결석은 모두 포함).")
            Notice("보강 예정: 오늘 이후 날짜로 등록된 보충수업 기록 수로 셉니다.")
        }
    }
}

// --- 학부모 뷰 메뉴 -----------------------------------------------------------

@Composable
private fun ParentMenu(
    menuKey: String,
    overview: StudentOverview,
    studentName: String,
    nav: PortalNav,
    openSubject: (String) -> Unit,
    openSection: (String, String) -> Unit,
    aiFor: (String) -> ParentViewModel.AiBriefingState? = ParentMenuKeyToNull
) {
    // Menu keys without a branch here, such as "attendance", render nothing for parents. The
    // "reports" key never reaches this menu because the caller handles it first.
    when (menuKey) {
        "dashboard" -> {
            HomeKpis(overview)

            // ❶ 홈: AI 종합 학생 분석 + 월간 학습 시각화 배너 + 과목별 학습 바로가기
            PCard {
                SectionTitle("AI 종합 학생 분석", "교사 확인 기반", BadgeTone.GREEN)
                // The same ParentReportView is reused on the dashboard, ai and consult pages, and
                // only the "ai" page turns on the overall analysis section.
                ParentReportView(studentName, overview.consult)
            }
            PCard {
                SectionTitle("월간 학습 시각화", "NEW", BadgeTone.BLUE)
                Para("학습역량 육각형 그래프, 과목별 전월 대비 막대그래프, 월별 평균 추이를 한 화면에서 확인할 수 있습니다.")
                PrimaryButton("월간 분석 보기", onClick = ParentMenuMonthlyClick(nav))
            }
            // 과목별 학습 확인 바로가기
            PCard {
                SectionTitle("과목별 학습 바로 확인", "4과목", BadgeTone.GREEN)
                Para("숙제, 테스트 점수, 오답, 선생님 코멘트를 과목별로 바로 확인할 수 있습니다.")
                SecondaryButton("과목별 학습 확인하기", onClick = ParentMenuSubjectsClick(nav))
            }
            // The weekly analysis comes after the shortcut cards, at the end of the parent home
            // page.
            WeeklyParentAnalysis(overview)
        }

        // 성적 변화: 과목별 성적 + 점수 변화 시각화 분석
        "scores" -> {
            PCard {
                SubjectSummaryTable(overview)
            }
            ScoreChangeVisualAnalysis(overview)
        }

        // 과목별 학습 확인: 과목 카드 + 과목별 확인 그리드
        "subjects" -> {
            InsightRules.ordered(overview.subjects).forEach { dto ->
                SubjectCard(overview, dto) { openSubject(dto.subject) }
            }
            SubjectCheckGrid(
                overview = overview,
                title = "과목별 학습 확인",
                actionLabel = "학부모 확인",
                helpText = "수학·영어·국어·과학의 숙제, 테스트 점수, 오답, 선생님 코멘트를 과목별로 바로 확인할 수 있습니다.",
                openSection = openSection
            )
        }

        // 이번 달 AI 종합 분석
        "ai" -> AiBox(
            title = "이번 달 AI 종합 분석",
            paragraphs = emptyList()
        ) {
            // AiBox gets no paragraphs here, so all of its content comes from this column and its
            // top padding.
            Column(modifier = Modifier.padding(top = 10.dp)) {
                ParentReportView(studentName, overview.consult, includeOverallAnalysis = true)
            }
        }

        // ❺ 상담·지도계획: 최근 교사 관찰 + 교사 원문 요약
        "consult" -> {
            PCard { ParentReportView(studentName, overview.consult) }
            // The teacher's original summary follows the report card on the consult page only.
            TeacherOriginalSummary(overview.consult)
        }

        // 월간 종합 분석
        "monthly" -> ParentMonthlyView(overview, aiFor("MONTHLY"))
    }
}

// --- AI 종합 학습 브리핑 -------------------------------------------------------

/** 학생 홈의 AI 종합 학습 브리핑 카드. AI 결과가 없으면 기록 기반 요약을 보여준다. */
@Composable
private fun OverallBriefingBox(
    studentName: String,
    overview: StudentOverview,
    aiState: ParentViewModel.AiBriefingState?
) {
    // Both a state entry and its briefing are required to use the AI layout. A state still
    // generating its first briefing falls through to the record-based branch.
    val ai = aiState?.briefing
    if (aiState != null && ai != null) {
        val bodyParagraphs = ai.paragraphs
        // When a diagnosis stage is present it is appended after a separator, and otherwise the
        // plain "AI 학습진단" title is used.
        val diagnosisTitle = ai.diagnosisStage?.let { "AI 학습진단 · $it" } ?: "AI 학습진단"
        // The diagnosis body comes first, then each goal prefixed with "· ". A body with two goals
        // therefore yields three lines.
        val diagnosisLines = listOf(ai.diagnosisBody) + ai.goals.map { "· $it" }
        AiBox(
            title = "AI 종합 학습 브리핑",
            paragraphs = bodyParagraphs,
            answerTitle = diagnosisTitle,
            answerLines = diagnosisLines,
            extra = if (aiState.generating) StudentFamilyPortalSingletons.regeneratingNote else null
        )
    } else {
        // The fallback briefing is built entirely from overview records, so the card shows
        // something even when no AI state exists.
        val report = InsightRules.overallBriefing(studentName, overview)
        AiBox(
            title = "종합 학습 브리핑",
            paragraphs = report.paragraphs,
            answerTitle = report.diagnosisTitle,
            answerLines = listOf(report.diagnosisBody)
        ) {
            // The message follows the same rule as the consult card: a finished state without a
            // briefing means the load failed, and anything else means the briefing is still being
            // written.
            BriefingNote(
                if (aiState != null && !aiState.generating)
                    "AI 브리핑을 불러오지 못해 기록 기반 요약을 보여드립니다."
                else
                    "AI가 최근 기록으로 브리핑을 작성하고 있습니다. 그동안 기록 기반 요약을 보여드립니다."
            )
        }
    }
}

/** 학생·대상·범위별 AI 브리핑 상태. */
internal fun aiFor(
    viewModel: ParentViewModel,
    studentId: String,
    audience: String,
    aiBriefings: State<Map<String, ParentViewModel.AiBriefingState>>,
    scope: String
): ParentViewModel.AiBriefingState? = aiBriefings.value[viewModel.aiBriefingKey(studentId, scope, audience)]

/** 브리핑 하단의 작성 상태 안내문(흰색 70% 톤). */
@Composable
fun BriefingNote(text: String) {
    Text(
        text = text,
        fontSize = 12.sp,
        color = Color.White.copy(alpha = 0.7f),
        lineHeight = 18.sp,
        modifier = Modifier.padding(top = 10.dp)
    )
}
