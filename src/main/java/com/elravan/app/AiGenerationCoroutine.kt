package com.elravan.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs FundiAiQueryCoroutine on the IO dispatcher, off the caller's thread.
 */
class AiGenerationCoroutine(val prompt: String) { suspend operator fun invoke() = withContext(Dispatchers.IO, FundiAiQueryCoroutine(prompt)) }
