/*
 * Holds the state of a teacher's lesson-post screen: class and student lists, each with its own
 * loading and error fields, server capability flags, drafts, the lesson form, and save and
 * transfer status; as a data class, new states can be made with copy().
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.LessonPostDto
import com.elnobex.parent.network.dto.TeacherClassDto

/**
 * Nullable lists and capability flags default to null, which is distinct from an empty list or
 * false; drafts instead starts as an empty list.
 */
data class LessonPostState(
    // Loaded resources
    val classesLoading: Boolean = false,
    val classes: List<TeacherClassDto>? = null,
    val classesError: String? = null,
    val selectedClassId: String? = null,
    val studentsLoading: Boolean = false,
    val students: List<ClassStudentDto>? = null,
    val studentsError: String? = null,

    // Capabilities + draft list
    val serverSupportsPosts: Boolean? = null,
    val serverSupportsHomeworkCheck: Boolean? = null,
    val drafts: List<LessonPostDto> = emptyList(),
    val draftsLoading: Boolean = false,

    // Form
    val form: LessonForm = LessonForm(),
    val isSaving: Boolean = false,
    val transferBusy: Boolean = false,
    val progress: String? = null,
    val message: String? = null,
    val error: String? = null,

    val sentResult: LessonPostDto? = null,
)
