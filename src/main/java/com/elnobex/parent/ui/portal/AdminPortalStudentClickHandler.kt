package com.elnobex.parent.ui.portal

import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.StudentProfileDto

// Opens the profile whose id matches the selected row; does nothing when none matches.
internal class AdminPortalStudentClickHandler(
    private val onOpenStudent: (StudentProfileDto) -> Unit,
    private val profiles: State<List<StudentProfileDto>>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // Reads profiles at click time, so profiles loaded after composition still match.
        profiles.value.firstOrNull { it.id == id }?.let(onOpenStudent)
    }
}
