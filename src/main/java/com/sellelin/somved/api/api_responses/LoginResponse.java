package com.sellelin.somved.api.api_responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of login: the signed-in user under success, or an error message when the e-mail or
 * password is wrong.
 */
public class LoginResponse {
    @SerializedName("success")
    private User user;
    private String error;

    public User getUser() {
        return user;
    }

    public String getError() {
        return error;
    }

    public static class User {
        private String token;
        private String name;
        private String role;
        private String role_id;
        private String profile_image;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}
