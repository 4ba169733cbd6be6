package com.elnobex.parent.ui.portal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.components.AttachmentView
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.CompareBarChart
import com.elnobex.parent.ui.components.KpiGrid
import com.elnobex.parent.ui.components.LessonPostContent
import com.elnobex.parent.ui.components.LineTrendChart
import com.elnobex.parent.ui.components.RadarChart
import com.elnobex.parent.ui.components.capabilityAxes
import com.elnobex.parent.ui.components.consultPreviewLine
import com.elnobex.parent.ui.components.homeworkCheckLabel
import kotlin.math.roundToInt

/** 게시물 본문(코멘트, 상담 노트)을 그리는 조각. */
interface PostContent {
    @Composable
    operator fun invoke()
}

fun hasSamples(count: Int?) = (count ?: 0) > 0

/** 숙제 상태 코드 → 한글: 검사 결과는 homeworkCheckLabel, 검사 전(ASSIGNED)은 '미제출'. */
fun homeworkStatusLabel(code: String) = homeworkCheckLabel(code) ?: if (code == "ASSIGNED") "미제출" else code

// --- 홈 / 성적 -----------------------------------------------------------------

@Composable
fun HomeKpis(overview: StudentOverview) {
    val d = overview.dashboard
    val sc = d?.sampleCounts
    KpiGrid(
        items = listOf(
            (if (d != null && hasSamples(sc?.scores)) "${InsightRules.scoreText(d.recentAverageScore)}점" else "-") to "최근 평균 점수",
            (if (d != null && hasSamples(sc?.scores)) InsightRules.signed(d.averageDelta) else "-") to "평균 변화",
            (if (d != null && hasSamples(sc?.attendance)) "${d.attendanceRate}%" else "-") to "출석률",
            (if (d != null && hasSamples(sc?.homework)) "${d.homeworkRate}%" else "-") to "과제 수행률"
        )
    )
}

/** 과목, 이전 점수, 최근 점수, 변화 칸. */
private fun scoreCells(s: SubjectSummaryDto): List<Cell> {
    val d = InsightRules.delta(s)
    return listOf(
        cell(s.subject, bold = true),
        cell(if (InsightRules.comparable(s)) "${s.score1}" else "-"),
        cell(if (InsightRules.hasScore(s)) "${s.score2}" else "-"),
        when {
            InsightRules.comparable(s) -> badgeCell(InsightRules.signed(d), deltaTone(d))
            InsightRules.hasScore(s) -> badgeCell("첫 평가", BadgeTone.BLUE)
            else -> cell("-")
        }
    )
}

@Composable
fun SubjectSummaryTable(overview: StudentOverview) {
    PortalTable(
        headers = listOf("과목", "이전", "최근", "변화", "과제", "담당"),
        rows = InsightRules.ordered(overview.subjects).map { s ->
            scoreCells(s) + cell(if (hasSamples(s.sampleCounts?.homework)) "${s.homeworkRate}%" else "-") + cell(s.teacher)
        },
        baseWidths = listOf(56.dp, 48.dp, 48.dp, 72.dp, 56.dp, 72.dp)
    )
}

@Composable
fun SubjectScoreTable(overview: StudentOverview) {
    PortalTable(
        headers = listOf("과목", "이전", "최근", "변화", "학습방향"),
        rows = InsightRules.ordered(overview.subjects).map { s ->
            scoreCells(s) + cell(InsightRules.subjectDirection(s, overview.bundle(s.subject)))
        },
        baseWidths = listOf(56.dp, 48.dp, 48.dp, 72.dp, 160.dp)
    )
}

@Composable
fun ScoreChangeVisualAnalysis(overview: StudentOverview) {
    PCard {
        SectionTitle("AI 시각화 분석", "점수 변화", BadgeTone.BLUE)
        H3("성적 변화 육각형")
        RadarChart(InsightRules.scoreChangeRadar(overview))
        MonthlyAverageChart(overview)
        val flow = InsightRules.recentScoreFlow(overview.scores)
        if (flow.isNotEmpty()) {
            H3("최근 평가 흐름 (%)", Modifier.padding(top = 12.dp))
            LineTrendChart(flow, minValue = 0)
        }
    }
}

@Composable
private fun MonthlyAverageChart(overview: StudentOverview) {
    val months = InsightRules.monthlyAverages(overview.scores)
    H3("월별 평균 추이 (%)", Modifier.padding(top = 12.dp))
    GapLineChart(values = months.map { it.second }, labels = months.map { it.first }, labelEvery = 2)
}

// --- 과목별 관리 ---------------------------------------------------------------

@Composable
fun SubjectCard(overview: StudentOverview, dto: SubjectSummaryDto, onClick: () -> Unit) {
    PCard(onClick = onClick) {
        val d = InsightRules.delta(dto)
        SectionTitle(
            dto.subject,
            when {
                InsightRules.comparable(dto) -> InsightRules.signed(d)
                InsightRules.hasScore(dto) -> "첫 평가"
                else -> "기록 없음"
            },
            if (InsightRules.comparable(dto)) deltaTone(d) else BadgeTone.BLUE
        )
        Text(
            "이전 ${if (InsightRules.comparable(dto)) dto.score1 else "-"} → 최근 ${if (InsightRules.hasScore(dto)) dto.score2 else "-"}${if (dto.teacher.isNotBlank()) " · 담당 ${dto.teacher}" else ""}",
            color = InkSoft, fontSize = 13.sp
        )
        MetricRow("과제", if (hasSamples(dto.sampleCounts?.homework)) dto.homeworkRate else null)
        MetricRow("출석", if (hasSamples(dto.sampleCounts?.attendance)) dto.attendanceRate else null)
        Para(InsightRules.subjectComment(dto, overview.bundle(dto.subject)), color = InkSoft)
    }
}

@Composable
fun FourWeekPlanCard(overview: StudentOverview) {
    PCard {
        SectionTitle("4주 학습계획", "맞춤 계획", BadgeTone.GREEN)
        MiniSummary(InsightRules.fourWeekPlan(overview).map { "${it.period} · ${it.goal}" to it.action })
    }
}

@Composable
fun SubjectCheckGrid(
    overview: StudentOverview,
    title: String,
    actionLabel: String,
    helpText: String,
    openSection: (String, String) -> Unit
) {
    PCard {
        SectionTitle(title, actionLabel, BadgeTone.GREEN)
        Para(helpText, color = InkSoft)
    }
    overview.bundles.sortedBy { b -> InsightRules.SUBJECT_ORDER.indexOf(b.subject).let { if (it < 0) 99 else it } }
        .forEach { b ->
            val done = b.detail?.homeworkDone ?: b.homework.count { it.status == "DONE" }
            val total = b.detail?.homeworkTotal ?: b.homework.size
            PCard { SubjectCheckCardContent(b.subject, done, total, b, openSection)(this) }
        }
}

@Composable
fun SubjectDetailHome(
    overview: StudentOverview,
    subject: String,
    onBackToSubjects: () -> Unit,
    openUnit: (String) -> Unit,
    onSelectSubject: (String) -> Unit
) {
    val subjects = InsightRules.ordered(overview.subjects).map { it.subject }
    if (subjects.size > 1) SubjectNav(subjects, subject, onSelectSubject)
    val s = overview.summary(subject)
    val b = overview.bundle(subject)
    PCard {
        SectionTitle("$subject 종합관리", s?.teacher?.takeIf { it.isNotBlank() }?.let { "담당 $it" }, BadgeTone.GREEN)
        if (s == null) {
            Para("아직 이 과목의 기록이 없습니다.", color = InkSoft)
        } else {
            Text("이전 ${if (InsightRules.comparable(s)) s.score1 else "-"} → 최근 ${if (InsightRules.hasScore(s)) s.score2 else "-"}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            MetricRow("과제", if (hasSamples(s.sampleCounts?.homework)) s.homeworkRate else null)
            MetricRow("출석", if (hasSamples(s.sampleCounts?.attendance)) s.attendanceRate else null)
            Para(InsightRules.subjectComment(s, b), color = InkSoft)
        }
        Notice("학습방향: ${InsightRules.subjectDirection(s, b)}")
    }
    b.detail?.nextPlan?.takeIf { it.isNotBlank() }?.let {
        PCard {
            H3("다음 수업 계획")
            Para(it)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Tile("📋", "숙제", "${b.homework.size}건", Modifier.weight(1f)) { openUnit("homework") }
        Tile("📈", "테스트 점수", "${b.tests.size}건", Modifier.weight(1f)) { openUnit("tests") }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Tile("ⓘ", "오답", "${b.wrongAnswers.size}건", Modifier.weight(1f)) { openUnit("wrong") }
        Tile("💬", "선생님 코멘트", "${b.comments.size}건", Modifier.weight(1f)) { openUnit("comments") }
    }
    Tile("📊", "주간·월간 리포트", "학습역량과 과목별 변화를 확인합니다.", Modifier.fillMaxWidth()) { openUnit("report") }
    SecondaryButton("‹ 과목 목록으로", onClick = onBackToSubjects)
}

@Composable
fun SubjectSectionView(
    data: StudentOverview,
    subject: String,
    section: String,
    canOpenTeacherPdf: Boolean,
    openingFileId: String?,
    onBack: () -> Unit,
    onOpenFile: (AttachmentDto) -> Unit
) {
    val b = data.bundle(subject)
    PCard {
        SectionTitle(
            when (section) {
                "homework" -> "숙제 확인"
                "tests" -> "테스트 점수"
                "wrong" -> "오답 확인"
                "comments" -> "선생님 코멘트"
                else -> section
            },
            subject
        )
        when (section) {
            "homework" -> PortalTable(
                headers = listOf("숙제", "상태", "기록일"),
                rows = b.homework.map {
                    listOf(
                        Cell(it.title, bold = true, sub = it.feedback),
                        badgeCell(homeworkStatusLabel(it.status), if (it.status == "DONE") BadgeTone.GREEN else BadgeTone.YELLOW),
                        cell(it.recordedAt ?: "-")
                    )
                },
                baseWidths = listOf(150.dp, 80.dp, 96.dp)
            )
            "tests" -> PortalTable(
                headers = listOf("시험", "날짜", "점수", "반평균"),
                rows = b.tests.map {
                    listOf(cell(it.examName, bold = true), cell(it.date), cell("${it.score}/${it.maxScore}"), cell(it.classAvg?.toString() ?: "-"))
                },
                baseWidths = listOf(120.dp, 90.dp, 64.dp, 56.dp)
            )
            "wrong" -> PortalTable(
                headers = listOf("단원", "내용", "날짜"),
                rows = b.wrongAnswers.map { listOf(cell(it.unit, bold = true), cell(it.note), cell(it.date)) },
                baseWidths = listOf(90.dp, 150.dp, 90.dp)
            )
            "comments" -> {
                if (b.comments.isEmpty()) Para("등록된 코멘트가 없습니다.", color = InkSoft)
                b.comments.sortedWith(CommentDateDescending()).forEach { c ->
                    PostItem(CommentView(c.author, c.date, { CommentContent(c)() }, c.content))
                }
            }
        }
    }
    PCard {
        SectionTitle("수업일지", "${b.lessonPosts.size}건", BadgeTone.BLUE)
        if (b.lessonPosts.isEmpty()) Para("등록된 수업일지가 없습니다.", color = InkSoft)
        fun views(files: List<AttachmentDto>) = files.map { f ->
            AttachmentView(
                if (f.id == openingFileId) "${f.name} (여는 중…)" else f.name,
                f.size,
                if (canOpenTeacherPdf) { { onOpenFile(f) } } else null
            )
        }
        b.lessonPosts.forEachIndexed { i, p ->
            if (i > 0) HorizontalDivider(Modifier.padding(vertical = 12.dp), color = LineColor)
            Column {
                LessonPostContent(
                    lessonType = p.lessonType,
                    date = p.date,
                    subtitle = listOfNotNull(p.className, p.teacherName).joinToString(" · "),
                    lesson = p.lesson,
                    homework = p.homeworkTitle,
                    files = views(p.files),
                    memo = if (canOpenTeacherPdf) p.memo else null,
                    memoFiles = if (canOpenTeacherPdf) views(p.memoFiles) else emptyList(),
                    homeworkCheck = p.homeworkCheck
                )
            }
        }
    }
    SecondaryButton("‹ 돌아가기", onClick = onBack)
}

/** 작성자·날짜 머리줄 + 본문. 머리줄을 누르면 본문과 한 줄 미리보기가 바뀐다. */
@Composable
private fun PostItem(view: CommentView, initiallyOpen: Boolean = false) {
    val open = remember { mutableStateOf(initiallyOpen) }
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { SubjectSectionViewState.toggle(open) }
            .padding(vertical = 8.dp)
    ) {
        Text(listOf(view.author, view.date).filter { it.isNotBlank() }.joinToString(" · "), color = InkMuted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        if (SubjectSectionViewState.isOpen(open)) view.body()
        else Text(view.preview, Modifier.padding(top = 4.dp), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

// --- 리포트 ----------------------------------------------------------------------

private fun compareData(r: PeriodReportDto) = CompareData(
    subjects = r.subjectCompare.map { it.subject },
    previous = r.subjectCompare.map { it.previous },
    current = r.subjectCompare.map { it.current }
)

/** 주간/월간 리포트 본문: KPI, 브리핑, 역량 육각형, 과목별 비교, 점수 추이. */
@Composable
private fun PeriodReportBody(
    overview: StudentOverview,
    weekly: Boolean,
    aiState: ParentViewModel.AiBriefingState?,
    showAi: Boolean
) {
    val r = if (weekly) overview.weekly else overview.monthly
    val cur = if (weekly) "이번 주" else "이번 달"
    val prev = if (weekly) "지난주" else "지난달"
    if (r != null) {
        val sc = r.sampleCounts
        KpiGrid(
            items = listOf(
                (if (hasSamples(sc?.scores)) "${InsightRules.scoreText(r.averageScore)}점" else "-") to "평균 점수",
                (if (hasSamples(sc?.scores)) InsightRules.signed(r.averageDelta) else "-") to "$prev 대비",
                (if (hasSamples(sc?.attendance)) "${r.attendanceRate}%" else "-") to "출석률",
                (if (hasSamples(sc?.homework)) "${r.homeworkRate}%" else "-") to "과제 수행률"
            )
        )
    }
    val ai = aiState?.briefing
    if (showAi && aiState != null && ai != null) {
        AiBox(
            title = "AI $cur 학습 브리핑",
            paragraphs = ai.paragraphs,
            answerTitle = ai.diagnosisStage?.let { "AI 학습진단 · $it" } ?: "AI 학습진단",
            answerLines = listOf(ai.diagnosisBody) + ai.goals.map { "· $it" },
            extra = if (aiState.generating) StudentSectionsSingletons.regeneratingNote else null
        )
    } else {
        AiBox(title = "$cur 학습 브리핑", paragraphs = listOf(InsightRules.periodBriefing(overview, weekly))) {
            if (showAi) {
                BriefingNote(
                    if (aiState != null && !aiState.generating) "AI 브리핑을 불러오지 못해 기록 기반 요약을 보여드립니다."
                    else "AI가 최근 기록으로 브리핑을 작성하고 있습니다. 그동안 기록 기반 요약을 보여드립니다."
                )
            }
        }
    }
    if (r == null) return
    val unavailable = r.unavailableCapabilities.orEmpty()
    val cap = InsightRules.capabilityText(r.capabilityRadar, unavailable, if (weekly) "다음 주" else "다음 달")
    PCard {
        SectionTitle("학습역량 육각형", if (unavailable.isEmpty()) null else "일부 집계 전", BadgeTone.YELLOW)
        RadarChart(capabilityAxes(r.capabilityRadar.filterKeys { it !in unavailable }))
        MiniSummary(listOf("강점" to cap.strength, "보완점" to cap.weakness, "다음 포인트" to cap.nextPoint))
        cap.goals.forEach { Text("· $it", Modifier.padding(top = 6.dp), fontSize = 13.sp) }
    }
    if (r.subjectCompare.isNotEmpty()) {
        val cmp = compareData(r)
        PCard {
            SectionTitle("과목별 $prev 대비", cur, BadgeTone.BLUE)
            CompareBarChart(cmp.subjects, cmp.previous, cmp.current, leftLabel = prev, rightLabel = cur)
        }
    }
    if (r.trend.isNotEmpty()) {
        PCard {
            SectionTitle("점수 추이")
            LineTrendChart(r.trend.map { it.roundToInt() }, minValue = 0, labels = r.trendDates)
        }
    }
}

@Composable
fun StudentReportsView(
    data: StudentOverview,
    initialWeekly: Boolean,
    aiState: ParentViewModel.AiBriefingState? = null,
    loadAiOnEntry: Boolean = false,
    onOpenMonthly: (Boolean) -> Unit
) {
    var weekly by remember(initialWeekly) { mutableStateOf(initialWeekly) }
    PillTabs(listOf("주간 리포트", "월간 리포트"), if (weekly) 0 else 1) { i ->
        weekly = i == 0
        onOpenMonthly(weekly)
    }
    // The AI state belongs to the page's own period, so it is shown only for that period.
    PeriodReportBody(data, weekly, aiState.takeIf { weekly == initialWeekly }, loadAiOnEntry)
}

@Composable
fun ParentMonthlyView(overview: StudentOverview, aiState: ParentViewModel.AiBriefingState?) {
    PeriodReportBody(overview, weekly = false, aiState = aiState, showAi = true)
    PCard { MonthlyAverageChart(overview) }
}

@Composable
fun WeeklyParentAnalysis(overview: StudentOverview) {
    PCard {
        SectionTitle("주간 학습 분석", "이번 주", BadgeTone.BLUE)
        Para(InsightRules.periodBriefing(overview, weekly = true))
        val r = overview.weekly
        if (r != null && r.subjectCompare.isNotEmpty()) {
            val cmp = compareData(r)
            CompareBarChart(cmp.subjects, cmp.previous, cmp.current, leftLabel = "지난주", rightLabel = "이번 주")
        }
    }
}

// --- 상담 ------------------------------------------------------------------------

/** 교사 상담 소견의 학부모용 리포트. includeOverallAnalysis 면 상세 분석까지 보여준다. */
@Composable
fun ParentReportView(studentName: String, consult: ConsultNoteDto?, includeOverallAnalysis: Boolean = false) {
    val report = consult?.parentReport
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFFF7FAF9), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        if (report == null || (report.title.isNullOrBlank() && report.summary.isNullOrBlank())) {
            Para("$studentName 학생의 상담 리포트가 아직 등록되지 않았습니다.", color = InkSoft)
            return@Column
        }
        report.title?.takeIf { it.isNotBlank() }?.let { H3(it) }
        report.summary?.takeIf { it.isNotBlank() }?.let { Para(it) }
        if (includeOverallAnalysis) {
            report.detail?.takeIf { it.isNotBlank() }?.let {
                Text("종합 분석", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Para(it)
            }
        }
        report.direction?.takeIf { it.isNotBlank() }?.let {
            Text("지도 방향", fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Para(it)
        }
        if (report.plan.isNotEmpty()) {
            Text("4주 지도계획", fontSize = 13.sp, fontWeight = FontWeight.Bold)
            report.plan.forEach { Para("· $it") }
        }
    }
}

@Composable
fun TeacherOriginalSummary(consult: ConsultNoteDto?) {
    PCard {
        SectionTitle("교사 원문 요약", consult?.teacherNote?.subject, BadgeTone.GREEN)
        if (consult == null) {
            Para("등록된 교사 상담 기록이 없습니다.", color = InkSoft)
        } else {
            val note = consult.teacherNote
            PostItem(
                CommentView(note.createdByName ?: "담당 선생님", note.date ?: "", { ConsultNoteContent(consult)() }, consultPreviewLine(note)),
                initiallyOpen = true
            )
        }
    }
}
