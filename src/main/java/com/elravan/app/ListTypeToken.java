/*
 * Gson type token capturing the generic type List<Object> for deserialisation.
 */
package com.elravan.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ListTypeToken extends TypeToken<List<Object>> {
    public ListTypeToken() {
        super();
    }
}
