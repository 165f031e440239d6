/*
 * Holds one child item's fields, all as plain strings including the timestamp; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class InstaCarouselChild {
    private String caption;
    private String id;
    private String media_type;
    private String media_url;
    private String permalink;
    private String thumbnail_url;
    private String timestamp;
    private String username;
}
