/*
 * Builds a square editor as wide as the screen. The photo and the frame list come from static
 * fields of SquareSelectionWithAds, and the frame's index comes from the launching intent.
 * photoMatrix is shared across the screen: onCreate gives it a starting fit, the photo view shows
 * the photo through it, and the touch listener is handed the same object. saveFramedPhoto then
 * draws the photo through it again, so the saved square uses whatever placement the matrix holds
 * when save is tapped.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdaySquareFrames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings.ImageTouchListener;
import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;

import java.io.File;
import java.io.IOException;

/**
 * Square frame editor: the photo picked in SquareSelectionWithAds sits under the frame chosen by
 * "imagepos", where the user drags and zooms it, then saves the framed square.
 */
public class SqureFrames extends Activity {

    private final Matrix photoMatrix = new Matrix();
    private Bitmap photo, frame;
    private int side;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.squre_frames);
        // The square's side in pixels is the display width, and it is also the size of the saved
        // bitmap.
        side = getResources().getDisplayMetrics().widthPixels;
        photo = SquareSelectionWithAds.selectedBitmap;
        // Without an "imagepos" extra, the first frame is used.
        frame = BitmapFactory.decodeResource(getResources(), SquareSelectionWithAds.frameDrawables[getIntent().getIntExtra("imagepos", 0)]);

        View frameArea = findViewById(R.id.frame_area);
        // Setting both sides of the existing layout params makes the frame area a square of side
        // pixels before its first layout.
        frameArea.getLayoutParams().width = side;
        frameArea.getLayoutParams().height = side;

        // The photo starts filling the square, centred, and keeps its proportions.
        float scale = Math.max((float) side / photo.getWidth(), (float) side / photo.getHeight());
        // Example: side 1080 and a 2000x1000 photo give scale max(0.54, 1.08) = 1.08, so the photo
        // becomes 2160x1080 and the translation is (-540, 0), cutting equal parts off left and
        // right.
        photoMatrix.setScale(scale, scale);
        photoMatrix.postTranslate((side - photo.getWidth() * scale) / 2, (side - photo.getHeight() * scale) / 2);
        ImageView photoView = (ImageView) findViewById(R.id.frame_photo);
        photoView.setImageBitmap(photo);
        photoView.setImageMatrix(photoMatrix);
        photoView.setOnTouchListener(new ImageTouchListener(photoMatrix));
        ((ImageView) findViewById(R.id.frame_overlay)).setImageBitmap(frame);

        findViewById(R.id.frame_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFramedPhoto();
            }
        });
    }

    /**
     * Draws the photo where the user left it and the frame over the whole square, then saves the
     * result under Frames and opens ShareActivity on it.
     */
    private void saveFramedPhoto() {
        Bitmap framed = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // White goes first, then the photo through the same matrix as on screen, then the frame
        // stretched over the whole square so it is drawn on top.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, photoMatrix, paint);
        canvas.drawBitmap(frame, null, new Rect(0, 0, side, side), paint);
        try {
            File file = new ImageSaver().saveBitmap(getApplicationContext(), framed, "Frames");
            ShareActivity.open(this, file);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
        }
    }
}
