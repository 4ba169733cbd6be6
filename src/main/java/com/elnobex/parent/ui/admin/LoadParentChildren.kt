/*
 * Fetches one parent's children and caches them in a per-parent map, tracking progress under an
 * action key built from the parent id.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

fun AdminViewModel.loadParentChildren(parentId: String) = viewModelScope.launch {
    val key = "parentChildren:$parentId"
    setAction(key, AdminActionState(isSubmitting = true))
    when (val result = repository.fetchParentChildren(parentId)) {
        is NetworkResult.Success -> {
            // Adding the pair replaces only this parent's entry; the lists of other parents stay
            // as they were.
            _parentChildren.value = _parentChildren.value + (parentId to result.data)
            setAction(key, AdminActionState())
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(result)))
    }
}
