/*
 * Shows one image full screen in a zoomable TouchImageView. The URL comes from the static
 * ImageUrlHolder.imageUrl, which the caller sets before starting this activity, and Picasso loads
 * it scaled to fit, with zoom capped at four times.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hemanth.com.vtuquestionpaper2017.R;

public class FullImageActivity extends AppCompatActivity {

    TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.fullImage);

        imageView.setMaxZoom(4f);
        RequestCreator request = Picasso.with(getApplicationContext()).load(ImageUrlHolder.imageUrl);
        request.fit();
        request.into(imageView);


    }
}
