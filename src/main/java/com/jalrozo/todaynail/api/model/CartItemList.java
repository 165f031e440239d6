/*
 * Groups cart items, held as DesignTag entries, under one shop index.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class CartItemList {
    private Integer shopIdx;
    private List<DesignTag> cartItemList;
}
