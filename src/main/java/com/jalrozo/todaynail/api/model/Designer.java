/*
 * Plain data holder for a designer's record; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString from the fields.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class Designer {

    private Integer designerIdx;

    private String userNm;

    private String approvalYn;

    private String privacyAgreeYn;

    private String phone;

    private String authNo;
}
