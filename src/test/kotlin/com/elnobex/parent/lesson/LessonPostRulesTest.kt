package com.elnobex.parent.lesson

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.ui.components.AttachmentRules
import com.elnobex.parent.ui.teacher.DraftAttachment
import com.elnobex.parent.ui.teacher.LessonForm
import com.elnobex.parent.ui.teacher.LessonPostState
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.LessonType
import com.elnobex.parent.ui.teacher.StudentExtra
import com.elnobex.stubs.AndroidKeyStoreStub
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** validate() branches the send/draft jobs do not reach from the screen. */
@RunWith(RobolectricTestRunner::class)
class LessonPostValidateTest {
    private val students = listOf(ClassStudentDto("s1", "김민준"), ClassStudentDto("s2", "이서연"))
    private val file = DraftAttachment.Local(Uri.parse("content://picked/a.pdf"), "a.pdf", 10, null)

    @Suppress("UNCHECKED_CAST")
    private fun validate(form: LessonForm, forSend: Boolean = true, classId: String? = "c1", supportsPosts: Boolean? = null): String? {
        AndroidKeyStoreStub.install() // the view model's repository opens the token store
        val vm = LessonPostViewModel(ApplicationProvider.getApplicationContext<Application>())
        val flow = LessonPostViewModel::class.java.getDeclaredField("_state").apply { isAccessible = true }.get(vm) as MutableStateFlow<LessonPostState>
        flow.value = LessonPostState(selectedClassId = classId, students = students, serverSupportsPosts = supportsPosts, form = form)
        return vm.validate(forSend)
    }

    private val ready = LessonForm(selected = setOf("s1"), lesson = "분수")

    @Test
    fun classTypeAndLegacyHomework() {
        assertEquals("반을 선택하세요.", validate(ready, classId = null))
        assertEquals("알림 내용을 입력하세요.", validate(ready.copy(lesson = " ", lessonType = LessonType.NOTICE)))
        assertNull(validate(ready.copy(lesson = ""), forSend = false)) // a draft may have no text yet
        assertEquals("숙제를 입력하세요. 서버 업데이트 전에는 숙제가 필수입니다.", validate(ready, supportsPosts = false))
        assertNull(validate(ready.copy(homework = "p.12"), supportsPosts = false))
        assertNull(validate(ready)) // support not known yet: homework optional
    }

    @Test
    fun privateNotesAndDuplicateFiles() {
        val emptyExtra = ready.copy(extras = mapOf("s1" to StudentExtra(enabled = true)))
        assertNull(validate(emptyExtra, forSend = false)) // drafts keep half-filled notes
        val twice = ready.copy(commonFiles = listOf(file), extras = mapOf("s1" to StudentExtra(enabled = false, files = listOf(file))))
        assertNull(validate(twice)) // a switched-off note is not sent, so it is no duplicate
        val enabled = twice.copy(extras = mapOf("s1" to StudentExtra(enabled = true, files = listOf(file))))
        assertEquals("같은 파일을 두 곳에 첨부할 수 없습니다: a.pdf", validate(enabled, forSend = false))
        val unselected = twice.copy(extras = mapOf("s2" to StudentExtra(enabled = true, files = listOf(file))))
        assertNull(validate(unselected)) // only selected students' files are sent
    }
}

class AttachmentRulesTest {
    @Test
    fun typeSizeAndTheirOrder() {
        assertNull(AttachmentRules.rejectReason("사진.JPG", 1))
        assertNull(AttachmentRules.rejectReason("계획.hwpx", AttachmentRules.MAX_FILE_BYTES))
        assertEquals("a.pdf: 파일 하나는 10MB 이하여야 합니다.", AttachmentRules.rejectReason("a.pdf", AttachmentRules.MAX_FILE_BYTES + 1))
        assertEquals("a.pdf: 빈 파일이거나 크기를 알 수 없습니다.", AttachmentRules.rejectReason("a.pdf", -1))
        val format = ": 첨부할 수 없는 형식입니다 (사진, PDF, 한글·오피스 문서, txt만 가능)."
        assertEquals("README$format", AttachmentRules.rejectReason("README", 5))
        assertEquals("pdf.zip$format", AttachmentRules.rejectReason("pdf.zip", 0)) // the type is checked before the size
    }
}
