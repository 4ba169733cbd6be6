/*
 * Row of the child table, keyed by id, with name, school and grade as text.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "child")
data class ChildEntity(
    @PrimaryKey val id: String,
    val name: String,
    val school: String,
    val grade: String
)
