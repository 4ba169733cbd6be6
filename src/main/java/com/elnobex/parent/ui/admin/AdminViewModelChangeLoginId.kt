/*
 * Changes a user's login ID and, on success, writes the login ID returned by the server, not the
 * requested one, into the local user list.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

/** 관리자 ID 변경. 성공 시 서버 값으로 동기화. */
internal suspend fun AdminViewModel.changeLoginIdAction(userId: String, newLoginId: String) {
    val key = "loginId:$userId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    when (val r = repository.changeLoginId(userId, newLoginId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "아이디를 ${r.data.loginId}(으)로 변경했습니다."))
            _users.value = _users.value.map {
                if (it.id == userId) it.copy(loginId = r.data.loginId) else it
            }
        }
        else -> {
            val msg = errorOf(r)
            // errorOf may return null here, and a fixed fallback message is used in that case.
            setAction(key, AdminActionState(
                errorMessage = serverPending(r, msg ?: "변경에 실패했습니다.")))
        }
    }
}
