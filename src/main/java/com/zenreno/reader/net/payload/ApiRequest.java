/*
 * Wraps a JSONObject that becomes the request body through toString. The first constructor fills
 * in the client fields, and the second restores a body from its text; id and "extra" are added
 * afterwards. setExtra replaces the whole "extra" object, while putExLong and putExString add
 * single keys to it and create it on first use.
 */
package com.zenreno.reader.net.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of every API call: who is asking (platform, sdk, versionCode, uuid, channel,
 * network, screen, model), the call's id, and the call's own values under "extra".
 */
public class ApiRequest {
    private final JSONObject json;

    public ApiRequest(String platform, int sdkInt, int versionCode, String uuid, String channel,
            String networkName, String screenSize, String model) throws JSONException {
        json = new JSONObject();
        json.put("platform", platform);
        json.put("sdk", sdkInt);
        json.put("versionCode", versionCode);
        json.put("uuid", uuid);
        json.put("channel", channel);
        json.put("network", networkName);
        json.put("screen", screenSize);
        json.put("model", model);
    }

    public ApiRequest(String jsonText) throws JSONException {
        json = new JSONObject(jsonText);
    }

    public void setExtra(JSONObject extra) throws JSONException {
        json.put("extra", extra);
    }

    public void setId(long id) throws JSONException {
        json.put("id", id);
    }

    public void putExLong(String key, long value) throws JSONException {
        extra().put(key, value);
    }

    public void putExString(String key, String value) throws JSONException {
        extra().put(key, value);
    }

    private JSONObject extra() throws JSONException {
        // optJSONObject returns null both when "extra" is absent and when it holds something other
        // than an object, so in the second case that value is replaced by an empty object.
        JSONObject extra = json.optJSONObject("extra");
        if (extra == null) {
            extra = new JSONObject();
            json.put("extra", extra);
        }
        return extra;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
