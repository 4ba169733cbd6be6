package com.elnobex.parent.ui.teacher

// Null when the stream can't be opened or reading it fails.
fun LessonPostViewModel.readLocalBytes(local: DraftAttachment.Local): ByteArray? =
    runCatching {
        // Reads the whole file into memory; use closes the stream even on failure.
        resolver.openInputStream(local.uri)?.use { stream -> stream.readBytes() }
    }.getOrNull()
