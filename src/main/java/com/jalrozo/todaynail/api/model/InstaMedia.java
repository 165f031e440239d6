/*
 * Holds one media item's fields as plain strings, the same fields as InstaCarouselChild; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class InstaMedia {
    private String caption;
    private String id;
    private String media_type;
    private String media_url;
    private String permalink;
    private String thumbnail_url;
    private String timestamp;
    private String username;
}
