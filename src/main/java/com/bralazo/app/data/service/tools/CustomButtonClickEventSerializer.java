/*
 * Gson serializer that turns one custom-button event into a two-property JSON object; the type and
 * context arguments are not used.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.CustomButtonClickEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored CustomButtonClickEvent by its getters, under the field names.
 */
public class CustomButtonClickEventSerializer implements JsonSerializer<CustomButtonClickEvent> {

    @Override
    public JsonElement serialize(CustomButtonClickEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("buttonName", src.getButtonName());
        // date goes out as a JSON number of milliseconds, for example 1500000000000, not as
        // formatted text.
        json.addProperty("date", src.getDate());
        return json;
    }
}
