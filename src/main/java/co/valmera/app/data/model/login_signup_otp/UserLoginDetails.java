package co.valmera.app.data.model.login_signup_otp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.signups.CountryResponse;
import co.valmera.app.utils.AppConstants;

/**
 * A login's answer, read from the "data" of the server's reply: the user, the access token with
 * its refresh token and expiry, and the unread notification count. The details of a signed-in user
 * are parsed as the class of the user's role.
 */
public class UserLoginDetails {

    private static final Gson GSON = new Gson();

    private UserBaseModel user;
    private String token;
    private String refreshToken;
    private Long tokenExpiryTime;
    private Integer notificationCount;

    public UserBaseModel getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    private static JsonObject data(JsonObject response) {
        JsonElement data = response == null ? null : response.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /** The user that the reply names, or null when it names none. */
    public static UserBaseModel parseUser(JsonObject response) {
        JsonObject data = data(response);
        return data != null && data.has("user") ? GSON.fromJson(data.get("user"), UserBaseModel.class) : null;
    }

    /** The signed-in user's details, or null when the reply carries no user and token. */
    public static UserLoginDetails parseUserDetailsV2(JsonObject response) {
        JsonObject data = data(response);
        UserBaseModel user = parseUser(response);
        if (user == null || !data.has("token")) {
            return null;
        }
        Class<? extends UserLoginDetails> type = UserLoginDetails.class;
        if (user.getType() == AppConstants.UserType2.TUTOR.getValue()) {
            type = TutorLoginDetails.class;
        } else if (user.getType() == AppConstants.UserType2.STUDENT.getValue()) {
            type = StudentLoginDetails.class;
        } else if (user.getType() == AppConstants.UserType2.PARENT.getValue()) {
            type = ParentLoginDetails.class;
        } else if (user.getType() == AppConstants.UserType2.GUEST.getValue()) {
            type = GuestLoginDetails.class;
        }
        return GSON.fromJson(data, type);
    }

    /** The countries a new user may sign up from, when the reply lists them. */
    public static ArrayList<CountryResponse> parseCountryList(JsonObject response) {
        JsonObject data = data(response);
        return data != null && data.has("countries")
                ? GSON.fromJson(data.get("countries"), new TypeToken<ArrayList<CountryResponse>>() { }.getType())
                : null;
    }

    public static int parseNotificationCount(UserLoginDetails details) {
        return details.notificationCount != null ? details.notificationCount : 0;
    }
}
