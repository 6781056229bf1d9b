package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Picture helpers of the reminders.
 */
public class ImageUtils {

    /**
     * The middle square of the picture, scaled to size by size pixels; null stays null.
     */
    public static Bitmap toThumbnail(Bitmap bitmap, int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }
}
