package com.elnobex.parent.network

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 강제 로그아웃 신호 전용 싱글턴.
 *
 * UI 상태는 여기서 건드리지 않고 신호만 emit하며, 처리는 구독자 쪽에서 한다.
 */
object SessionManager {

    /**
     * With no subscriber the signal is lost. While one signal waits in the buffer, tryEmit drops
     * the next one.
     */
    private val _forceLogout = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** 강제 로그아웃 신호 스트림 — payload는 로그아웃 사유. */
    val forceLogoutEvents: SharedFlow<String> = _forceLogout

    /**
     * 강제 로그아웃 신호 emit.
     *
     * `MutableSharedFlow(extraBufferCapacity = 1)` + `tryEmit` — `tryEmit()`은 suspend 없이 호출되므로
     * OkHttp의 동기식 [okhttp3.Authenticator.authenticate] 콜백 스레드에서도 그대로 쓸 수 있다.
     */
    fun notifyForceLogout(reason: String) {
        _forceLogout.tryEmit(reason)
    }
}
