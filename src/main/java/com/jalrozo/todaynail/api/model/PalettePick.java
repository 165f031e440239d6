/*
 * Lombok data holder pairing a named palette pick with its image and date bounds.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class PalettePick {
    private Integer palettePickIdx;
    private String palettePickName;
    private Long startDate;
    private Long endDate;
    private String imageUrl;
}
