/*
 * Removes from the form the attachment whose key matches, but only in the per-student extra stored
 * under id.
 */
package com.elnobex.parent.ui.teacher

internal class RemoveStudentFileUpdate(
    private val id: String,
    private val key: String,
) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm {
        val extra = f.extraOf(id)
        // Adding the pair replaces only the entry for id, so other extras are kept, and a key that
        // matches nothing leaves the file list as it was.
        return f.copy(
            extras = f.extras + (id to extra.copy(
                files = extra.files.filterNot { it.key == key },
            )),
        )
    }
}
