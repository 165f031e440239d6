/*
 * Holds two string fields; because of their snake_case names, Lombok generates accessors such as
 * getAccess_token and getUser_id.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class InstaAccessToken {

	private String access_token;
	private String user_id;
}
