package com.elnobex.parent.family

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.content.FileProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class SubjectsTest : FamilyTest() {
    private fun top(text: String) = compose.onAllNodesWithText(text)[0].fetchSemanticsNode().boundsInRoot.top

    /** Parent: subject cards in 수학·영어·국어·과학 order whatever the server's order, homework badge, section buttons. */
    @Test
    fun subjectsTabOrdersCardsAndOpensSections() {
        seed("과학", "수학")
        teach("subject-records", "subject" to "수학", "date" to "$today", "homeworkTitle" to "p.30 풀기", "homeworkStatus" to "DONE")
        login("mom", PW)
        click("과목별 분석")
        waitText("1/1 숙제")
        waitText("0/0 숙제")
        assertTrue(top("수학") < top("과학"))
        click("📋 숙제 확인")
        waitText("숙제 확인")
        waitText("p.30 풀기")
    }

    /** Student: subject card → subject page → tests, wrong answers, teacher comments, lesson posts. */
    @Test
    fun subjectDetailShowsEachSection() {
        seed()
        score("단원평가1", 85, wrongUnit = "이차함수")
        teach("subject-records", "subject" to "수학", "date" to "$today", "comment" to "풀이 과정을 꼼꼼히 적었습니다")
        post("REGULAR", "일차함수 복습")
        login("stu", PW)
        click("과목별 관리")
        click("수학")
        waitText("수학 종합관리")
        click("테스트 점수")
        waitText("85/100")
        waitText("일차함수 복습")
        click("‹ 돌아가기")
        click("오답")
        waitText("이차함수")
        click("‹ 돌아가기")
        click("선생님 코멘트")
        waitText("풀이 과정을 꼼꼼히 적었습니다")
    }

    /** Parent: a lesson post with an attachment; tapping the file downloads it and hands it to a viewer. */
    @Test
    fun attachmentIsDownloadedAndOpened() {
        seed()
        val bytes = "%PDF-1.4 worksheet".toByteArray()
        val upload = Request.Builder().url(server.baseUrl + "api/v1/teachers/me/files").header("Authorization", "Bearer $teacherToken")
            .post(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "worksheet.pdf", bytes.toRequestBody("application/pdf".toMediaType())).build()).build()
        val fileId = OkHttpClient().newCall(upload).execute().use { JSONObject(it.body!!.string()).getString("id") }
        post("REGULAR", "일차함수 복습", fileIds = listOf(fileId), memo = "집에서 한 번 더 풀어 보세요")
        login("mom", PW)
        click("과목별 분석")
        click("📋 숙제 확인")
        waitText("첨부파일 1개")
        waitText("집에서 한 번 더 풀어 보세요")
        click("📎 worksheet.pdf")
        val app = shadowOf(context as android.app.Application)
        until { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        val file = File(context.cacheDir, "attachments/$fileId/worksheet.pdf")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(FileProvider.getUriForFile(context, "com.elnobex.parent.fileprovider", file), intent.data)
        assertEquals("application/pdf", intent.type)
        assertTrue(file.readBytes().contentEquals(bytes))
    }
}
