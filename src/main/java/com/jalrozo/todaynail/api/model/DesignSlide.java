package com.jalrozo.todaynail.api.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import lombok.Data;

@Data
public class DesignSlide {
    // 이미지
    public static final String IMAGE = "P";
    // 동영상
    public static final String VIDEO = "V";
    // 슬라이드 idx
    private Integer slideIdx;
    // 디자인 idx
    private Integer designIdx;
    // 디자인 슬라이드 idx
    private Integer designSlideIdx;
    // 슬라이드 노출순서
    private Integer viewSeq;
    // 슬라이드 타입
    private String slideType;
    // 슬라이드 이미지 URL
    private String imageUrl;
    // 슬라이드 비디오 URL
    private String videoUrl;
    // 디스크 이미지 경로
    private String diskImagePath;
    // 캐시 이미지 경로
    private String cacheImagePath;
    // 디스크로부터 비트맵 이미지
    private Bitmap diskImageBitmap;
    // 디스크 이미지 URI
    private Uri diskImageUri;
    // 슬라이드 컨텐츠
    private String content;
    // 슬라이드 컨텐츠 간략설명
    private String simpleContent;
    // 더보기 체크 여부
    private boolean contentExpand;
    // 디자인 슬라이드 태그 리스트
    private List<DesignTag> designSlideTagList;

    // 메인슬라이드 체크 여부
    private boolean main;
    // 슬라이드 추가가능체크
    private boolean addSlide;
    // 슬라이드 파일객체
    private List<File> files;

    // 총 태그 수
    private Integer taggingCount;

    // 왼쪽용 동영상 정렬 여부
    private String isLeft;

    /**
     * Saves the bitmap into the shared MediaStore image collection and keeps the returned location
     * as diskImageUri. Every call adds a new gallery entry titled "Title".
     */
    public void setBitmapImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                context.getContentResolver(),
                inImage,
                "Title",
                null);

        diskImageUri = Uri.parse(path);
    }
}
