/*
 * Pairs a list of designs with its Page value.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class DesignList {
    private List<Design> designList;
    private Page page;
}
