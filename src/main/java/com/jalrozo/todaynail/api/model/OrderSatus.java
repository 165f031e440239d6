/*
 * Carries five order-stage counts for a caller to fill in one by one through setters. Lombok @Data
 * supplies getters, equals, hashCode and toString. Lombok skips any method that already exists, so
 * the hand-written setters below replace those @Data and @Setter would generate; each only assigns
 * its argument.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;
import lombok.Setter;

@Data
@Setter
public class OrderSatus {
    /**
     * Boxed Integer, so a count never set stays null rather than 0; unboxing it in arithmetic
     * throws NullPointerException.
     */
    private Integer paymentCompleteCount;
    private Integer productReadyCount;
    private Integer deliveryStartCount;
    private Integer deliveryIngCount;
    private Integer deliveryCompleteCount;

    public void setPaymentCompleteCount(Integer paymentCompleteCount) {
        this.paymentCompleteCount = paymentCompleteCount;
    }
    public void setProductReadyCount(Integer productReadyCount) {
        this.productReadyCount = productReadyCount;
    }
    public void setDeliveryStartCount(Integer deliveryStartCount) {
        this.deliveryStartCount = deliveryStartCount;
    }
    public void setDeliveryIngCount(Integer deliveryIngCount) {
        this.deliveryIngCount = deliveryIngCount;
    }
    public void setDeliveryCompleteCount(Integer deliveryCompleteCount) {
        this.deliveryCompleteCount = deliveryCompleteCount;
    }
}
