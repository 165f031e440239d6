/*
 * Holds one settlement row per order detail line of a shop: product, brand, progress status,
 * quantity, sale and settlement amounts, and two dates kept as Long values.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode and toString, and boxed fields stay null until set.
 */
@Data
@NoArgsConstructor
public class ShopAdjustment {
    private Integer ordIdx;                 // 주문번호
    private Integer ordDetailIdx;           // 주문상세정보번호
    private Integer productIdx;             // 상품번호
    private String productName;             // 상품명
    private Integer brandIdx;               // 브랜드번호
    private String brandName;               // 브랜드명
    private String status;                  // 진행상태
    private String statusName;              // 진행상태명
    private Integer buyCount;               // 구매수량
    private Integer sellPrice;              // 판매금액
    private Integer adjustmentPrice;        // 정산금액
    private Long createDate;                // 주문일자
    private Long updateDate;                // 결제일자
}
