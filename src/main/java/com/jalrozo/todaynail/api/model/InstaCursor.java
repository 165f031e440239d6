/*
 * Holds the before and after cursor strings, with accessors generated by Lombok @Data.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class InstaCursor {
    private String before;
    private String after;
}
