/*
 * Builds the admin management screen as one scrolling list plus the cards and helpers it shows. On
 * entry it loads all data once, then shows registration items, a collapsible and searchable
 * student list, students without subjects, teachers, and classes. Every card reads the shared
 * actionStates map by string keys such as "quickAccount:<id>", "deleteTeacher:<id>" or "addClass",
 * and uses them to disable buttons and show progress or errors. The confirm and quick-account
 * dialogs are driven by two state holders owned by AdminMasterScreen. Item builders receive these
 * holders and set them, and the dialogs are drawn after the list.
 */
package com.elnobex.parent.ui.admin

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.ClassInfoRequestDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.network.dto.UserCreateRequestDto
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.portal.SectionTitle
import com.elnobex.parent.ui.components.StatusBadge
import kotlinx.coroutines.launch
import com.elnobex.parent.ui.theme.BrandMuted

/** 반 드롭다운에서 배정 없음을 뜻하는 항목. */
private const val NO_CLASS = "반 미배정"

/**
 * Collects every ViewModel flow with lifecycle awareness, so collection pauses while the screen is
 * not started. Only profiles is unwrapped with by, because it is filtered directly here. The other
 * flows are passed on as State objects to the item builders.
 */
@Composable
fun AdminMasterScreen(viewModel: AdminViewModel, modifier: Modifier = Modifier) {
    val students = viewModel.students.collectAsStateWithLifecycle()
    val teachers = viewModel.teachers.collectAsStateWithLifecycle()
    val classes = viewModel.classes.collectAsStateWithLifecycle()
    val users = viewModel.users.collectAsStateWithLifecycle()
    val parentChildren = viewModel.parentChildren.collectAsStateWithLifecycle()
    val profiles by viewModel.profiles.collectAsStateWithLifecycle()
    val actionStates = viewModel.actionStates.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, loadAll runs once when the screen enters composition, not on every
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { viewModel.loadAll() }
    // studentGroups() takes no arguments, so the remembered result is rebuilt only when the
    // students list instance changes. Other ViewModel data it might read does not trigger a
    // rebuild.
    val groups = remember(students.value) { viewModel.studentGroups() }

    // The search text and the open flag are held only in composition memory and are lost when the
    // screen leaves composition. The query survives collapsing, so reopening the list shows the
    // previous filter.
    val studentQuery = remember { mutableStateOf("") }
    val studentsOpen = remember { mutableStateOf(false) }
    /** 탭해서 빠르게 여는 [학생 계정 만들기]·[선생님 계정 만들기] 다이얼로그의 대상 카드. */
    val quickTarget = remember { mutableStateOf<QuickTarget?>(null) }
    /** 기본 [확인] [취소] 창이 필요한 삭제 대상 — 제목, 본문, 실행. */
    val pendingConfirm = remember { mutableStateOf<Triple<String, String, () -> Unit>?>(null) }

    // GetContent passes null when the picker is cancelled, and that case is ignored. The import
    // runs in the composition-scoped coroutine scope, so leaving the screen cancels an import
    // still in progress.
    val importLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) scope.launch { importStudentsFromUri(context, uri, viewModel) }
        }

    // studentsHeaderIndex below is 4 because four items come before the header: the title, the
    // connection guide, the import item and the create item, at indexes 0 to 3. Adding or removing
    // an item above the header means changing this number.
    val listState = rememberLazyListState()
    // 학생 목록 헤더 항목의 리스트 인덱스.
    val studentsHeaderIndex = 4

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            SectionTitle("등록", "관리 옵션", BadgeTone.YELLOW)
        }
        item { ConnectionGuideItem() }
        // Each builder is called first with its inputs, and the result is then invoked with the
        // LazyItemScope receiver (this).
        item { ImportSectionItem(actionStates, importLauncher)(this) }
        item { StudentCreateItem(viewModel, actionStates)(this) }
        item {
            StudentsHeaderItem(studentsOpen, groups)(this)
        }
        // The search field exists only while the list is open. While it is closed, the query is
        // kept but not applied.
        if (studentsOpen.value) {
            item { StudentSearchItem(studentQuery)(this) }
        }

        // When the list is collapsed, no filtering happens and zero student rows are emitted. When
        // it is open, a blank query keeps every group. Otherwise the trimmed query must appear as
        // a case-sensitive substring of the name or the school. For example, " Kim " becomes
        // "Kim", which matches "Kim Minji" but not "kim minji".
        val filtered =
            if (!studentsOpen.value) emptyList()
            else
                groups.filter { group ->
                    studentQuery.value.isBlank() ||
                        group.name.contains(studentQuery.value.trim()) ||
                        group.school.contains(studentQuery.value.trim())
                }

        // The empty message also covers the case where there are no groups at all, not only a
        // query that matches nothing.
        if (studentsOpen.value && filtered.isEmpty()) {
            item { EmptyStudents() }
        }
        // Rows are keyed by studentId, so they keep their identity as the filter changes.
        // LazyColumn requires unique keys, so two groups with the same studentId in filtered would
        // throw.
        items(filtered.size, key = { filtered[it].studentId }) { index ->
            StudentItem(filtered, viewModel, classes, users, parentChildren, actionStates, quickTarget, pendingConfirm)(this, index)
        }
        // The collapse button appears only when more than three rows are visible. Four matches
        // show it and three do not. Its handler is given the scope, the open flag, the list state
        // and the header index.
        if (studentsOpen.value && filtered.size > 3) {
            item {
                ScrollToStudentsButton(CollapseStudentsClick(scope, studentsOpen, listState, studentsHeaderIndex))
            }
        }

        // This list is recomputed on every recomposition. Profiles whose subjects list is empty
        // get their own section, and when there are none the item is left out entirely.
        val noSubjectProfiles = profiles.filter { it.subjects.isEmpty() }
        if (noSubjectProfiles.isNotEmpty()) {
            item {
                OrphanStudentsItem(noSubjectProfiles, users, actionStates, viewModel, pendingConfirm)(this)
            }
        }
        item {
            TeacherItem(viewModel, teachers, classes, users, actionStates, quickTarget, pendingConfirm)(this)
        }
        item {
            ClassListItem(viewModel, students, teachers, classes, actionStates, pendingConfirm)(this)
        }
    }

    // Title, message and action all come from whoever stored the triple. Here only onDismiss
    // clears pendingConfirm, while onConfirm is passed through exactly as stored.
    pendingConfirm.value
        ?.let { (title, message, onConfirm) ->
            ConfirmDialog(
                title = title,
                message = message,
                confirmText = "삭제",
                onConfirm = onConfirm,
                onDismiss = { pendingConfirm.value = null },
            )
        }

    // One dialog type serves both roles. The result key "quickAccount:<id>" is the same key that
    // StudentGroupCard and TeacherCard read, so the outcome appears under the matching card. The
    // role string, together with the studentId or teacherId field, ties the new account to its
    // record. Only dismissing resets quickTarget here.
    when (val target = quickTarget.value) {
        is QuickTarget.Student ->
            QuickAccountDialog(
                title = "학생 계정 만들기",
                targetLabel = "${target.group.name} · ${target.group.school} ${target.group.grade}",
                onCreate = { loginId, tempPassword ->
                    viewModel.createUser(
                        UserCreateRequestDto(
                            loginId = loginId,
                            password = tempPassword,
                            name = target.group.name,
                            role = "STUDENT",
                            studentId = target.group.studentId,
                        ),
                        key = "quickAccount:${target.group.studentId}",
                    )
                },
                onDismiss = { quickTarget.value = null },
            )
        is QuickTarget.Teacher ->
            QuickAccountDialog(
                title = "선생님 계정 만들기",
                targetLabel = "${target.teacher.name} · ${target.teacher.subject}",
                onCreate = { loginId, tempPassword ->
                    viewModel.createUser(
                        UserCreateRequestDto(
                            loginId = loginId,
                            password = tempPassword,
                            name = target.teacher.name,
                            role = "TEACHER",
                            teacherId = target.teacher.id,
                        ),
                        key = "quickAccount:${target.teacher.id}",
                    )
                },
                onDismiss = { quickTarget.value = null },
            )
        // null means no dialog is open. The else branch renders nothing for any other QuickTarget
        // subtype.
        null -> {}
        else -> {}
    }
}

/**
 * Form state is local to this card. grade starts at GRADES[6] and subjects starts as a set holding
 * SUBJECTS[0]. GRADES therefore needs at least seven entries and SUBJECTS at least one, or the
 * first composition throws.
 */
@Composable
internal fun StudentCreateCard(model: AdminViewModel, state: AdminActionState?) {
    val name = remember { mutableStateOf("") }
    val grade = remember { mutableStateOf(GRADES[6]) }
    val school = remember { mutableStateOf("") }
    val subjects = remember { mutableStateOf(setOf(SUBJECTS[0])) }

    PCard {
        SectionTitle("학생 등록", "여러 과목 선택 가능", BadgeTone.GREEN)
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { Text("학생 이름") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
        OutlinedTextField(
            value = school.value,
            onValueChange = { school.value = it },
            label = { Text("학교명") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        )
        Spacer(Modifier.height(6.dp))
        SimpleDropdown("학년", GRADES, grade.value) { grade.value = it }
        Text("수강 과목", color = BrandMuted, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
        MultiChips(SUBJECTS, subjects.value) { subjects.value = it }

        // Submitting needs a non-blank name and school, at least one subject, and no submission in
        // flight. A null state counts as idle, because null != true.
        val canSubmit =
            name.value.isNotBlank() &&
                school.value.isNotBlank() &&
                subjects.value.isNotEmpty() &&
                state?.isSubmitting != true
        // The submit handler receives the State holders rather than their values, so whatever it
        // reads reflects the form at click time.
        Button(
            onClick = StudentCreateCardSubmit(model, name, school, grade, subjects),
            enabled = canSubmit,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        ) { with(StudentCreateCardButtonLabel(state, subjects)) { invoke() } }
        ActionResult(state)
    }
}

/**
 * Shows one student's own account, their parent link, a class dropdown and a delete button per
 * enrolled subject, and add buttons for subjects not yet enrolled. Account creation and subject
 * deletion go up through callbacks, while class assignment and subject addition are handed to the
 * ViewModel.
 */
@Composable
internal fun StudentGroupCard(
    model: AdminViewModel,
    group: StudentGroup,
    classes: List<ClassInfoDto>,
    account: UserAccountDto?,
    parentLogin: String?,
    actionStates: Map<String, AdminActionState>,
    onCreateAccount: () -> Unit,
    onAskDeleteSubject: (enrollmentId: String, subject: String) -> Unit,
) {
    PCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(group.name, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text(
                "  ${group.school} · ${group.grade}",
                color = BrandMuted,
                fontSize = 12.sp,
                modifier = Modifier.weight(1f),
            )
        }

        // 이 학생 본인의 로그인 계정.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 4.dp)) {
            if (account != null) {
                // Only active == 1 counts as active. Any other value, such as 0, adds the inactive
                // suffix and turns the badge red.
                val suffix = if (account.active == 1) "" else " (비활성)"
                StatusBadge(
                    "계정 ${account.loginId}$suffix",
                    if (account.active == 1) BadgeTone.GREEN else BadgeTone.RED,
                )
            } else {
                StatusBadge("계정 없음", BadgeTone.YELLOW)
                TextButton(onClick = onCreateAccount) { Text("만들기") }
            }
        }
        // 이 학생의 학부모 계정.
        val parentText = parentLogin?.let { "학부모: $it" } ?: "학부모 미연결"
        Text(parentText, color = BrandMuted, fontSize = 11.sp)
        // 빠른 계정 생성 결과.
        ActionResult(actionStates["quickAccount:${group.studentId}"])

        HorizontalDivider(
            color = Color(0xFFE1E8EA),
            modifier = Modifier.padding(vertical = 6.dp),
        )

        // 수강 과목마다 반 배정 드롭다운과 과목 삭제 버튼을 보여 준다.
        group.enrollments.forEach { enrollment ->
            val matching = classes.filter { it.subject == enrollment.subject }
            // A classId that is null, or that points to a class missing from the list, leaves
            // currentClass null, and the dropdown then shows NO_CLASS.
            val currentClass = classes.firstOrNull { it.id == enrollment.classId }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(enrollment.subject, fontWeight = FontWeight.Bold, fontSize = 13.sp, modifier = Modifier.width(40.dp))
                Box(Modifier.weight(1f)) {
                    if (matching.isEmpty()) {
                        Text("${enrollment.subject} 반이 없습니다 (아래에서 반 추가)", color = BrandMuted, fontSize = 11.sp)
                    } else {
                        // Labels join the class name with " · teacher" when teacherName finds one.
                        // For example, class "A" with teacher "Lee" becomes "A · Lee", and with no
                        // teacher it is just "A". Two classes with the same label collapse into
                        // one map entry, and the later id wins. The map keeps insertion order, so
                        // options follow the class order.
                        val items = mutableMapOf<String, String>()
                        for (classInfo in matching) {
                            val teacher = model.teacherName(classInfo.teacherId)?.let { " · $it" } ?: ""
                            items["${classInfo.name}$teacher"] = classInfo.id
                        }
                        // This is a reverse lookup from the assigned id back to its label. If the
                        // assigned class was overwritten by a duplicate label, no entry holds its
                        // id and NO_CLASS is shown.
                        val selectedKey = currentClass?.let { current -> items.entries.firstOrNull { it.value == current.id }?.key } ?: NO_CLASS
                        // NO_CLASS is always the first option. The select handler receives the
                        // label-to-id map so it can turn a picked label into an id.
                        SimpleDropdown(
                            label = "반",
                            options = (listOf(NO_CLASS) + items.keys),
                            selected = selectedKey,
                            onSelect = StudentGroupCardLabelSelected(items, enrollment, model, group),
                        )
                    }
                }
                // Only the in-flight state of this enrollment's "deleteStudent" action disables
                // the button. Errors from that action are not shown in this card.
                val rowState = actionStates["deleteStudent:${enrollment.id}"]
                TextButton(
                    onClick = StudentGroupCardAskDelete(onAskDeleteSubject, enrollment),
                    enabled = rowState?.isSubmitting != true,
                ) { Text("과목삭제") }
            }
            // 반 배정 진행 중이거나 실패했을 때만 상태 표시.
            ActionResult(actionStates["assignClass:${enrollment.id}"]?.takeIf { it.errorMessage != null || it.isSubmitting })
        }

        // Missing subjects are those in SUBJECTS with no enrollment of the same name. For example,
        // three subjects with one enrolled give two add buttons. When all are enrolled, the row
        // disappears, and so does the add-subject error line below it.
        val missing = SUBJECTS.filter { group.enrollments.none { e -> e.subject == it } }
        if (missing.isNotEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 4.dp)) {
                Text("과목 추가", color = BrandMuted, fontSize = 11.sp)
                missing.forEach { subject ->
                    TextButton(onClick = StudentGroupCardAddSubject(model, group, subject), contentPadding = PaddingValues(horizontal = 8.dp)) {
                        Text(subject)
                    }
                }
            }
            // 과목 추가 실패 사유만 보여 준다.
            ActionResult(actionStates["addSubject:${group.studentId}"]?.takeIf { it.errorMessage != null })
        }
    }
}

/**
 * Holds a local form for adding a teacher and lists each teacher with their account, their classes
 * and a delete button. Account creation and deletion go up through the two callbacks.
 */
@Composable
internal fun TeacherCard(
    model: AdminViewModel,
    teachers: List<TeacherDto>,
    classes: List<ClassInfoDto>,
    users: List<UserAccountDto>,
    actionStates: Map<String, AdminActionState>,
    onCreateAccount: (TeacherDto) -> Unit,
    onAskDelete: (TeacherDto) -> Unit,
) {
    val teacherSubject = remember { mutableStateOf(SUBJECTS[0]) }
    val teacherName = remember { mutableStateOf("") }

    val addState = actionStates["addTeacher"]

    PCard {
        SectionTitle("선생님", "${teachers.size}명", BadgeTone.BLUE)
        Spacer(Modifier.height(8.dp))
        SimpleDropdown("과목", SUBJECTS, teacherSubject.value, TeacherCardSubjectChanged(teacherSubject))
        OutlinedTextField(
            value = teacherName.value,
            onValueChange = TeacherCardNameChanged(teacherName),
            label = { Text("이름") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        )
        // Adding needs a non-blank name and no "addTeacher" action in flight. During submission,
        // the label switches to the in-progress text.
        Button(
            onClick = TeacherCardAdd(model, teacherSubject, teacherName),
            enabled = teacherName.value.isNotBlank() && addState?.isSubmitting != true,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        ) { Text(if (addState?.isSubmitting == true) "추가 중…" else "추가") }
        ActionResult(addState)

        Spacer(Modifier.height(10.dp))
        if (teachers.isEmpty()) {
            Text("등록된 선생님이 없습니다.", color = BrandMuted, fontSize = 12.sp)
        }
        teachers.forEach { teacher ->
            HorizontalDivider(color = Color(0xFFE1E8EA), modifier = Modifier.padding(vertical = 4.dp))
            // A teacher whose userId is null, or not found in users, shows the no-account badge
            // and a create button that passes this teacher to onCreateAccount.
            val account = teacher.userId?.let { id -> users.firstOrNull { it.id == id } }
            // Classes are matched only by teacherId, so a listed class may belong to a different
            // subject than the teacher.
            val myClasses = classes.filter { it.teacherId == teacher.id }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("${teacher.name} · ${teacher.subject}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    val classesText =
                        if (myClasses.isEmpty()) "담당 반 없음"
                        else "담당 반: ${myClasses.joinToString(", ", transform = TeacherCardClassName)}"
                    Text(classesText, color = BrandMuted, fontSize = 11.sp)
                    if (account != null) {
                        StatusBadge("계정 ${account.loginId}", BadgeTone.GREEN)
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            StatusBadge("계정 없음", BadgeTone.YELLOW)
                            TextButton(onClick = TeacherCardCreateAccount(onCreateAccount, teacher)) { Text("만들기") }
                        }
                    }
                }
                // The delete button is disabled only while this teacher's delete is submitting.
                // Below it, the quick-account result is shown in every state, but the delete state
                // is shown only when it carries an error.
                val deleteState = actionStates["deleteTeacher:${teacher.id}"]
                TextButton(onClick = TeacherCardDeleteAction(onAskDelete, teacher), enabled = deleteState?.isSubmitting != true) {
                    Text(if (deleteState?.isSubmitting == true) "삭제 중…" else "삭제")
                }
            }
            ActionResult(actionStates["quickAccount:${teacher.id}"])
            ActionResult(actionStates["deleteTeacher:${teacher.id}"]?.takeIf { it.errorMessage != null })
        }
    }
}

/**
 * Holds a local form for adding a class and lists existing classes with their student counts,
 * delete buttons and a teacher dropdown per class. The student count comes from the
 * enrollmentCount callback.
 */
@Composable
internal fun ClassCard(
    model: AdminViewModel,
    teachers: List<TeacherDto>,
    classes: List<ClassInfoDto>,
    enrollmentCount: (classId: String) -> Int,
    actionStates: Map<String, AdminActionState>,
    onAskDelete: (ClassInfoDto) -> Unit,
) {
    val className = remember { mutableStateOf("") }
    val classSubject = remember { mutableStateOf(SUBJECTS[0]) }
    val teacherLabel = remember { mutableStateOf("") } // 빈 문자열 = [담당 없음]
    val time = remember { mutableStateOf("") }

    val addState = actionStates["addClass"]

    // This map is rebuilt on every recomposition from teachers whose subject equals the chosen
    // subject, keyed by the label "name · subject". Teachers with the same name and subject
    // collapse into one entry, and the later one wins.
    val teacherOptions = mutableMapOf<String, TeacherDto>()
    for (teacher in teachers.filter { it.subject == classSubject.value }) {
        teacherOptions["${teacher.name} · ${teacher.subject}"] = teacher
    }

    PCard {
        SectionTitle("반", "${classes.size}개", BadgeTone.YELLOW)

        OutlinedTextField(
            value = className.value,
            onValueChange = ClassNameSetter(className),
            label = { Text("반 이름") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
        Spacer(Modifier.height(6.dp))
        // The subject setter also receives teacherLabel. teacherLabel is the one other form value
        // whose valid choices depend on the subject.
        SimpleDropdown("과목", SUBJECTS, classSubject.value, ClassSubjectSetter(classSubject, teacherLabel))
        Spacer(Modifier.height(6.dp))

        // With no matching teachers, no teacher dropdown is shown. Any stored label then fails the
        // map lookup at submit, so the class is sent without a teacher.
        if (teacherOptions.isEmpty()) {
            Text(
                "${classSubject.value} 선생님이 없습니다. 담당 없이 만들 수 있지만, 선생님 앱에 학생이 보이지 않습니다.",
                color = BrandMuted,
                fontSize = 11.sp,
            )
        } else {
            val options = listOf("담당 없음") + teacherOptions.keys
            // Blank is displayed as the no-teacher label. Because that label is never a key in
            // teacherOptions, picking it also resolves to no teacher.
            val shownTeacher = teacherLabel.value.ifBlank { "담당 없음" }
            SimpleDropdown("담당 선생님", options, shownTeacher, TeacherLabelSetter(teacherLabel))
        }
        OutlinedTextField(
            value = time.value,
            onValueChange = TimeSetter(time),
            label = { Text("시간 (선택)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        )

        // Values are read at click time. The submit button checks only the name, so subject and
        // teacher always have a usable value.
        Button(
            onClick = {
                submitClass(
                    model,
                    className.value,
                    classSubject.value,
                    teacherLabel.value,
                    time.value,
                    teacherOptions,
                )
            },
            enabled = className.value.isNotBlank() && addState?.isSubmitting != true,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        ) { Text(if (addState?.isSubmitting == true) "추가 중…" else "추가") }
        ActionResult(addState)

        Spacer(Modifier.height(10.dp))
        if (classes.isEmpty()) {
            Text("등록된 반이 없습니다.", color = BrandMuted, fontSize = 12.sp)
        }
        // Each class row rebuilds its own teacher choices, independent of the add form's subject.
        classes.forEach { classInfo ->
            HorizontalDivider(color = Color(0xFFE1E8EA), modifier = Modifier.padding(vertical = 4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("${classInfo.name} · ${classInfo.subject}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    // A null or blank time adds nothing. A value such as "Mon 5pm" adds " · Mon
                    // 5pm" after the student count.
                    val timeSuffix = classInfo.time?.takeIf { it.isNotBlank() }?.let { " · $it" } ?: ""
                    Text("학생 ${enrollmentCount(classInfo.id)}명$timeSuffix", color = BrandMuted, fontSize = 11.sp)
                }
                val deleteState = actionStates["deleteClass:${classInfo.id}"]
                TextButton(onClick = { onAskDelete(classInfo) }, enabled = deleteState?.isSubmitting != true) {
                    Text(if (deleteState?.isSubmitting == true) "삭제 중…" else "삭제")
                }
            }
            // 이 반과 같은 과목의 선생님만 담당 후보로 보여 준다.
            val rowOptions = mutableMapOf<String, TeacherDto>()
            // Only teachers with the same subject as this class are candidates. The label format
            // is the same as in the add form.
            for (teacher in teachers.filter { it.subject == classInfo.subject }) {
                rowOptions["${teacher.name} · ${teacher.subject}"] = teacher
            }
            // If teacherId is null, or belongs to a teacher not among the same-subject candidates,
            // "담당 없음" is shown.
            val currentLabel = rowOptions.entries.firstOrNull { it.value.id == classInfo.teacherId }?.key ?: "담당 없음"
            // Picking "담당 없음" looks up a key that does not exist, so null is passed and
            // assignTeacher sends a removal. Re-picking the current label still sends an update.
            SimpleDropdown(
                label = "담당 선생님",
                options = (listOf("담당 없음") + rowOptions.keys),
                selected = currentLabel,
                onSelect = { label -> assignTeacher(model, classInfo, rowOptions[label]) },
            )
            ActionResult(actionStates["classTeacher:${classInfo.id}"])
        }
    }
}

/**
 * Name and time are trimmed, and a blank time becomes null. For example, "  A1 " is sent as "A1"
 * and "   " as null. The teacher id is null whenever the label is not a key in teacherOptions,
 * including the blank default.
 */
private fun submitClass(
    model: AdminViewModel,
    name: String,
    subject: String,
    teacherLabel: String,
    time: String,
    teacherOptions: Map<String, TeacherDto>,
) {
    model.addClass(ClassInfoRequestDto(name.trim(), subject, teacherOptions[teacherLabel]?.id, time.trim().ifBlank { null }))
}

/** null = 담당 해제. */
private fun assignTeacher(model: AdminViewModel, classInfo: ClassInfoDto, teacher: TeacherDto?) {
    // Only the class id and the teacher id are sent. Other fields of classInfo are not passed.
    model.updateClassTeacher(classInfo.id, teacher?.id)
}

@Composable
private fun EmptyStudents() {
    Text("표시할 학생이 없습니다.", color = BrandMuted, fontSize = 12.sp)
}

@Composable
private fun ScrollToStudentsButton(onClick: () -> Unit) {
    // The label announces collapsing, but the click handler comes entirely from the caller.
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("학생 목록 접기 ▲") }
}

// ───── 공용 컴포저블 유틸 ──────────────────────────────────────────────────────

/** 선택된 값을 읽기 전용 TextField 형태로 보여주는 간단한 드롭다운. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleDropdown(label: String, options: List<String>, selected: String, onSelect: (String) -> Unit) {
    // Each dropdown has its own expanded flag. selected is displayed as given, even if it is not
    // in options, and typing is blocked because the field is read-only.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        OutlinedTextField(
            value = selected,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // onSelect runs before the menu closes. Choosing the already selected option still
            // calls onSelect.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        onSelect(option)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * Queries all columns for the URI and reads DISPLAY_NAME from the first row. The result is null
 * when the resolver returns no cursor, the column is absent, the cursor is empty, or any exception
 * is thrown. use closes the cursor in every case, and getString itself may also return null.
 */
internal fun queryDisplayName(context: Context, uri: Uri): String? {
    return try {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx) else null
        }
    } catch (_: Exception) {
        null
    }
}
