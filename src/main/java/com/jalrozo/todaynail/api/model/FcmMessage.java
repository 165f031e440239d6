/*
 * Mutable data holder for one message: type, target, design and comment indexes, URL, title, text,
 * two user indexes, sender image and creation values. Lombok supplies every accessor.
 */
package com.jalrozo.todaynail.api.model;

import lombok.Data;

@Data
public class FcmMessage {

	private Integer fcmMsgIdx;
	private String type;
	private String target;
	private Integer designIdx;
	private Integer designCommentIdx;
	private String url;
	private String alarmTitle;
	private String alarmMsg;
	private Integer userIdx;
	private Integer sendUserIdx;
	private String sendUserImg;
	private String createDtName;
	private Long createDt;	
}
