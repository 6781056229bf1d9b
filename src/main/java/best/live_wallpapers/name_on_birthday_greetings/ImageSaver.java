/*
 * Chooses a storage root and makes a per-category folder under BirthdayCakewithNamePhoto. It
 * writes the bitmap there as a JPEG named from the current time and returns the file for sharing.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a finished picture as a JPEG into one folder of BirthdayCakewithNamePhoto, on external
 * storage when it is mounted and in the app's files otherwise. My Creations lists these folders.
 */
public class ImageSaver {

    /**
     * The folder of BirthdayCakewithNamePhoto that saveBitmap writes into and My Creations lists.
     */
    public static File folder(Context context, String folder) {
        // Checked on every call, so the root can change between saves if storage is mounted or
        // removed.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return new File(root, "BirthdayCakewithNamePhoto/" + folder);
    }

    public File saveBitmap(Context context, Bitmap bitmap, String folder) throws IOException {
        File directory = folder(context, folder);
        directory.mkdirs();
        File file = new File(directory, "Happy Birthday-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 of 100; JPEG has no alpha, so transparent pixels are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closing in finally releases the stream even when compress throws.
            out.close();
        }
        return file;
    }
}
