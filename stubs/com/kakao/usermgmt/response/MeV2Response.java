// Stand-in for the Kakao SDK v1 (not served here): the signed-in account, derived from the session's token.
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

public class MeV2Response {
    private final String nickname;
    private final UserAccount kakaoAccount;

    /** The same token always gives the same account: id from the token, email and nickname from the id. */
    public MeV2Response(String accessToken) {
        long id = accessToken.hashCode() & 0x7fffffffL;
        this.nickname = "kakao" + id;
        this.kakaoAccount = new UserAccount("kakao-" + id + "@kakao.local");
    }

    public String getNickname() {
        return nickname;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }
}
