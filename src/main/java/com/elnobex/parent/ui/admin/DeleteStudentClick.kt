package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentProfileDto

/**
 * [DeleteStudentRequest] 가 띄운 확인 다이얼로그에서 확인했을 때 학생 프로필을 삭제한다.
 */
internal class DeleteStudentClick(
    private val viewModel: AdminViewModel,
    private val profile: StudentProfileDto,
) : () -> Unit {
    override fun invoke() {
        // Only the profile id reaches the view model, not the whole profile.
        viewModel.deleteStudentProfile(profile.id)
    }
}
