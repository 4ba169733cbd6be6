/*
 * Click handler that passes one student record's id and subject to the caller's
 * delete-confirmation callback.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentRecordDto

internal class StudentGroupCardAskDelete(private val onAskDeleteSubject: (String, String) -> Unit, private val e: StudentRecordDto) : () -> Unit {
    override fun invoke() {
        onAskDeleteSubject(e.id, e.subject)
    }
}
