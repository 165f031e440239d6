/*
 * Pairs a list of settlement rows with a total that callers set, since nothing here sums it.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class ShopAdjustmentList {
    private Integer totalPrice;             // 정산상세리스트 총합
    private List<ShopAdjustment> adjustmentList;
}
