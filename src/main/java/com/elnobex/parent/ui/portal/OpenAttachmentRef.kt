/*
 * Adapts the view model's openAttachment into a function value that takes the tapped attachment.
 */
package com.elnobex.parent.ui.portal

import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.ui.ParentViewModel

internal class OpenAttachmentRef(private val viewModel: ParentViewModel) : (AttachmentDto) -> Unit {
    override fun invoke(attachment: AttachmentDto) {
        viewModel.openAttachment(attachment)
    }
}
