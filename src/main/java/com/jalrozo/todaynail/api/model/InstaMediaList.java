/*
 * Pairs a public list of InstaMedia items with an InstaPaging that carries the cursors and
 * next/previous values.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class InstaMediaList {
    public List<InstaMedia> data;
    public InstaPaging paging;
}
