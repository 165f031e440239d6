/*
 * Pairs a total count with one list of design comments.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class DesignCommentFeed {
    private int totalCount;
    private List<DesignComment> designCommentList;
}
