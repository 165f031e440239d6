/*
 * Mutable carrier of fifteen string fields holding a token, device details, account details and
 * agreement flags.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, all of them
 * nullable strings.
 */
@Data
public class Certification {

    private String token;

    private String platformTypeCode;

    private String deviceTypeCode;

    private String pushKey;

    private String deviceCode;

    private String appVersion;

    private String model;

    private String email;

    private String osVersion;

    private String nickname;

    private String password;

    private String fourteenMoreAgreeYn;

    private String termsAgreeYn;

    private String privacyAgreeYn;

    private String marketingAgreeYn;

}
