/*
 * Shows one image in a PhotoView, which allows zooming, with the source taken from the launching
 * intent. imagePath is loaded as a URL or URI string, or as a local file path when a pathType
 * extra is present.
 */
package com.jalrozo.todaynail.activity.design;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.jalrozo.todaynail.R;

import java.io.File;

/**
 * 내 네일 중 자세히 보기_ImageZoom
 */
public class ImageZoomActivity extends AppCompatActivity {

    @BindView(R.id.photo_view) PhotoView photoView;
    private String pathType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        ButterKnife.bind(this);

        this.pathType = this.getIntent().getStringExtra("pathType");
        // Only whether pathType is present matters; its value is never compared.
        if(this.pathType == null) Picasso.get().load(this.getIntent().getStringExtra("imagePath")).into(this.photoView);
        else Picasso.get().load(new File(this.getIntent().getStringExtra("imagePath"))).into(this.photoView);
    }
}
