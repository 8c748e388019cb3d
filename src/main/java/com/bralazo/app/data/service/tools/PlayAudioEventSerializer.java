/*
 * Gson serializer that writes one audio-playback event as a JSON object of audioFileName and date,
 * ignoring the type and context arguments.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.PlayAudioEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored PlayAudioEvent by its getters, under the field names.
 */
public class PlayAudioEventSerializer implements JsonSerializer<PlayAudioEvent> {

    @Override
    public JsonElement serialize(PlayAudioEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // Read through the getter, since a managed Realm copy holds no value in the Java field
        // itself.
        json.addProperty("audioFileName", src.getAudioFileName());
        json.addProperty("date", src.getDate());
        return json;
    }
}
