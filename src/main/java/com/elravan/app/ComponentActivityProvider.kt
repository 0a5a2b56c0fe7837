/*
 * Lazily supplies one of the activity's view-model pieces: its factory for mode 0, its store for
 * mode 1 and its creation extras otherwise.
 */
package com.elravan.app

import androidx.activity.ComponentActivity

class ComponentActivityProvider(val activity: ComponentActivity, val mode: Int) : () -> Any { override operator fun invoke(): Any = when (mode) { 0 -> activity.defaultViewModelProviderFactory; 1 -> activity.viewModelStore; else -> activity.defaultViewModelCreationExtras } }
