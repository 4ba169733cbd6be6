/*
 * Holds a profile and subject so a button can call the view model's subject-add method without any
 * arguments.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentProfileDto

/**
 * "+과목" 버튼 클릭 시 프로필에 과목을 추가한다.
 */
internal class AddSubjectClick(
    private val viewModel: AdminViewModel,
    private val profile: StudentProfileDto,
    private val subject: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.addSubjectToProfile(profile, subject)
    }
}
