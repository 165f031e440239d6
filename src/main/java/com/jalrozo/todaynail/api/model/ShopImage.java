/*
 * Wraps one image URL, and Shop keeps a list of these per shop.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class ShopImage {
    private String imageUrl;
}
