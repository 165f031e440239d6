/*
 * Plain data holder for one comment on a design, with its writer's fields, a reply flag and
 * creation time; Lombok generates the accessors.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class DesignComment {
    private Integer designCommentIdx;
    private Integer parentDesignCommentIdx;
    private Integer designIdx;
    private Integer userIdx;
    private String content;
    private String nickname;
    private String imageUrl;
    private boolean isReply;
    private Long createDt;
    private String createDtName;
}
