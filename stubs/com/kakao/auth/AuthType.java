// Stand-in for the Kakao SDK v1 (not served here): the login kinds Session.open takes (all open the same plain session).
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
