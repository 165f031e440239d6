/*
 * Groups an InstaCursor with next and previous strings, none given a default, so unset ones stay
 * null.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class InstaPaging {
    private InstaCursor cursors;
    private String next;
    private String previous;
}
