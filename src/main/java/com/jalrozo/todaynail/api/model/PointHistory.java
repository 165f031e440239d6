/*
 * Lombok point history record; unlike the boxed fields, point defaults to zero rather than null.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class PointHistory {
    private Integer userPointIdx;
    private String policyName;
    private String pointType;
    private int point;
    private String status;
    private Long createDate;
}
