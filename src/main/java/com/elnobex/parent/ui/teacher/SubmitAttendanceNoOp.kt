/*
 * A file-private object whose parameterless invoke operator has an empty body.
 */
package com.elnobex.parent.ui.teacher

private object SubmitAttendanceNoOp {
    operator fun invoke() {}
}
