/*
 * Mutable carrier, with Lombok-generated accessors, for paging counters plus search, filter and
 * user criteria.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class Page {
    private Integer size;
    private Integer page;
    private Integer totalCount;
    private boolean firstPage;
    private boolean lastPage;
    private Integer totalPage;
    /**
     * Lombok strips the "is" prefix here, so the accessors are isAppend() and setAppend().
     */
    private boolean isAppend;
    private String viewType;
    private Integer userIdx;
    private List<DesignFilter> designFilterList;
    private String searchTxt;
    private String firebaseFilterStr;
    private String nickname;
    private String userTp;

}
