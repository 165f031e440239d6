package com.jalrozo.todaynail.activity.design;

import android.content.Context;

import com.jalrozo.todaynail.api.DesignAPI;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;

import java.util.ArrayList;
import java.util.List;

/** Posts designs as the signed-in user through the app's own API, for lists longer than the seed's. */
final class NewDesigns {
    private NewDesigns() {
    }

    /** A design of photo slides, the first carrying the text; returns its designIdx. */
    static int post(Context context, String content, int slides) {
        return post(context, content, "P".repeat(slides));
    }

    /** A design with a slide of each type in order ("V" with a video), the first carrying the text. */
    static int post(Context context, String content, String slideTypes) {
        Design design = new Design();
        List<DesignSlide> list = new ArrayList<>();
        for (int i = 0; i < slideTypes.length(); i++) {
            DesignSlide slide = new DesignSlide();
            slide.setSlideType(String.valueOf(slideTypes.charAt(i)));
            slide.setImageUrl("/files/new-" + i + ".png");
            slide.setVideoUrl(slideTypes.charAt(i) == 'V' ? "/files/seed-v1.mp4" : null);
            slide.setContent(i == 0 ? content : null);
            list.add(slide);
        }
        design.setDesignSlideList(list);
        try {
            int designIdx = new Http().create(context, DesignAPI.class).submitNewDesign(design).execute().body().getDesignIdx();
            // The server orders by creation time: keep each post in a millisecond of its own.
            Thread.sleep(2);
            return designIdx;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
