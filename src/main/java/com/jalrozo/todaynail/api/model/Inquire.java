/*
 * Single-field data holder for inquiry text, with accessors generated by Lombok.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class Inquire {

	private String inquireText;
}
