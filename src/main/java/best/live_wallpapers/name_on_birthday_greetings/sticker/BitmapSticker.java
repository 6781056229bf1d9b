/*
 * Wraps a bitmap as a Sticker whose size is the bitmap's size in pixels and whose content is the
 * bitmap drawn once, filtered so it stays smooth when scaled or turned.
 */
package best.live_wallpapers.name_on_birthday_greetings.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture sticker.
 */
public class BitmapSticker extends Sticker {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
