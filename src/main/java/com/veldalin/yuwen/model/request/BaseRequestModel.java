package com.veldalin.yuwen.model.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.veldalin.yuwen.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * A request body: toBody() turns the serialized fields into form fields keyed by their JSON
 * names. Null fields are left out; lists and objects are sent as JSON text.
 */
public class BaseRequestModel extends BaseModel {
    public BaseRequestModel(MQManager $) {
        super($);
    }

    public HashMap<String, String> toBody() {
        HashMap<String, String> body = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            body.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return body;
    }
}
