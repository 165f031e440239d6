/*
 * Lombok data holder for one user's access and refresh tokens, with expiry dates kept as strings.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class UserToken {
    private Integer userIdx;
    private String accessToken;
    private String accessTokenExpiredDate;
    private String refreshToken;
    private String refreshTokenExpiredDate;
}
