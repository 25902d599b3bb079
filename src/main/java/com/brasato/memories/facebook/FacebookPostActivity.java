/*
 * Shows one image thumbnail with a border, together with its comment text, and wires up a post
 * button and a rotate button. The image is looked up by the integer ID extra and the text comes
 * from the COMMENTS extra. The listeners get this activity, and the rotate listener reads and
 * updates its rotation field.
 */
package com.brasato.memories.facebook;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.MediaStore.Images.Thumbnails;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

public class FacebookPostActivity extends BaseActivity {
    /**
     * Current display angle in degrees, advanced by RotateButtonListener in 90-degree steps and
     * wrapped back to 0 at 360.
     */
    float rotation = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_post);

        StringBuffer sb = new StringBuffer();

        int id = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("ID");
            sb.append(bundle.getString("COMMENTS", ""));
        } else {
            finish();
        }
        // A missing or empty comment is replaced by the "none" string resource, so the text view
        // is never blank.
        if (sb.length() <= 0) {
            sb.append(getString(R.string.none));
        }

        ImageView img = (ImageView) findViewById(R.id.picture);
        Bitmap thumbnail = Thumbnails.getThumbnail(getContentResolver(), id,
                Thumbnails.MINI_KIND, null);
        img.setImageBitmap(thumbnail);
        // Later entries in a LayerDrawable draw on top, so the border frames the thumbnail.
        Drawable[] layers = new Drawable[2];
        layers[0] = img.getDrawable();
        layers[1] = getResources().getDrawable(R.drawable.border);
        img.setImageDrawable(new LayerDrawable(layers));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setAdjustViewBounds(true);

        TextView tv = (TextView) findViewById(R.id.comments);
        tv.setText(sb);

        final Button postBtn = (Button) findViewById(R.id.postButton);
        postBtn.setOnClickListener(new PostButtonClickListener(this));
        postBtn.setOnTouchListener(new PostButtonTouchListener(this, postBtn));

        final ImageButton rotateBtn = (ImageButton) findViewById(R.id.pictureRotate);
        rotateBtn.setOnClickListener(new RotateButtonListener(this, img));

    }

}
