/*
 * Gson serializer that turns one stored download event into a JSON object of wallpaperId and date,
 * ignoring the type and context arguments.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.DownloadEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored DownloadEvent by its getters, under the field names.
 */
public class DownloadEventSerializer implements JsonSerializer<DownloadEvent> {

    @Override
    public JsonElement serialize(DownloadEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // Getters are used because a managed Realm copy reads its values from the database, not
        // from the Java fields.
        json.addProperty("wallpaperId", src.getWallpaperId());
        json.addProperty("date", src.getDate());
        return json;
    }
}
