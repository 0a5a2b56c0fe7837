/*
 * Plain value pairing a category name with an icon string.
 */
package com.elravan.app

data class Category(val name: String, val icon: String)
