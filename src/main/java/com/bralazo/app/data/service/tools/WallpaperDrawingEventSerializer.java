/*
 * Gson serializer that turns one drawing-session event into a four-property JSON object. It writes
 * no date: the two caller-supplied times stand in its place, and the type and context arguments
 * are unused.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.WallpaperDrawingEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored WallpaperDrawingEvent by its getters, under the field names.
 */
public class WallpaperDrawingEventSerializer implements JsonSerializer<WallpaperDrawingEvent> {

    @Override
    public JsonElement serialize(WallpaperDrawingEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("wallpaperId", src.getWallpaperId());
        json.addProperty("drawBeginTime", src.getDrawBeginTime());
        json.addProperty("drawEndTime", src.getDrawEndTime());
        // drawCount is written as a JSON integer after the two times.
        json.addProperty("drawCount", src.getDrawCount());
        return json;
    }
}
