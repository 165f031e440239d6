/*
 * Pairs a list of design slides with its Page data.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class DesignSlideList {
    private List<DesignSlide> designSlideList;
    private Page page;
}
