/*
 * Test helpers that act as the user and as the device in Robolectric tests. deviceWithStorage sets
 * up mounted storage, granted storage permissions, an empty FileProvider cache and AsyncTask work
 * that runs inline; GalleryTest calls it before it launches any screen. idle, tap, tapItem, press
 * and saveCrop advance the paused main looper and deliver touches and clicks to views. photo
 * writes a PNG to the cache folder and registers PhotoProvider, which gets that file and the path
 * flag through static fields.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** What the tests do as a user or as the device: taps, waiting, storage and a photo to pick. */
public final class Ui {

    private Ui() {
    }

    /** Lets queued work, animations and transitions run. */
    public static void idle() {
        // Moves the paused main looper's clock on by two seconds and runs every message that falls
        // due in that time, delayed posts included; anything scheduled later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A device with mounted storage that the user let the app use; tasks finish before idle.
     * FileProvider keeps its roots in a static cache, which would still hold an earlier test's
     * storage folder.
     */
    public static void deviceWithStorage() throws ReflectiveOperationException {
        // The field is private to FileProvider, so it is read by reflection; if no field has that
        // name, getDeclaredField throws NoSuchFieldException, which this method passes on.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Mounted state makes Environment.getExternalStorageState report MEDIA_MOUNTED to the code
        // under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both permissions are granted up front, so the app's permission checks pass without any
        // request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With an executor that runs each task on the calling thread, doInBackground completes
        // inside execute, and only the results posted to the main looper are left for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A finger tap at a point of the view. */
    public static void tap(View view, float x, float y) {
        // Both events share one down time, and the up event comes 50 ms after it, a press short
        // enough to count as a tap; x and y are in the view's own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the grid cell at an adapter position, scrolling it into view first. */
    public static void tapItem(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // grid scrolls and idles first to lay the cell out; otherwise reading itemView would throw
        // NullPointerException.
        grid.scrollToPosition(position);
        idle();
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        // The cell's left and top are relative to the grid, so this is the cell's centre in grid
        // coordinates: a 160 by 200 cell at left 160, top 0 is tapped at 240, 100. The touch goes
        // to the grid, so the grid's own touch handling sees it as it would see the user's.
        tap(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    /** Presses a button found by its word, as CropImage builds its buttons in code. */
    public static void press(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the word, ignoring case, and the
        // first match is pressed; with no match, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Presses Save on a crop screen and waits for its worker to write the crop and finish. */
    public static void saveCrop(Activity crop) throws InterruptedException {
        press(crop, "Save");
        // The crop is written on another thread, so the loop sleeps to let that thread work and
        // idles the main looper to run what it posts back. It gives up silently after 200 rounds
        // of 20 ms, about four seconds, so the caller has to check the result itself.
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Saves a picture where a picker can hand it out, and returns the content URI it would. */
    public static Uri photo(Bitmap bitmap) throws IOException {
        // The name is fixed and the file sits in the app's cache folder, so each call overwrites
        // the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the picked picture keeps its
            // exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric creates the provider instance, so the file and the flag reach it through
        // static fields. withPath is set back to true on every call, so a test that wants no path
        // column must turn it off after photo returns.
        PhotoProvider.file = file;
        PhotoProvider.withPath = true;
        // Registers the provider under the authority photos, the authority of the returned URI;
        // the provider never reads the path picked and answers every URI with the same file.
        Robolectric.setupContentProvider(PhotoProvider.class, "photos");
        return Uri.parse("content://photos/picked");
    }

    /**
     * The gallery's side of a pick: the path column, unless withPath is off as with providers that
     * have none, and the picture's bytes. lastQuery is the cursor it handed out last.
     */
    public static class PhotoProvider extends ContentProvider {
        static File file;
        public static boolean withPath;
        /**
         * Keeps the last returned cursor after the caller has it, so its state can still be read
         * afterwards.
         */
        public static Cursor lastQuery;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored. Without the path column the cursor has
            // no columns but still one row, so moveToFirst succeeds while getColumnIndex for DATA
            // gives -1.
            MatrixCursor cursor = new MatrixCursor(withPath ? new String[]{MediaStore.Images.Media.DATA} : new String[0]);
            cursor.addRow(withPath ? new Object[]{file.getPath()} : new Object[0]);
            return lastQuery = cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The requested mode is ignored: the file is always opened read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, the format photo writes.
            return "image/png";
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report no rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
