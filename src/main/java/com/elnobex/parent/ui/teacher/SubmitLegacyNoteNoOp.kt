/*
 * A file-private object with an empty, parameterless invoke operator body.
 */
package com.elnobex.parent.ui.teacher

private object SubmitLegacyNoteNoOp {
    operator fun invoke() {}
}
