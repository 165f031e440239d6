/*
 * Holds one design image's index, sequence value and image URL.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class DesignCompleteImage {
    private Integer designImageIdx;
    private Integer viewSeq;
    private String imageUrl;
}
