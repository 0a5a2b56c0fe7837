/*
 * Flags text that contains any listed word as a case-insensitive substring, so longer words that
 * include one also match.
 */
package com.elravan.app

object ProfanityFilter {
    val bannedWords = listOf(
        "porn", "sex", "ngono", "xvideo", "kuma", "mboro", "picha chafu", 
        "video chafu", "naked", "uchi", "malaya", "shoga", "penis", "vagina", "fuck"
    )

    fun containsBannedWord(text: String): Boolean {
        val lowerText = text.lowercase()
        return bannedWords.any { lowerText.contains(it) }
    }
}
