/*
 * Counts the students whose classId equals the given id by scanning the current list on each call;
 * an unmatched id gives 0.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.StudentRecordDto

internal class ClassStudentCount(private val students: State<List<StudentRecordDto>>) : (String) -> Int {

    override fun invoke(cid: String): Int {
        return students.value.count {
            val classId = it.classId == cid
            classId
        }
    }
}
