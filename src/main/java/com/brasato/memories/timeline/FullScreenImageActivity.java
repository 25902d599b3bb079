/*
 * Shows one image file full screen. The path comes from the "URI" extra and is decoded at half
 * resolution. The image is rotated by the "ORIENTATION" extra in degrees when that is positive,
 * then stretched to fill the ImageView.
 */
package com.brasato.memories.timeline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.brasato.memories.R;
import com.brasato.memories.utils.ImageUtils;

public class FullScreenImageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_full_screen_image);

        Bundle extras = getIntent().getExtras();
        String url = "";
        float orientation = 0F;
        if (extras != null) {
            url = extras.getString("URI");
            orientation = extras.getFloat("ORIENTATION", 0F);
        } else {
            finish();
        }

        Log.d("FULL_SCREEN", "2orientation " + orientation + " url=" + url);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension. For example, a 4000x3000 file decodes to
        // 2000x1500, about a quarter of the memory.
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeFile(url, options);

        ImageView imageView = (ImageView) findViewById(R.id.image);

        // The float angle is truncated to int. Zero or negative values show the bitmap unrotated.
        Bitmap rotatedBitmap = orientation > 0 ? ImageUtils.rotateBitmap(bm, (int)orientation) : bm;

        imageView.setImageBitmap(rotatedBitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
    }

}
