/*
 * Admin screen, built with Compose over an AdminViewModel, for browsing, filtering and changing
 * login accounts and for creating new ones. AdminAccountsScreen collects users, parent-child links
 * and per-action states as lifecycle-aware state. It keeps filters, search text, the expanded row
 * and pending confirmations in remembered state, and lists the filtered, sorted accounts in a
 * LazyColumn. Progress and errors are read from actionStates under string keys such as createUser
 * or resetPassword:<user id>, so those keys must match what the view model writes. Delete and
 * deactivate first set a pending user, which opens a confirmation dialog.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.components.StatusBadge
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.portal.SectionTitle
import com.elnobex.parent.ui.theme.BrandMuted

/**
 * linkedMapOf keeps insertion order, so every role chip row lists student, parent, teacher and
 * admin in this order; AccountRow shows the raw role code for any role not in this map.
 */
private val ROLE_LABELS = linkedMapOf("STUDENT" to "학생", "PARENT" to "학부모", "TEACHER" to "선생님", "ADMIN" to "원장")

/**
 * Reloads data on entry, filters and sorts users on each recomposition, then renders fixed header
 * items followed by one item per matching account.
 */
@Composable
fun AdminAccountsScreen(viewModel: AdminViewModel, modifier: Modifier = Modifier) {
    val users = viewModel.users.collectAsStateWithLifecycle()
    val parentChildren = viewModel.parentChildren.collectAsStateWithLifecycle()
    val actionStates = viewModel.actionStates.collectAsStateWithLifecycle()
    // A null role or status filter means no filtering on that field. These states are remembered
    // without keys, so they reset when the screen leaves composition.
    val roleFilter = remember { mutableStateOf<String?>(null) }
    val statusFilter = remember { mutableStateOf<String?>(null) }
    val query = remember { mutableStateOf("") }
    val expandedUserId = remember { mutableStateOf<String?>(null) }
    // Holding a user here opens the matching ConfirmDialog below; null means no dialog is shown.
    val pendingDelete = remember { mutableStateOf<UserAccountDto?>(null) }
    val pendingDeactivate = remember { mutableStateOf<UserAccountDto?>(null) }

    // Keyed on Unit, so loadAll runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadAll() }

    // Trimmed once so leading or trailing spaces do not affect matching; an empty query keeps
    // every user.
    val q = query.value.trim()
    // Three filters, then a sort. Example: role PARENT, status INACTIVE and query kim keep parent
    // accounts whose active is anything but 1 and whose loginId or name contains kim in any case.
    // compareBy checks activeSortKey first and uses roleSortKey, then loginIdSortKey, only to
    // break ties.
    val filtered = users.value
        .filter { roleFilter.value == null || it.role == roleFilter.value }
        .filter {
            when (statusFilter.value) {
                "ACTIVE" -> it.active == 1
                "INACTIVE" -> it.active != 1
                else -> true
            }
        }
        .filter { q.isEmpty() || it.loginId.contains(q, ignoreCase = true) || it.name.contains(q, ignoreCase = true) }
        .sortedWith(compareBy(::activeSortKey, ::roleSortKey, ::loginIdSortKey))

    // Item order is title, create card, filter panel, count of matches, then the accounts. Each
    // account item takes its key from accountIdKey, so remembered state inside it stays with that
    // account when filtering or sorting moves it.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item { SectionTitle("계정 관리", "로그인 계정", BadgeTone.BLUE) }
        // The state is null until a createUser entry exists, and the card treats null as not
        // submitting.
        item { CreateAccountCard(viewModel, actionStates.value["createUser"]) }
        // Receives the State holders themselves, so chip and text changes write straight into this
        // screen's filters and refilter the list.
        item { AccountsCardItem(users, roleFilter, statusFilter, query) }
        item { AccountCountItem(filtered) }
        items(
            filtered.size,
            key = itemKeyOf(::accountIdKey, filtered),
            contentType = itemContentTypeOf(::nullContentType, filtered),
            itemContent = accountItemContent(filtered, viewModel, parentChildren, expandedUserId, actionStates, pendingDelete, pendingDeactivate),
        )
    }

    // The dialogs sit outside the LazyColumn so they do not scroll with it. Confirming calls
    // deleteUser with the pending user's id, and dismissing clears the pending value.
    pendingDelete.value?.let { u ->
        ConfirmDialog("계정 삭제", "${u.loginId} 계정을 완전히 삭제합니다.", "삭제", { viewModel.deleteUser(u.id) }, { pendingDelete.value = null })
    }
    // Same pattern as delete, using deactivateUser; the two pending states are independent of each
    // other.
    pendingDeactivate.value?.let { u ->
        ConfirmDialog("계정 비활성화", "${u.loginId} 계정을 비활성화합니다.", "비활성화", { viewModel.deactivateUser(u.id) }, { pendingDeactivate.value = null })
    }
}

/**
 * A chip is selected when its value equals selected by ==, so a null option is highlighted while
 * the current value is null. Horizontal scrolling keeps long option lists on one line.
 */
@Composable
private fun <T> ChoiceRow(options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        options.forEach { (value, label) ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(label, fontSize = 12.sp) })
        }
    }
}

/**
 * The controls write directly into the screen's states. The header counts all loaded users, not
 * the filtered ones.
 */
@Composable
internal fun AccountFilterPanel(
    users: State<List<UserAccountDto>>,
    roleFilter: MutableState<String?>,
    statusFilter: MutableState<String?>,
    query: MutableState<String>,
) {
    SectionTitle("계정 목록", "전체 ${users.value.size}개", BadgeTone.GREEN)
    // The explicit Pair<String?, String> type lets the null all-roles option join the role pairs
    // in one list; choosing it clears the role filter.
    ChoiceRow(listOf<Pair<String?, String>>(null to "전체") + ROLE_LABELS.toList(), roleFilter.value) { roleFilter.value = it }
    // ACTIVE and INACTIVE are the two codes the screen's status filter checks; null shows both.
    ChoiceRow(listOf(null to "전체", "ACTIVE" to "활성", "INACTIVE" to "비활성"), statusFilter.value) { statusFilter.value = it }
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it },
        label = { Text("아이디 또는 이름 검색", fontSize = 12.sp) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Form for creating an account of any role, either as a new record or, for students and teachers,
 * tied to an existing record without an account. Its inputs are remembered per card and sent
 * through CreateAccountSubmit.
 */
@Composable
private fun CreateAccountCard(viewModel: AdminViewModel, state: AdminActionState?) {
    val role = remember { mutableStateOf("STUDENT") }
    val mode = remember { mutableStateOf("NEW") }
    val loginId = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val school = remember { mutableStateOf("") }
    // Starts at GRADES index 6 and SUBJECTS index 0, so GRADES needs at least seven entries and
    // SUBJECTS at least one.
    val grade = remember { mutableStateOf(GRADES[6]) }
    val subjects = remember { mutableStateOf(setOf(SUBJECTS[0])) }
    val teacherSubject = remember { mutableStateOf(SUBJECTS[0]) }
    val childIds = remember { mutableStateOf(emptySet<String>()) }
    // Holds the display label of the chosen existing record, not its id; the id is found again
    // from labels below.
    val selectedExistingLabel = remember { mutableStateOf("") }
    // 계정·학생·선생님·자녀 연결이 바뀌면 기존 기록 선택지와 자녀 선택지도 다시 그린다.
    listOf(viewModel.users, viewModel.students, viewModel.teachers, viewModel.parentChildren).forEach { it.collectAsStateWithLifecycle().value }

    // 기존 기록(계정 없는 학생·선생님): id → 표시 이름.
    val labels: Map<String, String> = when (role.value) {
        "STUDENT" -> viewModel.unlinkedStudents().toMap()
        "TEACHER" -> viewModel.unlinkedTeachers().associate { it.id to "${it.name} · ${it.subject}" }
        else -> emptyMap()
    }
    // Reverse lookup from label to id. When no label matches, as before any choice is made, the
    // result is null; if two records share a label, the first key in map order wins.
    val existingId = labels.keys.firstOrNull { labels[it] == selectedExistingLabel.value }
    // Name of the chosen existing record, taken from studentGroups for students and from
    // unlinkedTeachers for teachers. It is null when nothing matches or the role is parent or
    // admin.
    val existingName = when (role.value) {
        "STUDENT" -> viewModel.studentGroups().firstOrNull { it.studentId == existingId }?.name
        "TEACHER" -> viewModel.unlinkedTeachers().firstOrNull { it.id == existingId }?.name
        else -> null
    }

    PCard {
        SectionTitle("계정 생성", ROLE_LABELS[role.value], BadgeTone.GREEN)
        // The role chips pass the role, the existing-record label and the selected child ids to
        // RoleChange.
        ChoiceRow(ROLE_LABELS.toList(), role.value, RoleChange(role, selectedExistingLabel, childIds))
        // The new/existing choice appears only for students and teachers. mode keeps its value
        // when another role is chosen, and the branches below ignore it for those roles.
        if (role.value == "STUDENT" || role.value == "TEACHER") {
            ChoiceRow(listOf("NEW" to "새로 등록", "EXISTING" to "기존 기록에 연결"), mode.value, ModeChange(mode, selectedExistingLabel))
        }
        OutlinedTextField(loginId.value, LoginIdInput(loginId), label = { Text("아이디", fontSize = 12.sp) }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
        OutlinedTextField(password.value, PasswordInput(password), label = { Text("초기 비밀번호", fontSize = 12.sp) }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
        // Branch order matters: the first two branches need mode NEW, so the third catches
        // students and teachers in EXISTING mode. Example: role TEACHER with mode EXISTING skips
        // the teacher form and shows the existing-record picker.
        when {
            role.value == "STUDENT" && mode.value == "NEW" -> {
                OutlinedTextField(name.value, NameChange(name), label = { Text("학생 이름") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                OutlinedTextField(school.value, SchoolChange(school), label = { Text("학교명") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                SimpleDropdown("학년", GRADES, grade.value, GradeChange(grade))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each chip shows whether its subject is in the subjects set; clicks go to
                    // SubjectToggle with that subject.
                    SUBJECTS.forEach { s ->
                        FilterChip(selected = s in subjects.value, onClick = { SubjectToggle(subjects)(s) }, label = { Text(s, fontSize = 12.sp) })
                    }
                }
            }
            role.value == "TEACHER" && mode.value == "NEW" -> {
                OutlinedTextField(name.value, OtherNameChange(name), label = { Text("선생님 이름") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                SimpleDropdown("과목", SUBJECTS, teacherSubject.value) { setTeacherSubject(teacherSubject, it) }
            }
            role.value == "STUDENT" || role.value == "TEACHER" -> {
                // With no unlinked records, a notice replaces the picker and this branch leaves
                // selectedExistingLabel unchanged.
                if (labels.isEmpty()) Text("계정 없는 기록이 없습니다.", color = BrandMuted, fontSize = 12.sp)
                else SimpleDropdown("기존 기록", labels.keys.map(ExistingLabelMapper(labels)), selectedExistingLabel.value, ExistingLabelSelect(selectedExistingLabel))
            }
            else -> {
                OutlinedTextField(name.value, NameChange(name), label = { Text("이름") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                // Only parents get child chips. They list students from studentsWithoutParent, and
                // selection is tracked by id in childIds.
                if (role.value == "PARENT") {
                    Text("연결할 자녀", color = BrandMuted, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
                    viewModel.studentsWithoutParent().forEach { (id, label) ->
                        FilterChip(selected = id in childIds.value, onClick = { ChildToggle(childIds)(id) }, label = { Text(label, fontSize = 12.sp) })
                    }
                }
            }
        }
        // existingId is sent as the student id only for role STUDENT and as the teacher id only
        // for TEACHER; takeIf yields null otherwise. The button is disabled only while the
        // createUser state reports isSubmitting, so a null state leaves it enabled.
        Button(
            onClick = CreateAccountSubmit(
                viewModel, existingName, existingId.takeIf { role.value == "STUDENT" }, existingId.takeIf { role.value == "TEACHER" },
                role, mode, loginId, password, name, school, grade, subjects, teacherSubject, childIds, selectedExistingLabel,
            ),
            enabled = state?.isSubmitting != true,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF23C7B7), contentColor = Color(0xFF073F39)),
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            content = { CreateAccountButtonLabel(state)(this) },
        )
        // Shows the outcome stored under createUser below the form.
        ActionResult(state)
    }
}

/** 생성 후 입력 칸을 비운다. 역할·방식·학년·과목 선택은 그대로 둔다. */
internal fun resetCreateAccountCard(
    loginId: MutableState<String>,
    password: MutableState<String>,
    name: MutableState<String>,
    school: MutableState<String>,
    selectedExistingLabel: MutableState<String>,
    childIds: MutableState<Set<String>>,
) {
    loginId.value = ""
    password.value = ""
    name.value = ""
    school.value = ""
    selectedExistingLabel.value = ""
    childIds.value = emptySet()
}

/** 계정이 묶인 학생·선생님·자녀를 한 줄로. */
internal fun linkInfoFor(viewModel: AdminViewModel, user: UserAccountDto, children: List<StudentBriefDto>?): String? = when (user.role) {
    "STUDENT" -> user.studentId?.let { "학생: ${viewModel.studentName(it)}" }
    "TEACHER" -> viewModel.teachers.value.firstOrNull { it.userId == user.id }?.let { "선생님: ${it.name} · ${it.subject}" }
    "PARENT" -> if (children.isNullOrEmpty()) "자녀 미연결" else "자녀: " + children.joinToString(", ", transform = StudentNameSelector)
    else -> null
}

/**
 * One account card. The password and login-id editors are remembered per card and open
 * independently, and every progress or error indicator comes from actionStates under a key built
 * from the user's id.
 */
@Composable
internal fun AccountRow(
    viewModel: AdminViewModel,
    user: UserAccountDto,
    linkInfo: String?,
    expanded: Boolean,
    onToggle: () -> Unit,
    actionStates: Map<String, AdminActionState>,
    children: List<StudentBriefDto>?,
    onDelete: () -> Unit,
    onDeactivate: () -> Unit,
) {
    val showResetField = remember { mutableStateOf(false) }
    val newPassword = remember { mutableStateOf("") }
    val showLoginIdField = remember { mutableStateOf(false) }
    val newLoginId = remember { mutableStateOf("") }
    val selectedLinkLabel = remember { mutableStateOf("") }
    // Activation and deactivation share the key activeToggle:<id>, so both buttons and their
    // labels read the same state.
    val toggleState = actionStates["activeToggle:${user.id}"]

    PCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(user.loginId, fontWeight = FontWeight.Bold, fontSize = 15.sp, modifier = Modifier.weight(1f))
            StatusBadge(ROLE_LABELS[user.role] ?: user.role, BadgeTone.BLUE)
            // Any active value other than 1 counts as inactive, matching the screen's status
            // filter.
            if (user.active != 1) StatusBadge("비활성", BadgeTone.RED)
        }
        Text(user.name, color = BrandMuted, fontSize = 12.sp)
        linkInfo?.let { Text(it, color = BrandMuted, fontSize = 12.sp) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = ResetFieldToggleClick(showResetField)) { Text("비밀번호", fontSize = 12.sp) }
            // LoginIdToggleClick receives newLoginId as well as the visibility flag.
            TextButton(onClick = LoginIdToggleClick(user, showLoginIdField, newLoginId)) { Text("아이디", fontSize = 12.sp) }
            // Deactivation is handed to the caller's onDeactivate, while activation goes straight
            // to ActivateUserClick. Both buttons are disabled while the shared toggle state is
            // submitting.
            if (user.active == 1) {
                TextButton(onClick = onDeactivate, enabled = toggleState?.isSubmitting != true) { with(ToggleStateLabel(toggleState)) { invoke() } }
            } else {
                TextButton(onClick = ActivateUserClick(viewModel, user), enabled = toggleState?.isSubmitting != true) { with(ActivateStateLabel(toggleState)) { invoke() } }
            }
            // Delete has no enabled condition here; its label follows the deleteUser:<id> state.
            TextButton(onClick = onDelete) { with(DeleteStateLabel(actionStates["deleteUser:${user.id}"])) { invoke() } }
        }
        if (showResetField.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(newPassword.value, NewPasswordChange(newPassword), label = { Text("새 비밀번호", fontSize = 11.sp) }, singleLine = true, modifier = Modifier.weight(1f))
                TextButton(onClick = ResetPasswordClick(viewModel, user, newPassword, showResetField)) { Text("변경", fontSize = 12.sp) }
            }
        }
        if (showLoginIdField.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Input passes through LoginIdTrimmer before it is stored in newLoginId.
                OutlinedTextField(newLoginId.value, LoginIdTrimmer(newLoginId), label = { Text("새 아이디", fontSize = 11.sp) }, singleLine = true, modifier = Modifier.weight(1f))
                TextButton(onClick = ChangeLoginIdClick(viewModel, user, newLoginId, showLoginIdField)) { Text("변경", fontSize = 12.sp) }
            }
        }
        // Results for the four per-user actions; ActionResult gets null when an action has no
        // entry.
        ActionResult(actionStates["resetPassword:${user.id}"])
        ActionResult(actionStates["loginId:${user.id}"])
        ActionResult(toggleState)
        ActionResult(actionStates["deleteUser:${user.id}"])

        // A null children list hides the whole child section; an empty list still shows the expand
        // toggle and, when expanded, the link picker.
        if (children != null) {
            TextButton(onClick = onToggle) { with(ExpandLabel(expanded)) { invoke() } }
            if (expanded) {
                children.forEach { child ->
                    val unlinkState = actionStates["unlinkChild:${user.id}:${child.id}"]
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${child.name} · ${child.school} ${child.grade}", fontSize = 13.sp, modifier = Modifier.weight(1f))
                        // Each unlink button reads its own key, unlinkChild:<user id>:<child id>,
                        // so only the row being unlinked is disabled.
                        TextButton(onClick = UnlinkChildClick(viewModel, user, child), enabled = unlinkState?.isSubmitting != true) {
                            with(UnlinkStateLabel(unlinkState)) { invoke() }
                        }
                    }
                    // Only a failed unlink shows a message under its row; takeIf filters out
                    // states without an error.
                    ActionResult(unlinkState?.takeIf { it.errorMessage != null })
                }
                // Inverts the allKnownStudents pairs of id and label so the dropdown can show
                // labels. With associate, two students sharing a label leave only the later id
                // reachable.
                val labelToId = viewModel.allKnownStudents().associate { it.second to it.first }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) {
                        SimpleDropdown("자녀 선택", labelToId.keys.toList(), selectedLinkLabel.value, SelectedLinkLabelChange(selectedLinkLabel))
                    }
                    // LinkChildClick maps the chosen label back to an id through labelToId.
                    TextButton(onClick = LinkChildClick(labelToId, selectedLinkLabel, viewModel, user)) { Text("연결", fontSize = 12.sp) }
                }
                ActionResult(actionStates["linkChild:${user.id}"])
                // The parentChildren:<id> state is shown only when it carries an error message.
                ActionResult(actionStates["parentChildren:${user.id}"]?.takeIf { it.errorMessage != null })
            }
        }
    }
}
