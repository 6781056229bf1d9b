/*
 * Turns a res/raw resource id into a Bitmap; BitmapFactory returns null if the data cannot be
 * decoded.
 */
package best.live_wallpapers.name_on_birthday_greetings.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image kept in res/raw, where the drawer icon shapes live.
 */
public class BitmapLoader {

    public static Bitmap load(Resources resources, int rawId) {
        return BitmapFactory.decodeStream(resources.openRawResource(rawId));
    }
}
