/*
 * Wraps a list of InstaCarouselChild items in a public data field.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class InstaCarouselChildList {
    public List<InstaCarouselChild> data;
}
