/*
 * Status, message and data of a reply, with data kept as a raw Gson JsonObject that callers read
 * key by key.
 */
package co.valmera.app.data.model.login_signup_otp;

import com.google.gson.JsonObject;

public class UserDetailsAPIResponse {
    private Integer status;
    private String message;
    private JsonObject data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
