// Stand-in for the Kakao SDK v1 (not served here): the account part of MeV2Response.
package com.kakao.usermgmt.response.model;

public class UserAccount {
    private final String email;

    public UserAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
