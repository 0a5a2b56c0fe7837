/*
 * Location sample whose fields all default to null, so it can be built without arguments.
 */
package com.elravan.app

data class UserLocation(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val timestamp: Long? = null
)
