/*
 * Bundles DesignSlide objects into one group whose groupType holds one of the three TYPE
 * constants; Lombok generates the accessors.
 */
package com.jalrozo.todaynail.api.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DesignSlideGroup {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LEFT_VIDEO = 1;
    public static final int TYPE_RIGHT_VIDEO = 2;
    private int groupType;
    private List<DesignSlide> designSlideList = new ArrayList<>();

    public void addDesignSlide(DesignSlide designSlide) {
        // The generated setter can store null, so the list is rebuilt here before the add.
        if(designSlideList == null)
            designSlideList = new ArrayList<>();
        designSlideList.add(designSlide);
    }
}
