/*
 * Holds an authToken part that has a token string and its expiry time.
 */
package co.valmera.app.data.model.base;

public class AuthTokenModel {
    private AuthToken authToken;

    public AuthToken getAuthToken() {
        return authToken;
    }

    public static class AuthToken {
        private String token;
        private Long tokenExpiryTime;

        public String getToken() {
            return token;
        }

        /**
         * A boxed Long, so a missing expiry reads as null, not zero.
         */
        public Long getTokenExpiryTime() {
            return tokenExpiryTime;
        }
    }
}
