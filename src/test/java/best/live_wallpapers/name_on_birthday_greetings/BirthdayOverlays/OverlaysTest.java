/*
 * Drives the overlay flow. The selection grid opens a photo picker, the picked photo goes through
 * CropImage at 3:5, and Birthday_OverlayFrames draws over or cuts it and saves a JPEG under
 * BirthdayCakewithNamePhoto/OverLays. A fresh selection screen is built before each test, and
 * Intents move between screens through shadowOf by hand. Ad slots sit among the overlays in the
 * grid, so a grid position and the overlay index it reaches can differ.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayOverlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.CropImage;
import best.live_wallpapers.name_on_birthday_greetings.LaunchTest;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    /**
     * Rebuilt by startApp for every test, so a started Intent left over from one test never
     * reaches another.
     */
    private BirthdayOverlaysSelectionWithAds selection;

    @Before
    public void startApp() throws Exception {
        LaunchTest.launch();
        Ui.deviceWithStorage();
        selection = Robolectric.buildActivity(BirthdayOverlaysSelectionWithAds.class).setup().get();
    }

    /** Taps a grid position and returns the picker it opens, or null. */
    private Intent tap(int position) {
        Ui.tapItem((RecyclerView) selection.findViewById(R.id.recyclerView), position);
        // Returns null when the tap started nothing, which is what an ad slot does.
        return shadowOf(selection).getNextStartedActivity();
    }

    /** Picks a red photo at a grid position, crops it, saves the magic frame; returns its JPEG. */
    private Bitmap makeMagicFrame(int position, int expectedOverlay) throws Exception {
        // 300 by 500 is already 3:5, the crop aspect the selection asks for.
        Bitmap red = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        shadowOf(selection).receiveResult(tap(position), Activity.RESULT_OK, new Intent().setData(Ui.photo(red)));
        Intent cropIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(3, cropIntent.getIntExtra("aspectX", 0));
        assertEquals(5, cropIntent.getIntExtra("aspectY", 0));
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        Ui.saveCrop(crop);
        // Passing CropImage's result back makes the selection start the overlay editor, with the
        // overlay index as clickpos.
        shadowOf(selection).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Intent editor = shadowOf(selection).getNextStartedActivity();
        assertEquals(expectedOverlay, editor.getIntExtra("clickpos", -1));
        Birthday_OverlayFrames frames = Robolectric.buildActivity(Birthday_OverlayFrames.class, editor).setup().get();
        frames.findViewById(R.id.overlay_save).performClick();
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved file is found by the shared Uri's last segment inside the OverLays folder.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/OverLays"),
                Uri.parse(share.getStringExtra("uripath")).getLastPathSegment());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    @Test
    public void overlaysAreDrawnOverOrCutThePhoto() throws Exception {
        // Overlay 1 is "svg": the photo stays in the corner and the overlay's border covers the edge.
        Bitmap drawnOver = makeMagicFrame(0, 0);
        // With a delta, assertEquals compares as doubles: red must lie within 12 of 255.
        assertEquals(0xFF, Color.red(drawnOver.getPixel(2, 2)), 12);
        // The saved image is sampled at x = 20/150 of its width and half its height. Only green is
        // compared with the drawable's pixel (20, 125), within 16.
        int overlayBorder = BitmapFactory.decodeResource(selection.getResources(), R.drawable.overlay_ic1).getPixel(20, 125);
        int edge = drawnOver.getPixel(drawnOver.getWidth() * 20 / 150, drawnOver.getHeight() / 2);
        assertEquals(Color.green(overlayBorder), Color.green(edge), 16);
        // Overlay 7 is "mask": only the photo inside its shape is kept, the corner is empty.
        Bitmap cut = makeMagicFrame(7, 6);
        assertEquals(0, Color.red(cut.getPixel(2, 2)), 12);
        assertEquals(0xFF, Color.red(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)), 12);
    }

    @Test
    public void aPhotoPickedAfterTheGrantIsCroppedAndBackLeavesWithoutAnInterstitial() throws Exception {
        int granted = PackageManager.PERMISSION_GRANTED;
        // Answering the permission request with both permissions granted must start the photo
        // chooser.
        selection.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{granted, granted});
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Ui.photo(Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888))));
        assertEquals(CropImage.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());

        // A photo that cannot be read is reported and not cropped.
        selection.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/photo")));
        assertEquals("Error in Image!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // With no interstitial, Back finishes the selection at once.
        MainActivity.interstitialAd = null;
        selection.onBackPressed();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void gridPositionsSkipTheAdSlots() {
        // Pairs of grid position and expected overlay index. 14 reaches 12 after the two ad slots
        // at 6 and 13, and 22 reaches 19, so one more ad slot lies before it.
        int[][] positionToOverlay = {{5, 5}, {7, 6}, {14, 12}, {22, 19}};
        for (int[] pair : positionToOverlay) {
            tap(pair[0]);
            // A crop result with code 3 and any image-path lets the selection start the editor
            // without a real photo.
            selection.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("image-path", "x"));
            assertEquals(pair[1], shadowOf(selection).getNextStartedActivity().getIntExtra("clickpos", -1));
        }
        // Ad slots start nothing.
        assertNull(tap(6));
        assertNull(tap(13));
    }
}
