/*
 * Data holder pairing a user's index, nickname and image with another user index and a flag.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class Follow {

	private Integer userIdx;
	private String nickname;
	private String imageUrl;
	private Integer followUserIdx;
	private String followYn;
}
