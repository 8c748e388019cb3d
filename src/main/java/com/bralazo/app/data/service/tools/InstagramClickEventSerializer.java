/*
 * Gson serializer that writes one Instagram-click event as a JSON object holding wallpaperId and
 * date; the type and context arguments are unused.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.InstagramClickEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored InstagramClickEvent by its getters, under the field names.
 */
public class InstagramClickEventSerializer implements JsonSerializer<InstagramClickEvent> {

    @Override
    public JsonElement serialize(InstagramClickEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("wallpaperId", src.getWallpaperId());
        // date is written as a plain number of milliseconds, the value the entity's constructor
        // took from the clock.
        json.addProperty("date", src.getDate());
        return json;
    }
}
