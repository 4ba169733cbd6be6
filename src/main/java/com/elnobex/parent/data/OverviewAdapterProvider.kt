/*
 * As a no-argument function object, it can be passed wherever a supplier of this adapter is
 * expected, and each call asks NetworkModule.moshi for it.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonAdapter
import com.elnobex.parent.network.NetworkModule

// Creates the JsonAdapter for StudentOverview on demand
private object OverviewAdapterProvider : () -> JsonAdapter<StudentOverview> {
    override fun invoke(): JsonAdapter<StudentOverview> {
        return NetworkModule.moshi.adapter(StudentOverview::class.java)
    }
}
