/*
 * Gson serializer that turns one viewing-span event into a JSON object of wallpaperId, startTime
 * and endTime. It writes no date of its own; the span's two times are the only timestamps sent.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.WallpaperViewTimeEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored WallpaperViewTimeEvent by its getters, under the field names.
 */
public class WallpaperViewTimeEventSerializer implements JsonSerializer<WallpaperViewTimeEvent> {

    @Override
    public JsonElement serialize(WallpaperViewTimeEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("wallpaperId", src.getWallpaperId());
        // Both times are written exactly as the caller stored them, with no conversion.
        json.addProperty("startTime", src.getStartTime());
        json.addProperty("endTime", src.getEndTime());
        return json;
    }
}
