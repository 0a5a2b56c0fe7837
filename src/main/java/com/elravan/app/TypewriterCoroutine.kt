/*
 * Appends text to resultBody one character at a time, suspending 20 ms after each character.
 */
package com.elravan.app

suspend fun typewrite(text: String, activity: SautiMasterActivity) {
    for (char in text) {
        activity.binding.resultBody.append(char.toString())
        kotlinx.coroutines.delay(20)
    }
}
