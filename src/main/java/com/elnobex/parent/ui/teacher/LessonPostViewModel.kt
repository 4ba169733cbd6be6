package com.elnobex.parent.ui.teacher

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.ui.components.AttachmentRules
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 수업 기록 작성 화면의 상태: 담당 반 목록, 임시저장 목록, 폼과 첨부 파일을 다룬다. */
@HiltViewModel
class LessonPostViewModel @Inject constructor(
    private val repository: TeacherRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    // UI가 구독하는 단일 상태.
    private val _state = MutableStateFlow(LessonPostState())
    val state: StateFlow<LessonPostState> = _state

    private val resolver: ContentResolver = context.contentResolver

    // 현재 상태로 새 상태를 만들어 바꾼다.
    private fun update(block: (LessonPostState) -> LessonPostState) {
        // This read-then-write is not atomic. Callers here run it from viewModelScope, which uses
        // the main thread.
        _state.value = block(_state.value)
    }

    // 폼만 바꿀 때 쓴다.
    private fun updateForm(block: (LessonForm) -> LessonForm) = update { it.copy(form = block(it.form)) }

    /** 임시저장(DRAFT) 글 목록을 불러온다. 실패하면 빈 목록으로 둔다. */
    fun refreshDrafts() {
        viewModelScope.launch {
            val result = repository.lessonPosts()
            if (result is NetworkResult.Success) {
                // loaded is true only after a successful fetch.
                update { st -> st.copy(loaded = true, drafts = result.data.filter { it.status == "DRAFT" }) }
            } else {
                update { st -> st.copy(loaded = false, drafts = emptyList()) }
            }
        }
    }

    /** 담당 반 목록을 이름순으로 불러온다. */
    fun load() {
        viewModelScope.launch {
            update { it.copy(loading = true, error = null) }
            val classes = repository.classes()
            // classes becomes null when the request fails.
            update {
                it.copy(
                    loading = false,
                    classes = (classes as? NetworkResult.Success)?.data?.sortedBy { c -> c.name },
                    error = errorText(classes),
                )
            }
        }
    }

    /** 날짜와 수업 형태만 남기고 폼을 새로 만든다. */
    fun newPost() {
        update {
            it.copy(
                form = LessonForm(date = it.form.date, lessonType = it.form.lessonType),
                message = null,
                actionError = null,
                result = null,
            )
        }
    }

    /** 고른 파일을 공통 첨부(studentId가 없을 때) 또는 해당 학생의 첨부에 더한다. */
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
                val extra = studentId?.let { form.extraOf(it) }
                // With no entry for studentId, the common list is both the count base and the
                // target below.
                val current = if (extra == null) form.commonFiles else extra.files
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
                    form = if (studentId == null || extra == null) form.copy(commonFiles = form.commonFiles + accepted)
                    else form.copy(
                        extras = form.extras + (studentId to extra.copy(
                            included = true,
                            files = extra.files + accepted,
                        )),
                    ),
                    message = null,
                    // 문제 문구는 중복을 빼고 줄바꿈으로 잇는다. 없으면 비운다.
                    actionError = problems.distinct().joinToString("\n").takeIf { it.isNotBlank() },
                )
            }
        }
    }

    fun removeCommonFile(key: String) = updateForm { f ->
        f.copy(commonFiles = f.commonFiles.filterNot { it.key == key })
    }

    fun openDraft(form: LessonForm) {
        update {
            it.copy(
                form = form,
                message = "임시저장한 기록을 불러왔습니다.",
                actionError = null,
                result = null,
            )
        }
    }

    fun deleteDraft(postId: String) {
        viewModelScope.launch {
            val result = repository.deleteLessonPost(postId)
            if (result is NetworkResult.Success) {
                update {
                    it.copy(
                        drafts = it.drafts.filterNot { p -> p.id == postId },
                        form = if (it.form.postId == postId) LessonForm(date = it.form.date, lessonType = it.form.lessonType) else it.form,
                        message = "임시저장을 삭제했습니다.",
                        actionError = null,
                    )
                }
            } else {
                // On failure the draft stays in the list.
                update { it.copy(actionError = errorText(result)) }
            }
        }
    }

    fun dismissResult() = update { it.copy(result = null) }

    // 실패한 요청의 안내 문구. 성공이면 null.
    private fun errorText(result: NetworkResult<*>): String? = (result as? NetworkResult.Error)?.message

    /** 고른 파일의 이름·크기·형식을 읽어 로컬 첨부로 만든다. */
    private fun describe(uri: Uri): DraftAttachment.Local {
        // The name falls back to the last path segment and the size to 0 when the provider gives
        // none. Column indexes follow the projection order.
        var name = uri.lastPathSegment.orEmpty()
        var size = 0L
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
            if (c.moveToFirst()) {
                if (!c.isNull(0)) name = c.getString(0)
                if (!c.isNull(1)) size = c.getLong(1)
            }
        }
        return DraftAttachment.Local(uri = uri, name = name, size = size, mimeType = resolver.getType(uri))
    }
}
