/*
 * Holds the admin screen's server data as StateFlows: subject records, teachers, classes, risk
 * students, accounts, student profiles and a parent-to-children map. It runs admin write actions
 * through ElnoBexRepository. reloadAll refetches every list in a fixed order and reports progress
 * in homeState. Each guarded write action checks its string key in actionStates, marks the key
 * submitting, calls the repository, then stores a success or error message under that key.
 * Afterwards it either reloads everything or appends the returned item locally. The lookup helpers
 * recompute from the current flow values on every call, so they show whatever the last reload or
 * local append left behind.
 */
package com.elnobex.parent.ui.admin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.ClassInfoRequestDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.StudentMultiRequestDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.network.dto.StudentRecordDto
import com.elnobex.parent.network.dto.TeacherCreateRequestDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.network.dto.UserCreateRequestDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AdminViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A repository is created for each view model instance from the application, and every network
     * call in this class goes through it.
     */
    internal val repository = ElnoBexRepository(application)

    /**
     * One entry per subject record, so a student with three subjects appears three times. Entries
     * may have a null studentId, and studentGroups drops those.
     */
    internal val _students = MutableStateFlow<List<StudentRecordDto>>(emptyList())
    val students: StateFlow<List<StudentRecordDto>> = _students

    private val _teachers = MutableStateFlow<List<TeacherDto>>(emptyList())
    val teachers: StateFlow<List<TeacherDto>> = _teachers

    internal val _classes = MutableStateFlow<List<ClassInfoDto>>(emptyList())
    val classes: StateFlow<List<ClassInfoDto>> = _classes

    private val _riskStudents = MutableStateFlow<List<RiskStudentDto>>(emptyList())
    val riskStudents: StateFlow<List<RiskStudentDto>> = _riskStudents

    internal val _users = MutableStateFlow<List<UserAccountDto>>(emptyList())
    val users: StateFlow<List<UserAccountDto>> = _users

    private val _profiles = MutableStateFlow<List<StudentProfileDto>>(emptyList())
    val profiles: StateFlow<List<StudentProfileDto>> = _profiles

    /**
     * Keyed by parent account id. It is rebuilt from scratch at the end of each reloadAll, so
     * parents missing from the latest fetch disappear.
     */
    internal val _parentChildren = MutableStateFlow<Map<String, List<StudentBriefDto>>>(emptyMap())
    val parentChildren: StateFlow<Map<String, List<StudentBriefDto>>> = _parentChildren

    private val _homeState = MutableStateFlow(AdminActionState())
    val homeState: StateFlow<AdminActionState> = _homeState

    /**
     * Per-action status keyed by strings such as "addStudent", "import", "addTeacher", "addClass"
     * and "createUser". A missing key means the action has not run yet.
     */
    private val _actionStates = MutableStateFlow<Map<String, AdminActionState>>(emptyMap())
    val actionStates: StateFlow<Map<String, AdminActionState>> = _actionStates

    /**
     * Falls back to a default AdminActionState for keys that were never set, so callers never
     * receive null.
     */
    fun actionState(key: String): AdminActionState = _actionStates.value[key] ?: AdminActionState()

    internal fun setAction(key: String, state: AdminActionState) {
        // Copies the map before replacing the entry, so the StateFlow receives a different value
        // and emits it; other keys are carried over unchanged.
        _actionStates.value = _actionStates.value.toMutableMap().also { it[key] = state }
    }

    /**
     * False both when the key is absent and when its last state is not submitting; only an
     * in-flight action blocks a repeat call.
     */
    internal fun isBusy(key: String) = _actionStates.value[key]?.isSubmitting == true

    /**
     * Maps a result to its failure message, or null for Success. The when covers all three result
     * kinds.
     */
    internal fun errorOf(r: NetworkResult<*>): String? = when (r) {
        is NetworkResult.ApiError -> r.message
        is NetworkResult.NetworkError -> r.message
        is NetworkResult.Success -> null
    }

    /**
     * Starts the reload in viewModelScope and returns the Job without waiting for it.
     */
    fun loadAll() = viewModelScope.launch {
        reloadAll()
    }

    /**
     * Runs the fetches one after another in this order. Only a failed student fetch is reported
     * through homeState; the other fetches fail silently.
     */
    internal suspend fun reloadAll() {
        _homeState.value = AdminActionState(isSubmitting = true)
        var err: String? = null
        // A failed student fetch leaves the previous list in place and records its message for
        // homeState.
        when (val s = repository.fetchAdminStudents()) {
            is NetworkResult.Success -> _students.value = s.data
            else -> err = errorOf(s)
        }
        // On failure, teachers, classes, risk students and users each keep their previous value
        // rather than being cleared.
        when (val t = repository.fetchAdminTeachers()) { is NetworkResult.Success -> _teachers.value = t.data; else -> {} }
        when (val c = repository.fetchAdminClasses()) { is NetworkResult.Success -> _classes.value = c.data; else -> {} }
        when (val r = repository.fetchAllRiskStudents()) { is NetworkResult.Success -> _riskStudents.value = r.data; else -> {} }
        when (val u = repository.fetchAdminUsers()) { is NetworkResult.Success -> _users.value = u.data; else -> {} }
        // 학생 프로필(과목/반 한눈에 조회용)
        _profiles.value = (repository.fetchStudentProfiles() as? NetworkResult.Success)?.data ?: emptyList()

        // 부모↔자녀 연결 맵 구성.
        // 전체 연결 일괄 조회가 성공하면 학생 그룹 정보로 채우고,
        // 실패하면 활성 PARENT 계정별로 자녀 목록을 조회한다.
        val map = mutableMapOf<String, List<StudentBriefDto>>()
        // The bulk link fetch runs after _students and _users are refreshed, because both branches
        // below read them.
        when (val links = repository.fetchParentLinks()) {
            is NetworkResult.Success -> {
                // studentGroups reads the just-updated _students, so only students with at least
                // one subject record can be found here.
                val byStudent = studentGroups().associateBy { it.studentId }
                // Groups the flat link list by parent, giving each parent id its own list of
                // links.
                val byParent = links.data.groupBy { it.parentId }

                // 과목 레코드로 알 수 없는 자녀가 있으면 부모별로 조회하고,
                // 그 조회가 실패하면 알고 있는 정보로 목록을 구성한다.
                byParent.forEach { (parentId, plinks) ->
                    val needsBody = plinks.any { byStudent[it.studentId] == null }
                    // Asks the server for this parent's children only when at least one linked
                    // student has no subject record. A successful answer replaces the locally
                    // built list for that parent.
                    if (needsBody) {
                        val ch = repository.fetchParentChildren(parentId)
                        if (ch is NetworkResult.Success) {
                            map[parentId] = ch.data
                            // Leaves only this parent's lambda call, so forEach moves on to the
                            // next parent without building the local list.
                            return@forEach
                        }
                    }
                    // Builds the list from known student groups. An unknown student becomes a
                    // placeholder with empty school and grade. The result is sorted by id, so
                    // links for s2 and s1 come out as s1, s2.
                    map[parentId] = plinks.map { pl ->
                        val grp = byStudent[pl.studentId]
                        if (grp != null) {
                            StudentBriefDto(grp.studentId, grp.name, grp.school, grp.grade)
                        } else {
                            StudentBriefDto(pl.studentId, "과목 등록 없는 학생", "", "")
                        }
                    }.sortedBy { c -> c.id }
                }
            }
            else -> {
                // 폴백: 일괄 조회 실패 → 활성 부모별 조회
                val parentIds = _users.value.filter { u -> u.role == "PARENT" && u.active == 1 }
                // The fallback uses _users as it stands now, which is stale if the user fetch
                // above failed. Only parents with role PARENT and active == 1 are queried, and a
                // parent whose fetch fails gets no entry.
                for (parent in parentIds) {
                    when (val ch = repository.fetchParentChildren(parent.id)) {
                        is NetworkResult.Success -> map[parent.id] = ch.data
                        else -> Unit
                    }
                }
            }
        }
        // Publishes the whole map at once, so observers never see a partly built map.
        _parentChildren.value = map

        // Ends the submitting state. errorMessage is null unless the student fetch failed.
        _homeState.value = AdminActionState(errorMessage = err)
    }

    /** 동일 student_id 과목들을 학생 한 명 단위로 묶음. */
    fun studentGroups(): List<StudentGroup> =
        _students.value.filter { it.studentId != null }
            .groupBy { it.studentId!! }
            .map { (sid, recs) ->
                StudentGroup(sid, recs[0].name, recs[0].school, recs[0].grade, recs.sortedWith(StudentRecordSubjectComparator()))
            }
            .sortedWith(StudentGroupNameComparator())

    /** 과목 등록이 있는 학생 전원(학생 id ↔ 이름·학교·학년). */
    fun allKnownStudents(): List<Pair<String, String>> =
        studentGroups().map { it.studentId to "${it.name} · ${it.school} ${it.grade}" }

    /** 아직 어떤 계정에도 묶이지 않은 학생. */
    fun unlinkedStudents(): List<Pair<String, String>> {
        // Any account with a non-null studentId counts as a link, whatever its role or active
        // flag.
        val linkedIds = _users.value.mapNotNull { it.studentId }.toSet()
        return allKnownStudents().filter { it.first !in linkedIds }
    }

    /** 아직 어떤 계정에도 묶이지 않은 선생님 슬롯. */
    fun unlinkedTeachers(): List<TeacherDto> =
        _teachers.value.filter { it.userId == null }

    /** UI 파생용 조회 헬퍼들 */
    fun accountForStudent(studentId: String): UserAccountDto? =
        _users.value.firstOrNull { it.role == "STUDENT" && it.studentId == studentId }

    /**
     * Returns null when the teacher has no userId or no loaded account has that id.
     */
    fun accountForTeacher(teacher: TeacherDto): UserAccountDto? =
        teacher.userId?.let { uid -> _users.value.firstOrNull { it.id == uid } }

    /**
     * Scans the map's entries in order and returns the first parent whose children include the id.
     * A student under two parents yields only one of them.
     */
    fun parentOfStudent(studentId: String): String? =
        _parentChildren.value.entries.firstOrNull { (_, ch) -> ch.any { it.id == studentId } }?.key

    /**
     * Keeps students with subject records for whom no parent entry in the current map lists them.
     */
    fun studentsWithoutParent(): List<Pair<String, String>> =
        allKnownStudents().filter { parentOfStudent(it.first) == null }

    /**
     * Tries the sources in order: a subject-record group gives "name · school grade"; failing
     * that, a profile or a child entry in the parent map gives the name marked as having no
     * subjects; otherwise a fixed placeholder is returned.
     */
    fun studentName(studentId: String): String =
        studentGroups().firstOrNull { it.studentId == studentId }
            ?.let { "${it.name} · ${it.school} ${it.grade}" }
            ?: _profiles.value.firstOrNull { it.id == studentId }
                ?.let { "${it.name} (과목 등록 없음)" }
            ?: _parentChildren.value.values.flatten().firstOrNull { it.id == studentId }
                ?.let { "${it.name} (과목 등록 없음)" }
            ?: "과목 등록 없는 학생"

    /** 해당 학생 id로 과목 레코드가 하나라도 있는가(=등록된 학생). */
    fun hasEnrollment(studentId: String): Boolean =
        _students.value.any { it.studentId == studentId }

    /** 선생님 이름 조회(계정 슬롯 표시용). */
    fun teacherName(teacherId: String?): String? =
        _teachers.value.firstOrNull { it.id == teacherId }?.name

    // ===== 학생 =====
    /** 한 학생을 과목들에 일괄 등록(서버 multi). 성공 시 생성된 study_id 반환. 실패 라벨은 failed에. */
    private suspend fun registerStudentSubjects(
        name: String, school: String, grade: String, subjects: List<String>
    ): Pair<String?, List<String>> {
        // Sends all subjects in one multi request instead of one call per subject.
        val req = StudentMultiRequestDto(name, school, grade, subjects)
        // On success the pair holds the new student id and no failures. On failure it holds null
        // and one message, using the fixed text when errorOf yields null.
        return when (val res = repository.addAdminStudentMulti(req)) {
            is NetworkResult.Success -> Pair(res.data.studentId, emptyList())
            else -> Pair(null, listOf(errorOf(res) ?: "등록에 실패했습니다."))
        }
    }

    fun addStudent(name: String, school: String, grade: String, subjects: List<String>) = viewModelScope.launch {
        // A second tap while the first registration is in flight is ignored.
        if (isBusy("addStudent")) return@launch
        setAction("addStudent", AdminActionState(isSubmitting = true))
        val (sid, failed) = registerStudentSubjects(name, school, grade, subjects)
        // The success text counts the subjects that were requested, so a list of three subjects
        // reports 3, not a server count.
        setAction("addStudent", if (sid != null) AdminActionState(
            successMessage = "$name 학생을 ${subjects.size}과목으로 등록했습니다."
        ) else AdminActionState(
            errorMessage = failed.joinToString("\n")
        ))
        // Reloads whether or not registration succeeded; this also moves homeState through
        // submitting again.
        reloadAll()
    }

    fun addSubjectToStudent(group: StudentGroup, subject: String) = viewModelScope.launch { addSubjectToStudentAction(group, subject) }

    fun importStudents(fileName: String, bytes: ByteArray) = viewModelScope.launch {
        // Uses its own "import" key, so an import can run alongside other actions but not
        // alongside another import.
        if (isBusy("import")) return@launch
        setAction("import", AdminActionState(isSubmitting = true))
        when (val r = repository.importAdminStudents(fileName, bytes)) {
            is NetworkResult.Success -> {
                val d = r.data
                val msg = buildString {
                    // With 5 added, 2 duplicates and 1 error row, the message reads "5건 등록, 중복 2건
                    // 건너뜀, 오류 1행"; the zero-count parts are left out.
                    append("${d.addedCount}건 등록")
                    if (d.skippedDuplicateCount > 0) append(", 중복 ${d.skippedDuplicateCount}건 건너뜀")
                    if (d.errorRows.isNotEmpty()) append(", 오류 ${d.errorRows.size}행")
                }
                setAction("import", AdminActionState(successMessage = msg))
                // Reloads only after a successful import; a failure leaves every list as it was.
                reloadAll()
            }
            else -> setAction("import", AdminActionState(errorMessage = errorOf(r)))
        }
    }

    // ===== 선생님 =====
    fun addTeacher(body: TeacherCreateRequestDto) = viewModelScope.launch {
        if (isBusy("addTeacher")) return@launch
        setAction("addTeacher", AdminActionState(isSubmitting = true))
        when (val r = repository.addAdminTeacher(body)) {
            is NetworkResult.Success -> {
                setAction("addTeacher", AdminActionState(successMessage = "선생님을 등록했습니다."))
                // Appends the returned teacher locally instead of reloading, so other lists stay
                // as they were until the next reload.
                _teachers.value = _teachers.value + r.data
            }
            else -> setAction("addTeacher", AdminActionState(errorMessage = errorOf(r)))
        }
    }

    // ===== 반 =====
    fun addClass(body: ClassInfoRequestDto) = viewModelScope.launch {
        if (isBusy("addClass")) return@launch
        setAction("addClass", AdminActionState(isSubmitting = true))
        when (val r = repository.addAdminClass(body)) {
            is NetworkResult.Success -> {
                setAction("addClass", AdminActionState(successMessage = "반을 추가했습니다."))
                // As with teachers, the new class is appended locally with no reload.
                _classes.value = _classes.value + r.data
            }
            else -> setAction("addClass", AdminActionState(errorMessage = errorOf(r)))
        }
    }

    /** StudyRecord를 반에 배정. */
    fun assignClass(classId: String, studentId: String, recordId: String) = viewModelScope.launch { assignClassAction(recordId, classId, studentId) }

    // ===== 학생 프로필(과목/반 한눈에) =====
    /** 아직 어떤 과목 레코드도 없는 학생. */
    fun studentsWithoutSubjects(): List<StudentProfileDto> =
        _profiles.value.filter { it.subjects.isEmpty() }

    /**
     * 학생에게 과목 1개를 추가. 성공 시 목록/맵 즉시 반영.
     */
    fun addSubjectToProfile(p: StudentProfileDto, subject: String) = viewModelScope.launch { addSubjectToProfileAction(p, subject) }

    // ===== 계정 =====
    /** 계정 생성 후, 부모면 연결할 자녀 id들을 순차 연결. 자녀 연결 실패는 메시지에 표기. */
    private suspend fun createAndReport(key: String, body: UserCreateRequestDto, childIds: List<String> = emptyList()) {
        // Collects one line per child whose link call failed; an empty list means every link
        // succeeded.
        val failures = mutableListOf<String>()
        when (val r = repository.createAdminUser(body)) {
            is NetworkResult.Success -> {
                val uid = r.data.id
                // Links the children one at a time in the given order, and stops for no single
                // failure. studentName reads the state from before this action's reload.
                for (cid in childIds) {
                    errorOf(repository.linkParentChild(uid, cid))?.let { failures += "${studentName(cid)}: $it" }
                }
                // A partial success sets both messages: the account-created text and a list of the
                // children that failed to link.
                setAction(key, if (failures.isEmpty()) AdminActionState(successMessage = "${body.loginId} 계정을 생성했습니다.")
                else AdminActionState(successMessage = "${body.loginId} 계정을 생성했습니다.", errorMessage = "자녀 연결 실패\n" + failures.joinToString("\n")))
            }
            else -> setAction(key, AdminActionState(errorMessage = errorOf(r)))
        }
        // Reloads after both success and failure, so the new account and its links appear in users
        // and parentChildren.
        reloadAll()
    }

    /** 계정 생성(부모만 childIds 동반). */
    fun createUser(body: UserCreateRequestDto, childIds: List<String> = emptyList(), key: String = "createUser") = viewModelScope.launch {
        // The key parameter lets a caller track this creation under its own slot instead of the
        // shared "createUser" slot.
        if (isBusy(key)) return@launch
        setAction(key, AdminActionState(isSubmitting = true))
        createAndReport(key, body, childIds)
    }

    /**
     * 빈 슬롯 없이 계정 하나로 학생을 통째로 생성:
     * ① 학생 과목들을 일괄 등록(서버 multi) → study_id 확보, ② 그 id로 계정 생성.
     * 생성된 학생은 전체 새로고침의 과목 레코드로 반영된다.
     */
    fun createAccountWithNewStudent(
        loginId: String, password: String,
        name: String, school: String, grade: String, subjects: List<String>
    ) = viewModelScope.launch {
        // Shares the "createUser" key with createUser and createAccountWithNewTeacher, so only one
        // of these can run at a time on the default key.
        val key = "createUser"
        if (isBusy(key)) return@launch
        setAction(key, AdminActionState(isSubmitting = true))
        val (sid, failed) = registerStudentSubjects(name, school, grade, subjects)
        // No account is created when registration returns no id. The reload still runs so the
        // lists match the server.
        if (sid == null) {
            setAction(key, AdminActionState(errorMessage = "학생 등록 실패\n" + failed.joinToString("\n")))
            reloadAll(); return@launch
        }
        // The new account is bound to the student id that the multi registration just returned.
        createAndReport(key, UserCreateRequestDto(loginId, password, name, "STUDENT", studentId = sid))
    }

    /**
     * 빈 슬롯 없이 계정 하나로 선생님을 통째로 생성:
     * ① 선생님 레코드 생성 → teacher_id 확보, ② 그 id로 계정 생성.
     * 생성된 선생님은 전체 새로고침의 teachers 목록으로 반영된다. (부모 자녀 연결 없음)
     */
    fun createAccountWithNewTeacher(
        loginId: String, password: String, name: String, subject: String
    ) = viewModelScope.launch {
        // Same shared "createUser" key as the other account-creation actions.
        val key = "createUser"
        if (isBusy(key)) return@launch
        setAction(key, AdminActionState(isSubmitting = true))
        // The teacher record is created first, because its returned id is needed for the account's
        // teacherId.
        when (val r = repository.addAdminTeacher(TeacherCreateRequestDto(subject, name))) {
            is NetworkResult.Success -> createAndReport(
                key, UserCreateRequestDto(loginId, password, name, "TEACHER", teacherId = r.data.id)
            )
            else -> {
                // Only this branch reloads directly; the success branch reloads inside
                // createAndReport.
                setAction(key, AdminActionState(errorMessage = "선생님 등록 실패: ${errorOf(r)}"))
                reloadAll()
            }
        }
    }

    /** loginId 변경(잘못된 ID 정정). 실패 시 서버 오류 메시지를 표시. */
    fun changeLoginId(userId: String, newLoginId: String) = viewModelScope.launch { changeLoginIdAction(userId, newLoginId) }

    fun deactivateUser(userId: String) = viewModelScope.launch { deactivateUserAction(userId) }

    fun activateUser(userId: String) = viewModelScope.launch { activateUserAction(userId) }

    // ===== 부모 ↔ 자녀 =====
    /** 관리자 API가 404(NOT_FOUND)일 때만 "서버 업데이트 필요"로 교체. */
    internal fun serverPending(r: NetworkResult<*>, message: String): String = when (r) {
        is NetworkResult.ApiError -> if (r.httpCode == 404 && r.code == "NOT_FOUND" && message.contains("API")) {
            "서버에 아직 이 기능이 없습니다(서버 업데이트 필요)."
        } else message
        is NetworkResult.NetworkError -> message
        is NetworkResult.Success -> message
    }

    /**
     * Resets every flow, including per-action and home states, to the values it starts with, so
     * none of the previous session's data remains in the flows.
     */
    fun clearSession() {
        _students.value = emptyList()
        _teachers.value = emptyList()
        _classes.value = emptyList()
        _riskStudents.value = emptyList()
        _users.value = emptyList()
        _profiles.value = emptyList()
        _parentChildren.value = emptyMap()
        _homeState.value = AdminActionState()
        _actionStates.value = emptyMap()
    }
}
