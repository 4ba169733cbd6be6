package com.elnobex.parent.ui.teacher

import android.net.Uri
import com.elnobex.parent.network.dto.AttachmentDto

/** 강사가 선택한 공통 첨부 — 아직 안 올린 로컬 파일 또는 이전에 올린 서버 첨부. */
sealed interface DraftAttachment {
    /** 식별용 키. */
    val key: String
    val name: String
    val size: Long

    data class Local(val uri: Uri, override val name: String, override val size: Long, val mime: String?) : DraftAttachment {
        /**
         * The prefixes keep local and remote keys apart even when a URI string equals an id.
         */
        override val key get() = "local:$uri"
    }

    data class Remote(val file: AttachmentDto) : DraftAttachment {
        /**
         * The remote key depends only on the server id.
         */
        override val key get() = "remote:${file.id}"
        override val name get() = file.name
        override val size get() = file.size
    }
}
