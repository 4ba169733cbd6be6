package com.elnobex.parent.ui.teacher

/** 서버가 아직 새 수업 기록(첨부·학생별 내용 등)을 지원하지 않을 때의 안내 상태. */
internal object SaveLegacyUnsupported : (LessonPostState) -> LessonPostState {
    /**
     * Ends saving and explains that only regular lesson text and homework can be sent.
     */
    override fun invoke(s: LessonPostState): LessonPostState = s.copy(
        isSaving = false,
        progress = null,
        error = "서버가 아직 새 수업 기록(첨부파일·개별내용·임시저장·보충수업·알림장)을 지원하지 않습니다. 서버 업데이트 전에는 정규수업의 수업 내용과 숙제만 바로 전송할 수 있습니다.",
    )
}
