/*
 * Binds the view model, student id, audience and briefing state once, so a caller can fetch a
 * subject's AI briefing by passing only the subject to aiFor.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.State
import com.elnobex.parent.ui.ParentViewModel

internal class AiBriefingLookupFirst(private val viewModel: ParentViewModel, private val studentId: String, private val audience: String, private val aiBriefings: State<Map<String, ParentViewModel.AiBriefingState>>) : (String) -> ParentViewModel.AiBriefingState? {
    override fun invoke(subject: String) = aiFor(viewModel, studentId, audience, aiBriefings, subject)
}
