/*
 * Lombok data holder for one YouTube video, with its youtuber's fields flattened alongside.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class YoutubeVideo {
    private Integer youtubeVideoIdx;
    private String videoId;
    private String videoTitle;
    private String videoContent;

    private Integer youtuberIdx;
    private String youtuberName;
    private String youtuberImageUrl;
    private String imageUrl;
    private String useYn;
    private Integer viewSeq;

    /**
     * No initializer, so this stays null until set.
     */
    private List<Product> productList;
}
