/*
 * Adds a subject to an existing student profile by creating a new student record that reuses the
 * profile's school, grade and name.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.network.dto.StudentRecordRequestDto

/** 프로파일에 과목을 추가하려면 동일 학생의 새 기록을 만들어야 함. */
internal suspend fun AdminViewModel.addSubjectToProfileAction(
        profile: StudentProfileDto, subject: String) {
    val key = "profileSubject:${profile.id}"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.addAdminStudent(
            StudentRecordRequestDto(subject, profile.school, profile.grade, profile.name))
    // A null error means the request succeeded.
    val err = errorOf(r)
    setAction(
        key, if (err == null) AdminActionState(successMessage = "$subject 과목을 등록했습니다.")
                else AdminActionState(errorMessage = err)
    )
    // The reload runs whether the request succeeded or failed.
    reloadAll()
}
