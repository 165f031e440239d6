/*
 * Data holder pairing one option title with its list of values, with Lombok-generated accessors.
 */
package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

@Data
public class ProductOption {

    private String optionTitle;
    private List<String> optionValues;
}
