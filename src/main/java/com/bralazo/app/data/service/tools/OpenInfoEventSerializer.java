/*
 * Gson serializer that turns one info-screen event into a three-property JSON object; it alone of
 * these serializers also writes the userId.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.OpenInfoEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored OpenInfoEvent by its getters, under the field names.
 */
public class OpenInfoEventSerializer implements JsonSerializer<OpenInfoEvent> {

    @Override
    public JsonElement serialize(OpenInfoEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("wallpaperId", src.getWallpaperId());
        // userId is the value given when the event was saved, written as a string next to the
        // wallpaper id.
        json.addProperty("userId", src.getUserId());
        json.addProperty("date", src.getDate());
        return json;
    }
}
