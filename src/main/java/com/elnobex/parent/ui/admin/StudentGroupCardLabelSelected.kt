/*
 * Handles a class picked by its dropdown label. It maps the label to a class id and then assigns
 * or unassigns this student record.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentRecordDto

internal class StudentGroupCardLabelSelected(private val labelToId: kotlin.collections.Map<String, String>, private val e: StudentRecordDto, private val viewModel: AdminViewModel, private val group: StudentGroup) : (String) -> Unit {
    override fun invoke(label: String) {
        // A label absent from labelToId yields null, which means no class.
        val target = labelToId[label]
        when {
            // Picking the record's current class does nothing.
            target != null && target != e.classId ->
                viewModel.assignClass(target, group.studentId, e.id)
            // A null target with no current class matches neither branch, so nothing happens.
            target == null && e.classId != null ->
                viewModel.unassignClass(e.id, e.classId, group.studentId)
        }
    }
}
