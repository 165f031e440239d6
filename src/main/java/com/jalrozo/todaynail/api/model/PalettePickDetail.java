/*
 * Lombok data holder linking one palette pick detail's image to its design list.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class PalettePickDetail {
    private Integer palettePickDetailIdx;
    private String imageUrl;
    private List<Design> designList;
}
