package com.elnobex.parent.ui.teacher

import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.BatchLessonRequestDto
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.LessonDeliveryDto
import com.elnobex.parent.network.dto.LessonPostDto
import com.elnobex.parent.network.dto.LessonPostRequestDto
import com.elnobex.parent.network.dto.LessonPostStudentDto
import com.elnobex.parent.network.dto.LessonPostStudentInputDto
import com.elnobex.parent.ui.components.AttachmentRules
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ISO-8601 시각을 기기의 현재 시간대에서 `HH:mm`으로 바꾼다.
 * 값이 없거나 변환할 수 없으면 "방금"으로 표기한다.
 */
fun savedTimeLabel(iso: String?): String {
    return iso?.let {
        // Parse errors are swallowed, so text without a zone offset shows the fallback instead of
        // throwing.
        runCatching {
            Instant.parse(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"))
        }.getOrNull()
    } ?: "방금"
}

/**
 * 선생 수업 기록·알림장 화면 상태 홀더.
 * 수업 기록 작성 화면의 상태: 담당 반 목록, 임시저장 목록, 폼과 첨부 파일을 다룬다.
 */
class LessonPostViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val HOMEWORK_CHECK_NOT_SAVED =
            "저장은 됐지만 지난 숙제 확인(잘함·덜함·안함·없었음)은 서버 업데이트 전이라 저장되지 않았습니다."

        /** 입력 텍스트 최대 길이. */
        const val MAX_TEXT = 10_000

        const val SERVER_UPDATE_NEEDED =
            "서버가 아직 새 수업 기록(첨부파일·개별내용·임시저장·보충수업·알림장)을 지원하지 않습니다. " +
                "서버 업데이트 전에는 정규수업의 수업 내용과 숙제만 바로 전송할 수 있습니다."
    }

    private val repository = ElnoBexRepository(application)

    // UI가 구독하는 단일 상태.
    private val _state = MutableStateFlow(LessonPostState())
    val state: StateFlow<LessonPostState> = _state

    internal val resolver: ContentResolver get() = getApplication<Application>().contentResolver

    // 현재 상태로 새 상태를 만들어 바꾼다.
    private fun update(block: (LessonPostState) -> LessonPostState) {
        // This read-then-write is not atomic. Callers here run it from viewModelScope, which uses
        // the main thread.
        _state.value = block(_state.value)
    }

    fun clearSession() {
        _state.value = LessonPostState()
    }

    // 실패한 요청의 안내 문구. 성공이면 null.
    internal fun errorText(result: NetworkResult<*>): String? = (result as? NetworkResult.Error)?.message

    /**
     * A missing API is recognised by a 404 plus this exact server message text. Any other 404 is
     * handled as an ordinary error.
     */
    private fun NetworkResult<*>.isMissingApi(): Boolean =
        this is NetworkResult.ApiError && httpCode == 404 &&
            message.contains("API를 찾을 수 없습니다")

    /** 화면 진입: 반 목록 + 임시저장. 반이 1개면 자동 선택한다. 반은 이름순. */
    fun load() = viewModelScope.launch {
        update { it.copy(classesLoading = true, classesError = null) }
        val result = repository.fetchTeacherClasses()
        update { state ->
            when (result) {
                is NetworkResult.Success -> state.copy(
                    classesLoading = false,
                    classes = result.data.sortedBy { c -> c.name },
                    classesError = null,
                )
                else -> {
                    state.copy(
                        classesLoading = false,
                        classesError = errorText(result) ?: "반 목록을 불러오지 못했습니다.",
                    )
                }
            }
        }
        refreshDrafts()
        // refreshDrafts runs in its own coroutine and is not awaited. Auto-selecting the only
        // class does not wait for drafts, and it never overrides an existing selection.
        if (_state.value.selectedClassId == null) {
            _state.value.classes?.singleOrNull()?.let { selectClass(it.id) }
        }
    }

    /**
     * 임시저장 목록 갱신. 404(API 없음)면 새 수업 기록을 지원하지 않는 서버로 본다.
     */
    fun refreshDrafts() = viewModelScope.launch {
        update { it.copy(draftsLoading = true) }
        when (val result = repository.fetchLessonPosts("DRAFT")) {
            is NetworkResult.Success -> update {
                it.copy(drafts = result.data)
            }
            else -> if (result.isMissingApi()) {
                // A 404 from the draft list marks the server as lacking the new API. Other errors
                // leave drafts and serverSupportsPosts unchanged.
                update { it.copy(drafts = emptyList(), serverSupportsPosts = false) }
            }
            // 그 밖의 오류는 마지막으로 받아둔 목록을 유지한다.
        }
        update(ClearDraftFlagUpdate)
    }

    /**
     * 반을 선택하고 그 반 학생을 불러온다.
     */
    fun selectClass(classId: String, keepForm: Boolean = false) = viewModelScope.launch {
        update(SelectClassState(keepForm, classId))
        val result = repository.fetchTeacherClassStudents(classId)
        // 빠른 전환에서 늦게 온 응답은 버린다.
        if (_state.value.selectedClassId != classId) return@launch
        // On failure students stay null and studentsError carries the message.
        val sorted = if (result is NetworkResult.Success) result.data.sortedWith(StudentNameComparator()) else null
        update(SelectClassStudents(sorted, this@LessonPostViewModel, result))
    }

    // === 폼 조작 =============================================================

    // 폼만 바꿀 때 쓴다.
    private fun updateForm(block: (LessonForm) -> LessonForm) = update(UpdateForm(block))

    fun setDate(v: String) = updateForm(SetDate(v))
    fun setType(v: LessonType) = updateForm(SetType(v))
    fun setLesson(v: String) = updateForm(SetLesson(v))
    fun setHomework(v: String) = updateForm(SetHomework(v))

    fun toggleStudent(id: String) = updateForm(ToggleStudent(id))

    /**
     * With no roster loaded, selecting all yields an empty set.
     */
    fun setAllStudents(on: Boolean) = updateForm(SetAllStudents(on, this))

    fun setExtraEnabled(id: String, on: Boolean) = updateForm(SetExtraEnabled(id, on))

    fun setHomeworkCheck(id: String, check: HomeworkCheck) = updateForm(SetHomeworkCheck(id, check))

    /** 선택한 학생 전원에 일괄 적용한다. */
    fun setAllHomeworkChecks(check: HomeworkCheck) = updateForm(SetAllHomeworkChecks(check))

    fun setExtraMemo(id: String, memo: String) = updateForm {
        // Typing a memo turns the extra on, so the memo is not silently dropped at send.
        SetExtraEnabled(id, true)(SetExtraMemo(id, memo)(it))
    }

    fun removeCommonFile(key: String) = updateForm { f ->
        f.copy(commonFiles = f.commonFiles.filterNot { it.key == key })
    }

    fun removeStudentFile(id: String, key: String) = updateForm(RemoveStudentFileUpdate(id, key))

    /**
     * 로컬 파일을 첨부한다. studentId=null이면 알림장 공통, 아니면 그 학생 개별용.
     * 형식·크기 규칙과 개수 한도(공통 10개, 학생별 5개)를 검사한다.
     */
    fun addFiles(uris: List<Uri>, studentId: String?) {
        // An empty pick leaves the state, including any earlier error, unchanged.
        if (uris.isEmpty()) return
        viewModelScope.launch {
            // 권한을 유지하고 파일의 이름·크기를 묻는 일은 디스크를 건드리므로 IO 스레드에서 처리한다.
            val described = withContext(Dispatchers.IO) {
                uris.map { uri ->
                    // 나중에도 파일을 읽을 수 있도록 읽기 권한을 유지한다. 실패해도 그대로 진행한다.
                    runCatching {
                        // This fails for URIs that offer no persistable permission, but the file
                        // is still described and may be added.
                        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    describe(uri)
                }
            }
            // State is read after the IO step, so form edits made in the meantime are kept.
            update { st ->
                val form = st.form
                val current = if (studentId == null) form.commonFiles else form.extraOf(studentId).files
                // 공통 첨부는 10개, 학생별 첨부는 5개까지. 한도는 이미 있는 개수와 이번에 받은 개수를 더해 잰다.
                val limit = if (studentId == null) 10 else 5
                val accepted = mutableListOf<DraftAttachment.Local>()
                val problems = mutableListOf<String>()
                for (file in described) {
                    // 형식·크기 규칙에 어긋나면 이유를 모으고 건너뛴다.
                    val refusal = AttachmentRules.rejectReason(file.name, file.size)
                    if (refusal != null) { problems += refusal; continue }
                    // 이미 담긴 파일은 건너뛰고, 한도에 닿으면 안내를 남기고 멈춘다.
                    if ((current + accepted).any { it.key == file.key }) continue
                    // The cap counts files already attached plus those taken in this batch. Once
                    // it is reached the loop stops, so later files are neither checked nor
                    // reported. Example: with 8 common files and 4 new valid ones, only 2 are
                    // kept.
                    if (current.size + accepted.size >= limit) {
                        problems += "파일은 ${limit}개까지 첨부할 수 있습니다."
                        break
                    }
                    accepted += file
                }
                st.copy(
                    form = if (studentId == null) form.copy(commonFiles = form.commonFiles + accepted)
                    else {
                        val extra = form.extraOf(studentId)
                        // Attaching a file to a student turns that student's extra on, so the file
                        // is not silently dropped at send.
                        form.copy(extras = form.extras + (studentId to extra.copy(files = extra.files + accepted, enabled = true)))
                    },
                    message = null,
                    // 문제 문구는 중복을 빼고 줄바꿈으로 잇는다. 없으면 비운다.
                    error = problems.distinct().joinToString("\n").takeIf { it.isNotBlank() },
                )
            }
        }
    }

    // === 첨부 추가 (SAF) ====================================================

    private fun describe(uri: Uri): DraftAttachment.Local {
        // When the provider gives no display name, the URI's last path segment is used, then
        // "file". A size of -1 means unknown.
        var name: String = uri.lastPathSegment ?: "file"
        var size: Long = -1
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) {
                val ni = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (ni >= 0) name = it.getString(ni) ?: name
                val si = it.getColumnIndex(OpenableColumns.SIZE)
                if (si >= 0 && !it.isNull(si)) size = it.getLong(si)
            }
        }
        return DraftAttachment.Local(uri, name, size, resolver.getType(uri))
    }

    /** 날짜와 수업 형태만 남기고 폼을 새로 만든다(임시저장 목록은 유지). */
    fun newPost() {
        update {
            it.copy(
                form = LessonForm(date = it.form.date, lessonType = it.form.lessonType),
                message = null,
                error = null,
                sentResult = null,
            )
        }
    }

    fun dismissResult() = update { it.copy(sentResult = null) }

    fun showError(message: String) = update(ShowError(message))

    /** 알림장 "선생님이" 서명용 이름. */
    fun teacherLabel(): String {
        val name = repository.currentUserName()
        return if (name != null) "$name 선생님" else "선생님"
    }

    // === 임시저장 열기/삭제 ===================================================

    fun openDraft(form: LessonForm) {
        update {
            it.copy(
                form = form,
                message = "임시저장한 기록을 불러왔습니다.",
                error = null,
                sentResult = null,
            )
        }
    }

    fun openDraft(post: LessonPostDto) {
        val students = post.students.map { it.studentId }.toSet()
        val form = LessonForm(
            postId = post.id,
            date = post.date,
            lessonType = LessonType.of(post.lessonType),
            lesson = post.lesson,
            homework = post.homeworkTitle ?: "",
            selected = students,
            commonFiles = post.files.map { DraftAttachment.Remote(it) },
            extras = post.students.associate {
                // A draft student's extra opens enabled only if it has a non-blank memo or at
                // least one file.
                it.studentId to StudentExtra(
                    enabled = !it.memo.isNullOrBlank() || it.files.isNotEmpty(),
                    memo = it.memo ?: "",
                    files = it.files.map { f -> DraftAttachment.Remote(f) },
                )
            },
            // 알 수 없는 숙제 확인 값은 비워 둔다.
            homeworkChecks = post.students
                .mapNotNull { s -> HomeworkCheck.of(s.homeworkCheck)?.let { s.studentId to it } }
                .toMap(),
            savedAt = savedTimeLabel(post.updatedAt),
        )
        openDraft(form)
        // 그 글의 반 학생 목록을 불러오되 폼은 유지한다.
        selectClass(post.classId, keepForm = true)
    }

    fun deleteDraft(postId: String) = viewModelScope.launch {
        when (val result = repository.deleteLessonPost(postId)) {
            is NetworkResult.Success -> update {
                it.copy(
                    drafts = it.drafts.filterNot { d -> d.id == postId },
                    form = if (it.form.postId == postId) LessonForm(date = it.form.date, lessonType = it.form.lessonType) else it.form,
                    message = "임시저장을 삭제했습니다.",
                    error = null,
                )
            }
            // On failure the draft stays in the list.
            else -> update { it.copy(error = errorText(result) ?: "임시저장을 삭제하지 못했습니다.") }
        }
    }

    /** 반 학생 중 폼에서 선택된 학생. */
    fun selectedStudents(): List<ClassStudentDto> {
        val s = _state.value
        // Order follows the roster, which selectClass sorts by name.
        return (s.students ?: emptyList()).filter { it.id in s.form.selected }
    }

    // === 전송 / 임시저장 =====================================================

    /** 폼에서 "발송 불가" 또는 "임시저장 불가"를 가려낸다. null이면 진행 가능. */
    fun validate(forSend: Boolean): String? {
        val s = _state.value
        val f = s.form
        return when {
            s.selectedClassId == null -> "반을 선택하세요."
            f.selected.isEmpty() -> "학생을 한 명 이상 선택하세요."
            f.date.isBlank() -> "수업 날짜를 선택하세요."
            // 발송 시에만 본문 필수. 임시저장은 미완성 입력을 허용한다.
            forSend && f.lesson.isBlank() ->
                if (f.lessonType == LessonType.NOTICE) "알림 내용을 입력하세요." else "수업 내용을 입력하세요."
            // 서버 미지원 상태에서는 숙제가 필수다.
            forSend && s.serverSupportsPosts == false && f.homework.isBlank() ->
                "숙제를 입력하세요. 서버 업데이트 전에는 숙제가 필수입니다."
            // 같은 첨부가 두 곳에 올라가면 막는다.
            duplicateFileName(f) != null ->
                "같은 파일을 두 곳에 첨부할 수 없습니다: ${duplicateFileName(f)}"
            else -> {
                // 개별내용을 켜 놓고 아무것도 안 쓴 학생.
                if (forSend) {
                    // Disabled extras are ignored. Drafts skip this check so half-filled entries
                    // can be saved.
                    val empty = selectedStudents().filter { f.extraOf(it.id).enabled && !f.extraOf(it.id).hasContent }
                    if (empty.isNotEmpty()) {
                        "개별내용을 선택한 학생은 메모나 파일을 넣어 주세요: " + empty.joinToString(", ", transform = StudentNameOf)
                    } else null
                } else null
            }
        }
    }

    /** 전송 대상 중 같은 키의 첨부가 두 row에 올라간 첫 파일 이름. 중복 없으면 null. */
    private fun duplicateFileName(f: LessonForm): String? {
        // Only enabled extras of selected students are compared, matching exactly what save
        // uploads.
        val rows = listOf(f.commonFiles) + selectedStudents()
            .map { f.extraOf(it.id) }
            .filter { it.enabled }
            .map { it.files }
        val seen = LinkedHashSet<String>()
        // The first key seen twice returns the later row's name. Example: common file key A plus a
        // student file key A returns the student file's name.
        for (a in rows.flatten()) if (!seen.add(a.key)) return a.name
        return null
    }

    /**
     * 구버전 호환 범위: 정규수업이고 공통 첨부가 없고 숙제가 있으며
     * 개별내용이 있는 학생이 없을 때에만 옛 API로 보낼 수 있다.
     */
    private fun legacyCompatible(f: LessonForm, students: List<ClassStudentDto>): Boolean =
        f.lessonType == LessonType.REGULAR &&
            f.commonFiles.isEmpty() &&
            f.homework.isNotBlank() &&
            students.none { f.extraOf(it.id).hasContent }

    /**
     * 알림장/임시저장을 보낸다. 첨부를 키별로 한 번씩 올린 뒤 본문을 보낸다.
     * 첨부 하나라도 실패하면 본문은 보내지 않는다.
     */
    fun save(send: Boolean) = viewModelScope.launch {
        val current = _state.value
        // On the new-API path there is no suspension point between this check and the isSaving
        // update below, so a second tap in the same frame returns here.
        if (current.isSaving) return@launch
        validate(send)?.let { update(SaveStatusMessageUpdate(it)); return@launch }
        // validate has already rejected a null class, so this return is not expected to trigger.
        val classId = current.selectedClassId ?: return@launch
        val students = selectedStudents()
        val form = current.form

        // serverSupportsPosts is three-valued. Only an explicit false takes the legacy path, and
        // null still tries the new API first.
        if (current.serverSupportsPosts == false) {
            saveLegacy(classId, form, students, send)
            return@launch
        }

        update(SetSaveFlagUpdate)
        update(SendingStatusUpdate(send))

        // 1) 첨부는 한 번씩만 업로드한다 — UI row가 달라도 같은 키면 서버 fileId 하나를 나눠 쓴다.
        val fileMap = mutableMapOf<String, AttachmentDto>()
        // Only common files and files of enabled extras are uploaded. distinctBy keeps one entry
        // per key, so a file in two rows is sent once and both rows share the returned
        // AttachmentDto.
        val locals = (form.commonFiles + students.flatMap { s -> form.extraOf(s.id).takeIf { it.enabled }?.files ?: emptyList() })
            .filterIsInstance<DraftAttachment.Local>()
            .distinctBy { it.key }
        for ((index, local) in locals.withIndex()) {
            // The progress text counts the current file from 1. With three files it shows 1/3,
            // 2/3, 3/3 during each upload.
            update { it.copy(transferBusy = true) }
            update(UploadProgressUpdate(index, locals, local))
            // The whole file is read into memory. A null stream and a thrown exception both give
            // null, which aborts the save before the body is sent.
            val bytes = withContext(Dispatchers.IO) { readLocalBytes(local) }
            if (bytes == null) {
                update(ResetSaveStateUpdate)
                update(UnreadableFileUpdate(local))
                return@launch
            }
            when (val up = repository.uploadTeacherFile(local.name, local.mime, bytes)) {
                is NetworkResult.Success -> {
                    fileMap[local.key] = up.data
                }
                else -> {
                    // An upload error whose message mentions application/json is also treated as
                    // an unsupported server, besides the 404 check.
                    val missing = up.isMissingApi() ||
                        (up is NetworkResult.ApiError && up.message.contains("application/json"))
                    // 업로드 API가 없는 서버면 새 수업 기록 미지원으로 기록한다.
                    if (missing) update { it.copy(serverSupportsPosts = false) }
                    update(ResetSaveStateUpdate)
                    update(UploadFailedUpdate(missing, local, this@LessonPostViewModel, up))
                    return@launch
                }
            }
        }

        // 2) 본문을 한 번에 보낸다.
        val request = LessonPostRequestDto(
            date = form.date,
            lessonType = form.lessonType.code,
            lesson = form.lesson.trim(),
            homeworkTitle = form.homework.trim().ifBlank { null },
            fileIds = attachmentIds(fileMap, form.commonFiles),
            students = students.map { s ->
                val extra = form.extraOf(s.id)
                // 숙제 확인을 지원하지 않는 서버로 확인된 경우에는 싣지 않는다.
                val check = form.homeworkChecks[s.id]
                    ?.takeIf { current.serverSupportsHomeworkCheck != false }
                    ?.code
                if (extra.enabled) {
                    LessonPostStudentInputDto(
                        studentId = s.id,
                        memo = extra.memo.trim().ifBlank { null },
                        fileIds = attachmentIds(fileMap, extra.files),
                        homeworkCheck = check,
                    )
                } else {
                    // Students without an enabled extra still carry their homework check, but no
                    // memo or files.
                    LessonPostStudentInputDto(studentId = s.id, homeworkCheck = check)
                }
            },
            status = if (send) "SENT" else "DRAFT",
        )
        update(ResetSaveStateUpdate)
        val result = Ref.ObjectRef<NetworkResult<LessonPostDto>>()
        result.element = submitPost(form, classId, request)
        // 실제로 받아들여진 요청을 기억한다 — 저장된 fileId 판정에 쓴다.
        var sentRequest = request
        val checkDropped = Ref.BooleanRef()
        // 400이면 숙제 확인 필드를 모르는 서버일 수 있어, 그 필드만 빼고 한 번 더 보낸다.
        val first = result.element
        // A 400 may mean the server rejects the homework-check field, so the request is resent
        // once with every check set to null. This happens only if some student carries a check.
        // The second result replaces the first only on success; otherwise the original 400 is what
        // the user sees.
        if (first is NetworkResult.ApiError && first.httpCode == 400 && request.students.any { it.homeworkCheck != null }) {
            val strippedRequest = request.copy(students = request.students.map { it.copy(homeworkCheck = null) })
            val second = submitPost(form, classId, strippedRequest)
            if (second is NetworkResult.Success) {
                result.element = second
                checkDropped.element = true
                update { it.copy(serverSupportsHomeworkCheck = false) }
                sentRequest = strippedRequest
            }
        }

        when (val saved = result.element) {
            is NetworkResult.Success -> {
                val post = saved.data
                if (send) {
                    // The sent post leaves the draft list; the form keeps only date and type.
                    update(SaveDroppedDraftUpdate(checkDropped, post))
                } else {
                    // This is the union of common and per-student file ids that went into the
                    // saved request.
                    val savedIds = (sentRequest.fileIds + sentRequest.students.flatMap { it.fileIds }).toSet()
                    update(SaveTemporaryResultUpdate(post, checkDropped, fileMap, savedIds))
                }
            }
            else -> {
                // 새 글인데 서버에 알림장 API가 없으면 구버전 호환 범위로 보낸다.
                if (saved.isMissingApi() && form.postId == null) {
                    update { it.copy(serverSupportsPosts = false) }
                    saveLegacy(classId, form, students, send)
                } else {
                    update(SaveErrorUpdate(this@LessonPostViewModel, result))
                }
            }
        }
    }

    /** 첨부 묶음의 서버 fileId. Remote는 기존 id, Local은 이번 업로드 결과. */
    private fun attachmentIds(map: Map<String, AttachmentDto>, list: List<DraftAttachment>): List<String> =
        list.mapNotNull { a ->
            when (a) {
                is DraftAttachment.Remote -> a.file.id
                is DraftAttachment.Local -> map[a.key]?.id
            }
        }

    /** 열린 글이면 수정하고, 수정 결과가 없거나 새 글이면 만든다. */
    private suspend fun submitPost(
        form: LessonForm,
        classId: String,
        request: LessonPostRequestDto,
    ): NetworkResult<LessonPostDto> {
        val postId = form.postId
        return if (postId != null) {
            // A null from updateLessonPost means nothing was updated, so the post is created again
            // under the class.
            repository.updateLessonPost(postId, request)
                ?: repository.createLessonPost(classId, request)
        } else {
            repository.createLessonPost(classId, request)
        }
    }

    /**
     * 서버가 새 수업 기록을 지원하지 않을 때의 전송. 정규수업의 수업 내용과 숙제만
     * 옛 일괄 기록 API로 보낸다.
     */
    private suspend fun saveLegacy(classId: String, form: LessonForm, students: List<ClassStudentDto>, send: Boolean) {
        // The legacy API has no draft status, so a draft save always ends with
        // SERVER_UPDATE_NEEDED here. A send that legacyCompatible rejects gets the same message.
        if (!send || !legacyCompatible(form, students)) {
            // 구버전 API로 보낼 수 없는 내용이라 전송하지 않는다.
            update(SaveLegacyUnsupported)
            return
        }
        update(SaveLegacySaving)
        val body = BatchLessonRequestDto(
            date = form.date,
            studentIds = students.map { it.id },
            lesson = form.lesson.trim(),
            homeworkTitle = form.homework.trim(),
        )
        when (val result = repository.submitBatchLesson(classId, body)) {
            is NetworkResult.Success -> {
                // 결과 화면에 보일 학생 이름을 붙인다.
                val names = students.associate { it.id to it.name }
                val legacy = LessonPostDto(
                    id = "legacy",
                    classId = classId,
                    subject = result.data.subject,
                    date = form.date,
                    lessonType = LessonType.REGULAR.code,
                    lesson = form.lesson.trim(),
                    homeworkTitle = form.homework.trim(),
                    status = "SENT",
                    students = result.data.records.map {
                        LessonPostStudentDto(
                            studentId = it.studentId,
                            studentName = names[it.studentId],
                            delivery = LessonDeliveryDto(
                                status = "SAVED",
                                recordId = it.id,
                            ),
                        )
                    },
                )
                update(SaveLegacyWithPost(legacy))
            }
            else -> update(SaveLegacyResult(this, result))
        }
    }
}

/** 임시저장 뒤 폼에 남길 첨부: 올린 Local은 Remote로 바꾸고, 저장되지 않은 Remote는 뺀다. */
internal fun toRemote(
    uploaded: Map<String, AttachmentDto>,
    keptIds: Set<String>,
    items: List<DraftAttachment>,
): List<DraftAttachment> = items.mapNotNull { row ->
    when (row) {
        is DraftAttachment.Local -> uploaded[row.key]?.let { DraftAttachment.Remote(it) } ?: row
        is DraftAttachment.Remote -> row.takeIf { row.file.id in keptIds }
    }
}
