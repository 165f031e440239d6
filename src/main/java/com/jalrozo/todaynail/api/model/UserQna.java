package com.jalrozo.todaynail.api.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The edit lists start empty rather than null, so items can be added right away.
 */
@Data
public class UserQna {
    private Integer qnaIdx; // qa테이블 인덱스(PK)
    private Integer userIdx; // 유저 인덱스
    private String qnaTitle; // qa 제목
    private String qnaText; // qa 디테일
    private String status; // 상태
    private Integer answerCnt; // 답변 댓글 수
    private String createDateName; // 등록일
    private String statusStr;
    private String imgUrl;
    private int imgCnt;
    private String userNick;
    private String userType; // 유저 타입(일반 유저 or 디자이너)
    private String userImgUrl;
    private int voteCnt; // 전문가 답변 선택 수
    private String voteYn; // 전문가 답변 선택 여부
    private List<UserQnaImage> userQnaImageList; // 상담 내역 이미지들

    /**
     * Answers reuse this type, so one question nests its chosen answer and its answer list.
     */
    private UserQna confirmAnswer;
    private List<UserQna> answerList;

    // 상담 수정시 삭제할 이미지 idx
    private List<Integer> removeQnaImgIdxs = new ArrayList<>();

    // 상담 수정시 업로드할 이미지 uri
    private List<Uri> uploadList = new ArrayList<>();

}
