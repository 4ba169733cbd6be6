package com.elnobex.parent.ui.admin

// Item key for the student list.
private object StudentIdKey : (StudentGroup) -> Any? {
  /**
   * Each studentId must be unique, since the lazy list rejects duplicate keys.
   */
  override operator fun invoke(it: StudentGroup): Any? = it.studentId
}
