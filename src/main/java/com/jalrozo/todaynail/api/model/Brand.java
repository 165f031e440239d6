/*
 * Brand index and name, whose toString returns just the name, which is null if unset.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class Brand {
    private Integer brandIdx;
    private String brandName;

    @Override
    public String toString() {
        return brandName;
    }
}
