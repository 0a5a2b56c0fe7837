/*
 * Holds one shared generative-model client, built when the class first loads; the config lambda
 * sets nothing, so defaults apply.
 */
package com.elravan.app;

import com.google.ai.client.generativeai.GenerativeModel;
import com.google.ai.client.generativeai.type.GenerationConfigKt;

import kotlin.Unit;

public abstract class AiModelHolder {
    public static final GenerativeModel model = new GenerativeModel("gemini-2.5-flash",
            "YOUR_API_KEY", GenerationConfigKt.generationConfig(builder -> Unit.INSTANCE));
}
