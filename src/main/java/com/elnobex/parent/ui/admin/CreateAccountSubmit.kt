/*
 * Builds the create-account request from the form's shared states and dispatches it to the view
 * model, then clears the form. Role and mode are compared as literal strings. "NEW" mode creates
 * the student or teacher record together with the account. Other modes link the account to an
 * existing id given at construction.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserCreateRequestDto

internal class CreateAccountSubmit(
    private val viewModel: AdminViewModel,
    private val existingName: String?,
    private val existingStudentId: String?,
    private val existingTeacherId: String?,
    private val roleState: MutableState<String>,
    private val modeState: MutableState<String>,
    private val loginIdState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val schoolState: MutableState<String>,
    private val gradeState: MutableState<String>,
    private val subjectsState: MutableState<Set<String>>,
    private val teacherSubjectState: MutableState<String>,
    private val childIdsState: MutableState<Set<String>>,
    private val selectedExistingLabelState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Branch order matters: the NEW checks run first, so the later STUDENT and TEACHER
        // branches handle only non-NEW modes. Subjects pass through SUBJECTS, so they follow its
        // order and drop unknown entries; for example, toggled {B, A} with SUBJECTS [A, B, C]
        // sends [A, B].
        if (roleState.value == "STUDENT" && modeState.value == "NEW") {
            // 신규 학생
            viewModel.createAccountWithNewStudent(
                loginIdState.value,
                passwordState.value,
                nameState.value.trim(),
                schoolState.value.trim(),
                gradeState.value,
                SUBJECTS.filter { subjectsState.value.contains(it) },
            )
        } else if (roleState.value == "TEACHER" && modeState.value == "NEW") {
            // 신규 강사
            viewModel.createAccountWithNewTeacher(
                loginIdState.value,
                passwordState.value,
                nameState.value.trim(),
                teacherSubjectState.value,
            )
        } else if (roleState.value == "STUDENT") {
            // 기존 student_id
            viewModel.createUser(
                UserCreateRequestDto(
                    loginId = loginIdState.value,
                    password = passwordState.value,
                    name = existingName ?: loginIdState.value,
                    role = "STUDENT",
                    studentId = existingStudentId,
                ),
            )
        } else if (roleState.value == "TEACHER") {
            // As with existing students, a null existing name falls back to the login id.
            viewModel.createUser(
                UserCreateRequestDto(
                    loginId = loginIdState.value,
                    password = passwordState.value,
                    name = existingName ?: loginIdState.value,
                    role = "TEACHER",
                    teacherId = existingTeacherId,
                ),
            )
        } else {
            // Any role other than STUDENT or TEACHER lands here, whatever the mode; only this
            // branch sends the selected child ids.
            viewModel.createUser(
                UserCreateRequestDto(
                    loginId = loginIdState.value,
                    password = passwordState.value,
                    name = nameState.value.trim(),
                    role = roleState.value,
                ),
                childIds = childIdsState.value.toList(),
            )
        }
        // Runs after any branch; the role, mode, grade and subject states aren't passed in.
        resetCreateAccountCard(loginIdState, passwordState, nameState, schoolState, selectedExistingLabelState, childIdsState)
    }
}
