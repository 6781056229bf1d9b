/*
 * Records a coloured copy of a shape into a Picture of size by size, and can later play a Picture
 * back into a new bitmap of the same dimensions.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

/**
 * Draws an icon shape as a square picture of a given size, painted in one colour wherever the
 * shape is opaque.
 */
public class PictureRenderer {

    public Picture render(Bitmap shape, int size, int color) {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(size, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the shape's alpha and replaces its colour, so transparent pixels stay
        // transparent and every visible pixel takes the given colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // A null source rectangle stretches the whole bitmap to the square.
        canvas.drawBitmap(shape, null, new Rect(0, 0, size, size), paint);
        picture.endRecording();
        return picture;
    }

    public Bitmap toBitmap(Picture picture) {
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(picture);
        return bitmap;
    }
}
