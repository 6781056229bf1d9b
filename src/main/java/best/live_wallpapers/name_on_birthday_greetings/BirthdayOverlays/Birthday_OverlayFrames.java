package best.live_wallpapers.name_on_birthday_greetings.BirthdayOverlays;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;

import java.io.File;
import java.io.IOException;

/**
 * Magic frame editor: the cropped photo from BirthdayOverlaysSelectionWithAds with the overlay
 * chosen by "clickpos". An "svg" overlay is drawn over the photo; a "mask" overlay cuts it, keeping
 * the photo only where the overlay is opaque.
 */
public class Birthday_OverlayFrames extends Activity {

    private Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overlay_frames);
        int position = getIntent().getIntExtra("clickpos", 0);
        Bitmap overlay = BitmapFactory.decodeResource(getResources(), BirthdayOverlaysSelectionWithAds.overlayIcons[position]);

        result = BirthdayOverlaysSelectionWithAds.overlayBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if ("mask".equals(BirthdayOverlaysSelectionWithAds.overlayTypes[position])) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        ((ImageView) findViewById(R.id.overlay_result)).setImageBitmap(result);

        findViewById(R.id.overlay_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new ImageSaver().saveBitmap(getApplicationContext(), result, "OverLays");
                    ShareActivity.open(Birthday_OverlayFrames.this, file);
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
