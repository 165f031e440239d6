/*
 * Lombok data holder linking one image URL to a Q&A index, with a sequence number.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class UserQnaImage {
    private Integer qnaImgIdx;
    private Integer qnaIdx;
    private String imgUrl;
    private Integer viewSeq;
}
