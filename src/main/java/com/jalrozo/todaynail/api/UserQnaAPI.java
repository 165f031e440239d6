/*
 * Declares the user Q&A calls: listing and reading questions, posting, editing and deleting
 * questions and answers, voting on an answer and selecting one. Calls that carry attachments are
 * multipart requests. Text fields go as named parts and files as a list of ready-made parts.
 */
package com.jalrozo.todaynail.api;

import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.UserQna;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserQnaAPI {

    // 유저 Qna API
    @GET("/api/user/qna")
    Call<APIData> userQnaList(@Query("status") String status, @Query("page") Integer page, @Query("size") Integer size); // 사용자가 작성한 QnA 리스트

    @GET("/api/user/qna/{qnaIdx}")
    Call<UserQna> userQnaDetail(@Path("qnaIdx") int qnaIdx); // QnA 상세

    /**
     * Text fields must be passed as RequestBody so they become named parts. Each file part carries
     * its own name and headers, and an empty list sends no files.
     */
    @Multipart
    @POST("/api/user/qna")
    Call<APIData> insertUserQnaQuestion(@Part("qnaTitle") RequestBody qnaTitle, @Part("qnaTxt") RequestBody qnaTxt, @Part List<MultipartBody.Part> files); // 사용자 질문 작성

    @Multipart
    @PUT("/api/user/qna/{qnaIdx}")
    Call<APIData> updateUserQnaQuestion(@Path("qnaIdx") int qnaIdx, @Part("qnaTitle") RequestBody qnaTitle, @Part("qnaTxt") RequestBody qnaTxt, @Part List<MultipartBody.Part> files); // 사용자 질문 수정

    /**
     * userIdx is a boxed Integer, and Retrofit leaves a null query value out. A null qnaIdx cannot
     * fill the path, so the call throws instead.
     */
    @DELETE("/api/user/qna/{qnaIdx}")
    Call<APIData> deleteUserQnaQuestion(@Path("qnaIdx") Integer qnaIdx, @Query("userIdx") Integer userIdx); // 사용자 질문 삭제

    @POST("/api/user/qna/{qnaIdx}/answer/{answerIdx}/vote")
    Call<APIData> userQnaAnswerVote(@Path("qnaIdx") int qnaIdx, @Path("answerIdx") int answerIdx, @Body UserQna vote); // 사용자 답변 투표

    /**
     * Selecting an answer sends no body; the two path values identify it.
     */
    @POST("/api/user/qna/{qnaIdx}/answer/{answerIdx}/confirm")
    Call<APIData> userQnaAnswerConfirm(@Path("qnaIdx") int qnaIdx, @Path("answerIdx") int answerIdx); // 사용자 답변 선정

    @Multipart
    @POST("/api/user/qna/{qnaIdx}/answer")
    Call<APIData> insertUserQnaAnswer(@Path("qnaIdx") int qnaIdx, @Part("qnaTxt") RequestBody qnaTxt, @Part List<MultipartBody.Part> files); // 사용자 답변 등록

    @Multipart
    @PUT("/api/user/qna/{qnaIdx}/answer/{answerIdx}")
    Call<APIData> updatetUserQnaAnswer(@Path("qnaIdx") int qnaIdx,  @Path("answerIdx") int answerIdx, @Part("qnaTxt") RequestBody qnaTxt, @Part List<MultipartBody.Part> files); // 사용자 답변 수정

    @DELETE("/api/user/qna/{qnaIdx}/answer/{answerIdx}")
    Call<APIData> deleteUserQnaAnswer(@Path("qnaIdx") Integer qnaIdx , @Path("answerIdx") Integer answerIdx, @Query("userIdx") Integer userIdx); // 사용자 답변 삭제

}
