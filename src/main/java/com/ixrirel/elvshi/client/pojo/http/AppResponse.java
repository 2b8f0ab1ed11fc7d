package com.ixrirel.elvshi.client.pojo.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The server's answer: Status 0 is success, 1 a refusal explained by Message. Results keeps the
 * JSON text of the answer's Results, read with resultsToObject or resultsToList.
 */
public class AppResponse {
    private static final Gson GSON = new Gson();

    public int Status;
    public String Message;
    public String Results;

    public static AppResponse fromJson(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        AppResponse response = new AppResponse();
        response.Status = object.get("Status").getAsInt();
        JsonElement message = object.get("Message");
        response.Message = message == null || message.isJsonNull() ? null : message.getAsString();
        JsonElement results = object.get("Results");
        response.Results = results == null || results.isJsonNull() ? null : results.toString();
        return response;
    }

    public <T> T resultsToObject(Class<T> type) {
        return GSON.fromJson(Results, type);
    }

    public <T> List<T> resultsToList(Class<T> type) {
        return GSON.fromJson(Results, TypeToken.getParameterized(List.class, type).getType());
    }
}
