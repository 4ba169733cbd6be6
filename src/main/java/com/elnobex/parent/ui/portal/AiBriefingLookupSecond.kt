/*
 * Binds the view model, student id, audience and briefing state, so a subject alone is enough for
 * lookup.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.State
import com.elnobex.parent.ui.ParentViewModel

internal class AiBriefingLookupSecond(private val viewModel: ParentViewModel, private val studentId: String, private val audience: String, private val aiBriefings: State<Map<String, ParentViewModel.AiBriefingState>>) : (String) -> ParentViewModel.AiBriefingState? {
    /**
     * Forwards to aiFor just as AiBriefingLookupFirst does.
     */
    override fun invoke(subject: String) = aiFor(viewModel, studentId, audience, aiBriefings, subject)
}
