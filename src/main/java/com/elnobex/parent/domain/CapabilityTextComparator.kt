package com.elnobex.parent.domain

// Orders capability entries by value, highest first.
private fun memberComparison(): Comparator<Map.Entry<String, Int>> = Comparator { left, right -> compareValues(right.value, left.value) }
