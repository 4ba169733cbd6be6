package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

suspend fun AdminViewModel.loadParentChildren(parentId: String) {
    val key = "parentChildren:$parentId"
    // Unlike the other actions there is no isBusy check, so every call fetches again.
    setAction(key, AdminActionState(running = true))
    when (val result = repository.fetchParentChildren(parentId)) {
        is NetworkResult.Success -> {
            // Adding the pair replaces only this parent's list; other parents' entries are kept.
            _parentChildren.value = _parentChildren.value + (parentId to result.data)
            setAction(key, AdminActionState())
        }
        else -> setAction(key, AdminActionState(error = errorOf(result)))
    }
}
