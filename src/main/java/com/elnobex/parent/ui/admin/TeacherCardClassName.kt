/*
 * Stateless mapper that returns a class's name, suited as a joinToString transform over
 * ClassInfoDto lists.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.ClassInfoDto

internal object TeacherCardClassName : (ClassInfoDto) -> CharSequence {
    override fun invoke(it: ClassInfoDto): CharSequence {
        return it.name
    }
}
