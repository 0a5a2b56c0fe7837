/*
 * Stand-in for Gemini's client library (com.google.ai.client:generativeai, not served by any
 * registry here): the answer of the GenerativeModel stand-in.
 */
package com.google.ai.client.generativeai.type

/**
 * Here text is passed in directly, while the real response builds it from its candidates.
 */
class GenerateContentResponse(val text: String?)
