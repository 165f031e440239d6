package com.jalrozo.todaynail.api.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok accessors share the images list reference, so outside edits show here.
 */
@Data
public class GalleryFolder {

    // 폴더명
    private String folderName;

    // 폴더 내부 이미지 리스트
    private List<String> images;

}
