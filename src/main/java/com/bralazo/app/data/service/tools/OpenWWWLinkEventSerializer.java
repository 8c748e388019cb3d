/*
 * Gson serializer that writes one link-opening event as a JSON object of wwwLink and date,
 * ignoring the type and context arguments.
 */
package com.bralazo.app.data.service.tools;

import com.bralazo.app.data.entity.OpenWWWLinkEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a stored OpenWWWLinkEvent by its getters, under the field names.
 */
public class OpenWWWLinkEventSerializer implements JsonSerializer<OpenWWWLinkEvent> {

    @Override
    public JsonElement serialize(OpenWWWLinkEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // The JSON key is wwwLink, matching the getter's field rather than the save method's
        // WWWLink parameter.
        json.addProperty("wwwLink", src.getWwwLink());
        json.addProperty("date", src.getDate());
        return json;
    }
}
