/*
 * A filter type holding a name, a multi flag, a sequence value, its detail entries and a list of
 * detail indices.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class DesignFilter {
    private Integer designFilterIdx;
    private String filterTypeName;
    private boolean multi;
    private Integer viewSeq;
    private List<DesignFilterDetail> designFilterDetailList;
    private List<Integer> designFilterDetailIdxList;
}
