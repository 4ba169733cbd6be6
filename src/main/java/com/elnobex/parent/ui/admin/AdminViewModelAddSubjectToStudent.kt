/*
 * Adds a subject to a grouped student by creating another record with the group's name, school and
 * grade, then reloads all lists.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentRecordRequestDto

/** 관리자가 기존 수강생에 과목을 추가 — 동일 (이름+학교+학년)으로 기록을 더 만든다. */
internal suspend fun AdminViewModel.addSubjectToStudentAction(group: StudentGroup, subject: String) {
    val key = "addSubject:${group.studentId}"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.addAdminStudent(
            StudentRecordRequestDto(subject, group.school, group.grade, group.name))
    val err = errorOf(r)
    setAction(
        key, if (err == null) AdminActionState(successMessage = "$subject 과목을 추가했습니다.")
                else AdminActionState(errorMessage = err)
    )
    // The reload happens even after a failed request, unlike the activation toggles.
    reloadAll()
}
