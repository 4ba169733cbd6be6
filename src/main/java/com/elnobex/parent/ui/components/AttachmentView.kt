package com.elnobex.parent.ui.components

/** 첨부 파일 표시용 항목(이름, 크기, 선택적 열기 동작). */
data class AttachmentView(val name: String, val size: Long, val onOpen: (() -> Unit)? = null)
