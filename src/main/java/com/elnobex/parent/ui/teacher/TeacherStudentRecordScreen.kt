/*
 * Renders one student's record for one chosen subject and hosts four entry forms: score, lesson
 * and homework, attendance, and consult note. Student, view and submit data come from flows on
 * TeacherViewModel. Loading is started by effects keyed on the student and subject. Each form
 * reads its own keyed entry in the shared submitStates map to disable its button and show a
 * message. Each form gets a reload callback as onSaved, which refetches the student view after a
 * save.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.AttendanceRequestDto
import com.elnobex.parent.network.dto.SubjectRecordRequestDto
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.ConsultNoteBody
import com.elnobex.parent.ui.portal.Cell
import com.elnobex.parent.ui.portal.ChoiceChips
import com.elnobex.parent.ui.portal.InkMuted
import com.elnobex.parent.ui.portal.InputField
import com.elnobex.parent.ui.portal.MetricRow
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.portal.Para
import com.elnobex.parent.ui.portal.PortalTable
import com.elnobex.parent.ui.portal.PrimaryButton
import com.elnobex.parent.ui.portal.SectionTitle
import com.elnobex.parent.ui.portal.SubjectNav
import com.elnobex.parent.ui.portal.SubmitMessage
import com.elnobex.parent.ui.portal.cell
import com.elnobex.parent.ui.portal.hasSamples
import com.elnobex.parent.ui.portal.homeworkStatusLabel
import com.elnobex.parent.ui.theme.BrandBg
import java.time.LocalDate

/**
 * 학생 기록 화면 — 한 학생 × 과목의 기록 조회와 성적·수업·출결·상담 입력.
 */
@Composable
fun TeacherStudentRecordScreen(viewModel: TeacherViewModel, studentId: String) {
    val students by viewModel.students.collectAsStateWithLifecycle()
    val views by viewModel.views.collectAsStateWithLifecycle()
    val submitStates by viewModel.submitStates.collectAsStateWithLifecycle()
    // subjectsFor reads this cache; reading the value here recomposes when subjects arrive.
    viewModel.subjectsByStudent.collectAsStateWithLifecycle().value
    val student = students.firstOrNull { it.id == studentId }
    // Remembered per studentId, so opening another student drops the previous manual pick and
    // falls back to the default subject.
    var picked by remember(studentId) { mutableStateOf<String?>(null) }
    // A manual pick wins; otherwise the view model's default is used, and null means no subject
    // could be found yet.
    val subject = picked ?: viewModel.defaultSubjectFor(studentId)

    // Subjects are fetched once per student, and the subjectsByStudent read above recomposes this
    // screen when they arrive.
    LaunchedEffect(studentId) { viewModel.loadStudentSubjects(studentId) }
    // Reruns whenever the student or the resolved subject changes, so switching tabs loads that
    // subject's view; nothing is requested while the subject is null.
    LaunchedEffect(studentId, subject) { if (subject != null) viewModel.loadStudentView(studentId, subject) }

    Column(
        Modifier
            .fillMaxSize()
            .background(BrandBg)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(student?.name ?: "학생 기록", fontSize = 21.sp, fontWeight = FontWeight.Bold)
        student?.let { Text("${it.school} ${it.grade}", color = InkMuted, fontSize = 12.sp) }
        // With no subject the screen stops after the header, and no nav, history or forms are
        // drawn.
        if (subject == null) {
            PCard(content = TeacherStudentRecordNoSubject)
            return@Column
        }
        SubjectNav(viewModel.subjectsFor(studentId), subject) { picked = it }
        // Views are cached under "studentId|subject", e.g. student s1 with subject 수학 is looked up
        // as "s1|수학", so each subject keeps its own entry.
        val view = views["$studentId|$subject"]
        // The loading card appears only when there is no view yet, or while loading with no
        // detail; a reload of an already loaded view keeps the history on screen.
        if (view == null || (view.isLoading && view.detail == null)) PCard(content = TeacherStudentRecordLoading)
        // The error text is drawn in addition to whatever history is already present, not in place
        // of it.
        view?.errorMessage?.let { Text("⚠ $it", color = Color(0xFFA53E3E), fontSize = 13.sp) }
        if (view != null) RecordHistory(view)
        // The trailing Unit gives the lambda the () -> Unit type the forms expect as onSaved,
        // whatever loadStudentView returns.
        val reload = { viewModel.loadStudentView(studentId, subject); Unit }
        // Keying on subject throws away every form's remembered input when the subject changes, so
        // half-typed values never carry over to another subject.
        key(subject) {
            ScoreForm(viewModel, studentId, subject, submitStates, reload)
            SubjectRecordForm(viewModel, studentId, subject, submitStates, reload)
            AttendanceForm(viewModel, studentId, subject, submitStates, reload)
            NoteForm(viewModel, studentId, subject, submitStates, reload)
        }
    }
}

/**
 * Draws the summary card, the history tables and the consult notes from one loaded view; the
 * summary card is skipped until detail is present.
 */
@Composable
private fun RecordHistory(view: StudentViewData) {
    view.detail?.let { d ->
        PCard {
            SectionTitle("${d.subject} 현황", "숙제 ${d.homeworkDone}/${d.homeworkTotal}", BadgeTone.BLUE)
            // A rate is passed only when attendance samples exist; otherwise MetricRow gets null
            // rather than a rate computed from nothing.
            MetricRow("출석", if (hasSamples(d.sampleCounts?.attendance)) d.attendanceRate else null)
            view.summary?.let {
                MetricRow("과제", if (hasSamples(it.sampleCounts?.homework)) it.homeworkRate else null)
                // Each score shows "-" unless its InsightRules check passes: score1 needs
                // comparable and score2 needs hasScore, so a single score reads as "- → 85".
                Para("최근 점수 ${if (InsightRules.comparable(it)) it.score1 else "-"} → ${if (InsightRules.hasScore(it)) it.score2 else "-"}")
            }
            d.nextPlan?.let { Para("다음 계획: $it") }
        }
    }
    // Tests, homework and wrong answers are always drawn, even when empty, with a "0건" badge.
    HistoryTable("시험 기록", listOf("시험", "날짜", "점수"), view.tests.map { listOf(cell(it.examName), cell(it.date), cell("${it.score}/${it.maxScore}")) })
    HistoryTable("숙제", listOf("숙제", "상태", "날짜"), view.homework.map { listOf(cell(it.title), cell(homeworkStatusLabel(it.status)), cell(it.recordedAt ?: "-")) })
    HistoryTable("오답", listOf("단원", "메모", "날짜"), view.wrongAnswers.map { listOf(cell(it.unit), cell(it.note), cell(it.date)) })
    // Attendance and lesson records are nullable: null hides the table, while an empty list still
    // shows it with zero rows.
    view.attendance?.let { a -> HistoryTable("출결", listOf("날짜", "상태"), a.map { listOf(cell(it.date), cell(it.status)) }) }
    view.lessonRecords?.let { r ->
        HistoryTable("수업·숙제 기록", listOf("날짜", "수업", "숙제"), r.map { listOf(cell(it.date), cell(it.lesson ?: "-"), cell(it.homeworkTitle ?: "-")) })
    }
    // Unlike the tables, the consult card is hidden entirely when there are no consults.
    if (view.consults.isNotEmpty()) PCard {
        SectionTitle("상담 기록", "${view.consults.size}건", BadgeTone.GREEN)
        view.consults.forEach { c ->
            Text(c.teacherNote.date.orEmpty(), Modifier.padding(top = 10.dp), color = InkMuted, fontSize = 12.sp)
            ConsultNoteBody(c.teacherNote)
        }
    }
}

@Composable
private fun HistoryTable(title: String, headers: List<String>, rows: List<List<Cell>>) = PCard {
    SectionTitle(title, "${rows.size}건", BadgeTone.BLUE)
    PortalTable(headers, rows, headers.map { 110.dp })
}

@Composable
private fun ScoreForm(viewModel: TeacherViewModel, studentId: String, subject: String, submitStates: Map<String, SubmitState>, onSaved: () -> Unit) {
    val examType = remember { mutableStateOf("") }
    val examName = remember { mutableStateOf("") }
    // The date defaults to today in ISO-8601 form, and it is computed once per remembered form
    // rather than refreshed.
    val date = remember { mutableStateOf(LocalDate.now().toString()) }
    val score = remember { mutableStateOf("") }
    // The maximum score starts at "100", and the score field starts empty.
    val maxScore = remember { mutableStateOf("100") }
    val wrongUnit = remember { mutableStateOf("") }
    val key = "score:$studentId"
    PCard {
        SectionTitle("성적 등록", subject, BadgeTone.BLUE)
        InputField("유형", examType.value, ScoreFormExamTypeChange(examType))
        InputField("시험명", examName.value, ScoreFormExamNameChange(examName))
        InputField("날짜", date.value, ScoreFormDateChange(date))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            InputField("점수", score.value, ScoreFormScoreChange(score), Modifier.weight(1f))
            InputField("만점", maxScore.value, ScoreFormMaxScoreChange(maxScore), Modifier.weight(1f))
        }
        InputField("틀린 단원", wrongUnit.value, ScoreFormWrongUnitChange(wrongUnit))
        // The click handler receives the state holders themselves, not their values, so it reads
        // whatever is in the fields at click time.
        Button(
            onClick = ScoreFormSaveClick(viewModel, studentId, subject, onSaved, examType, examName, date, score, maxScore, wrongUnit),
            modifier = Modifier.padding(top = 8.dp),
            enabled = submitStates[key]?.isSubmitting != true,
        ) { ScoreFormSubmitLabel(key, viewModel)(this) }
        // A missing entry is replaced by an empty SubmitState, so the message area renders with no
        // text.
        SubmitMessage(submitStates[key] ?: SubmitState())
    }
}

@Composable
private fun SubjectRecordForm(viewModel: TeacherViewModel, studentId: String, subject: String, submitStates: Map<String, SubmitState>, onSaved: () -> Unit) {
    val date = remember { mutableStateOf(LocalDate.now().toString()) }
    val lesson = remember { mutableStateOf("") }
    val homework = remember { mutableStateOf("") }
    val comment = remember { mutableStateOf("") }
    // The lookup key must match the one the view model writes for this save, or the button would
    // never show the saving state.
    val state = submitStates["subjectRecord:$studentId"] ?: SubmitState()
    PCard {
        SectionTitle("수업·숙제 기록", subject, BadgeTone.GREEN)
        InputField("날짜", date.value, SubjectRecordFormDateChange(date))
        InputField("수업 내용", lesson.value, { lesson.value = it })
        InputField("숙제", homework.value, { homework.value = it })
        InputField("선생님 코멘트", comment.value, { comment.value = it })
        PrimaryButton(if (state.isSubmitting) "저장 중..." else "수업·숙제 기록 저장", Modifier.padding(top = 8.dp), enabled = !state.isSubmitting) {
            // Blank fields are sent as null rather than as empty strings, but the date is sent
            // exactly as typed.
            viewModel.submitSubjectRecord(
                studentId,
                SubjectRecordRequestDto(
                    subject = subject,
                    date = date.value,
                    lesson = lesson.value.takeIf { it.isNotBlank() },
                    homeworkTitle = homework.value.takeIf { it.isNotBlank() },
                    comment = comment.value.takeIf { it.isNotBlank() },
                ),
                onSaved,
            )
        }
        SubmitMessage(state)
    }
}

/**
 * Each pair holds a status code sent to the server and the Korean label shown on its chip.
 */
private val ATTENDANCE = listOf("PRESENT" to "출석", "LATE" to "지각", "ABSENT" to "결석")

@Composable
private fun AttendanceForm(viewModel: TeacherViewModel, studentId: String, subject: String, submitStates: Map<String, SubmitState>, onSaved: () -> Unit) {
    val date = remember { mutableStateOf(LocalDate.now().toString()) }
    // The status starts as PRESENT and is only ever set from ATTENDANCE codes, so the first
    // lookups below always find a match.
    val status = remember { mutableStateOf("PRESENT") }
    val unexcused = remember { mutableStateOf(false) }
    val state = submitStates["attendance:$studentId"] ?: SubmitState()
    PCard {
        SectionTitle("출결", subject, BadgeTone.YELLOW)
        InputField("날짜", date.value, { date.value = it })
        // The chips work in labels, so the selected code is turned into its label for display, and
        // a picked label is mapped back to its code.
        ChoiceChips(ATTENDANCE.map { it.second }, ATTENDANCE.first { it.first == status.value }.second) { label ->
            status.value = ATTENDANCE.first { it.second == label }.first
        }
        // The unexcused checkbox is only offered for ABSENT, but its value is kept if the status
        // is changed away and back.
        if (status.value == "ABSENT") Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = unexcused.value, onCheckedChange = { unexcused.value = it })
            Text("무단 결석", fontSize = 13.sp)
        }
        PrimaryButton(if (state.isSubmitting) "저장 중..." else "출결 저장", Modifier.padding(top = 8.dp), enabled = !state.isSubmitting) {
            viewModel.submitAttendance(
                studentId,
                AttendanceRequestDto(subject, date.value, status.value, if (status.value == "ABSENT") unexcused.value else null),
                onSaved,
            )
        }
        SubmitMessage(state)
    }
}

@Composable
private fun NoteForm(viewModel: TeacherViewModel, studentId: String, subject: String, submitStates: Map<String, SubmitState>, onSaved: () -> Unit) {
    val sourceText = remember { mutableStateOf("") }
    val feedback = remember { mutableStateOf<String?>(null) }
    val generationMethod = remember { mutableStateOf<String?>(null) }
    val previewing = remember { mutableStateOf(false) }
    val previewError = remember { mutableStateOf<String?>(null) }
    // This key, "note:$studentId", is the same one submitTeacherNoteRequest sets, so this button
    // reflects that request's progress.
    val state = submitStates["note:$studentId"] ?: SubmitState()
    PCard {
        SectionTitle("상담 기록", subject, BadgeTone.GREEN)
        OutlinedTextField(
            value = sourceText.value,
            onValueChange = { sourceText.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = TeacherScreenSingletons.StudentRecordScreen.recordPlaceholder,
            minLines = 4,
        )
        // Disabled while a preview runs; NoteFormPreviewResult clears the previewing flag when the
        // preview finishes.
        Button(
            onClick = NoteFormPreviewClick(viewModel, studentId, subject, previewing, previewError, sourceText, feedback, generationMethod),
            modifier = Modifier.padding(top = 8.dp),
            enabled = !previewing.value,
        ) { NoteFormPreviewLabel(previewing, feedback)(this) }
        previewError.value?.let { Text("⚠ $it", color = Color(0xFFA53E3E), fontSize = 13.sp) }
        // The editable feedback field appears only after a preview has produced feedback; edits
        // there change what gets saved.
        feedback.value?.let { f ->
            OutlinedTextField(f, NoteFormFeedbackChange(feedback), Modifier.fillMaxWidth(), label = { Text("AI 피드백") })
        }
        Button(
            onClick = NoteFormSaveClick(viewModel, studentId, subject, feedback.value ?: sourceText.value, generationMethod, onSaved, sourceText, feedback),
            modifier = Modifier.padding(top = 8.dp),
            enabled = !state.isSubmitting,
        ) { NoteFormSaveLabel(state.isSubmitting)(this) }
        SubmitMessage(state)
    }
}
