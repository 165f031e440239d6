/*
 * Data holder for a popup's start and end values and two URLs, with Lombok-generated accessors.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class EventPopup {

	private Integer eventPopupIdx;
	private Long startDate;
	private Long endDate;
	private String imageUrl;
	private String linkUrl;
}
