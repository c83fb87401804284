/*
 * Shows one image full screen with an optional HTML description, started through one of two static
 * launchers that pass the image URL and the description as intent extras. Picasso loads the image,
 * and only the wall variant has its size capped. Descriptions carrying the /linkdl/script marker
 * are parsed with an image getter that returns a placeholder at once and starts a background
 * download. When the bitmap arrives, the placeholder switches level and the text is set again, so
 * the description redraws with the real image.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FullscreenImageActivity extends BaseActivity {
    static final String TAG = FullscreenImageActivity.class.getSimpleName();
    ImageView imageView;
    TextView descriptionView;

    /**
     * Uses the extras "url" and "description", which onCreate reads back; no "fromEduWall" extra
     * is added, so onCreate reads it as false.
     */
    public static void launch(Context context, String imageUri, String description) {
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra("url", imageUri);
        intent.putExtra("description", description);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch plus fromEduWall set to true, which makes onCreate cap the loaded
     * image size.
     */
    public static void launchFromEduWall(Context context, String imageUri, String description) {
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra("url", imageUri);
        intent.putExtra("description", description);
        intent.putExtra("fromEduWall", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        // actionBar comes from BaseActivity; hiding it leaves the screen to the image and
        // description.
        actionBar.hide();

        Bundle extras = getIntent().getExtras();
        String imageUrl = extras.getString("url");
        String description = extras.getString("description");
        boolean isFromEduWall = extras.getBoolean("fromEduWall");

        descriptionView = findViewById(R.id.txtFullscreenImageDescription);
        // A null or empty description hides the view with GONE, so it takes no space.
        if (description != null && description.length() > 0) {
            descriptionView.setTypeface(DlsApp.storage.getTypeface());
            // Marked descriptions are decoded twice: the first fromHtml turns escaped entities
            // into markup text, and the second parses that markup with DescriptionImageGetter so
            // its img tags load images.
            if (description.contains("/linkdl/script")) {
                String unescapedHtml = Html.fromHtml(description).toString();
                CharSequence descriptionText = Html.fromHtml(unescapedHtml, new DescriptionImageGetter(), null);
                descriptionView.setText(descriptionText);
            } else {
                descriptionView.setText(Html.fromHtml(description));
            }
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        imageView = findViewById(R.id.imgFullscreenImage);
        // Tapping the image toggles the description
        imageView.setOnClickListener(v -> {
            // INVISIBLE keeps the view's space; a view hidden with GONE because its description
            // was empty also becomes VISIBLE on the first tap.
            if (descriptionView.getVisibility() != View.VISIBLE)
                descriptionView.setVisibility(View.VISIBLE);
            else
                descriptionView.setVisibility(View.INVISIBLE);
        });
        RequestCreator loadRequest = Picasso.with(this).load(imageUrl);
        if (isFromEduWall) {
            // With onlyScaleDown and centerInside, an image larger than 960x540 shrinks to fit
            // inside that box and keeps its aspect ratio (1920x1080 becomes 960x540), while a
            // smaller image keeps its own size.
            loadRequest.resize(960, 540);
            loadRequest.onlyScaleDown();
            loadRequest.centerInside();
        }
        loadRequest.into(imageView);
    }

    private class DescriptionImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String src) {
            // Html.fromHtml needs a drawable straight away, so the launcher icon is returned at
            // level 0 and shown until the download finishes.
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            Drawable drawable = ContextCompat.getDrawable(FullscreenImageActivity.this, R.mipmap.ic_launcher);
            levelListDrawable.addLevel(0, 0, drawable);
            // Bounds come from the icon's own size so the placeholder takes room when the text is
            // laid out.
            levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            new ImageLoadTask().execute(src, levelListDrawable);
            return levelListDrawable;
        }
    }

    private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Set in doInBackground from the second parameter and used in onPostExecute to add the
         * loaded bitmap to the same drawable the text holds.
         */
        private LevelListDrawable levelDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String src = (String) params[0];
            levelDrawable = (LevelListDrawable) params[1];
            String filteredUrl;
            // A src containing the marker gets a fixed portal host put in front of the marker
            // path, which turns a relative link into an absolute URL.
            if (src.contains("/linkdl/script")) {
                filteredUrl = src.replace("/linkdl/script", "https://www.portal.example" + "/linkdl/script");
            } else {
                filteredUrl = src;
            }
            try (InputStream is = new URL(filteredUrl).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e(FullscreenImageActivity.TAG, "doInBackground: ", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                levelDrawable.addLevel(1, 1, d);
                // Width is the smaller of the description width and the bitmap width, and height
                // keeps the aspect ratio: a 1440x900 bitmap in a 720-pixel view gives 720x450,
                // while a 600x400 bitmap stays 600x400.
                int width = descriptionView.getWidth() < bitmap.getWidth() ? descriptionView.getWidth() : bitmap.getWidth();
                int height = width * bitmap.getHeight() / bitmap.getWidth();
                levelDrawable.setBounds(0, 0, width, height);
                // Level 1 selects the bitmap added above instead of the level 0 icon.
                levelDrawable.setLevel(1);
                CharSequence text = descriptionView.getText();
                // Setting the same text again makes the TextView lay out its spans anew, so the
                // new drawable bounds take effect.
                descriptionView.setText(text);
            }
        }
    }
}
