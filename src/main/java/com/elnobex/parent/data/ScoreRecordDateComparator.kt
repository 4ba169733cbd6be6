/*
 * Orders ScoreRecordDto values by ascending date, using the natural ordering of the date field's
 * type.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.dto.ScoreRecordDto

internal val ScoreRecordDateComparator = compareBy<ScoreRecordDto> { it.date }
