package com.zenreno.reader.net.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API's answer: {"code": ..., "message": ..., "id": the request's id, "data": an array or an
 * object}. Codes 2000000 to 2000999 are successes; 2000001 is a success that is not cached. A body
 * that is not such an object reads as a failure with code -1.
 */
public class ApiResponse {
    public static final int CODE_OK = 2000000;
    public static final int CODE_OK_NOT_CACHED = 2000001;

    private int code = -1;
    private Object id = null;
    private Object data = null;

    public ApiResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", -1);
            id = json.opt("id");
            data = json.opt("data");
        } catch (JSONException e) {
            code = -1;
        } catch (NullPointerException e) {
            code = -1;
        }
    }

    public boolean isSuccess() {
        return code / 1000 == CODE_OK / 1000;
    }

    public Object getData() {
        return data;
    }

    public Object getId() {
        return id;
    }

    public int getStatusCode() {
        return code;
    }
}
