/*
 * Drives the square-frame flow under Robolectric. A tap on the SquareSelectionWithAds grid must
 * start a chooser. The test hands back a picked photo, and the next activity started must be
 * SqureFrames, carrying the frame index. The editor then writes a JPEG under
 * BirthdayCakewithNamePhoto/Frames and starts ShareActivity with that file's URI; the file's
 * pixels are checked against the photo and the frame drawable. Other tests cover a missing or
 * detached shared MainActivity.interstitialAd, a pick whose provider has no path column, sampling
 * of large photos, and computeTargetSize.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdaySquareFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SquareFramesTest {

    /**
     * Runs before every test. launch() asserts that the menu comes up, and it leaves
     * MainActivity.interstitialAd non-null for the tests that inspect or clear it.
     */
    @Before
    public void startApp() throws Exception {
        LaunchTest.launch();
        Ui.deviceWithStorage();
    }

    /** Taps a grid position, hands the chooser a photo and returns the screen's next start. */
    private static Intent pickPhotoAt(SquareSelectionWithAds selection, int position, Bitmap photo) throws Exception {
        Ui.tapItem((RecyclerView) selection.findViewById(R.id.recyclerView), position);
        // The tap must start a chooser as the very next activity, so asserting ACTION_CHOOSER
        // fails at once when the tapped position starts something else.
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult delivers RESULT_OK with the photo's URI as data to the screen's result
        // handler, as if the chooser had returned.
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Ui.photo(photo)));
        // Returns whatever the result handler started; null here means the pick started nothing.
        return shadowOf(selection).getNextStartedActivity();
    }

    @Test
    public void photoIsFramedSavedAndShared() throws Exception {
        SquareSelectionWithAds selection = Robolectric.buildActivity(SquareSelectionWithAds.class).setup().get();
        Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Position 8 comes after the ad slot at 6, so it is the eighth frame.
        Intent editor = pickPhotoAt(selection, 8, red);
        assertEquals(SqureFrames.class.getName(), editor.getComponent().getClassName());
        // "imagepos" is zero-based, so the frame picked at position 8 travels as 7.
        assertEquals(7, editor.getIntExtra("imagepos", -1));

        // The editor is built from the exact intent the selection screen started, so it sees the
        // same extras.
        SqureFrames frames = Robolectric.buildActivity(SqureFrames.class, editor).setup().get();
        frames.findViewById(R.id.frame_save).performClick();
        // listFiles returns null when the folder was never created, so a save that made no folder
        // fails at the length check with a NullPointerException rather than an assertion.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Frames").listFiles();
        assertEquals(1, saved.length);
        // Saving also starts ShareActivity. Its "uripath" must end in the saved file's name, which
        // ties the share to the file that was written.
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getName(), Uri.parse(share.getStringExtra("uripath")).getLastPathSegment());

        // The saved JPEG is decoded back to check the composite. The centre must be the red photo,
        // and a point a tenth in from the left edge must match the frame drawable at the same
        // relative spot. Tolerances of 12 and 16 per channel absorb JPEG error.
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertEquals(0xFF, Color.red(middle), 12);
        assertEquals(0, Color.green(middle), 12);
        // squreframe_ic8 is the drawable the test expects for the frame picked at position 8.
        Bitmap frame = BitmapFactory.decodeResource(frames.getResources(), R.drawable.squreframe_ic8);
        int border = jpeg.getPixel(jpeg.getWidth() / 10, jpeg.getHeight() / 2);
        int frameColor = frame.getPixel(frame.getWidth() / 10, frame.getHeight() / 2);
        assertEquals(Color.red(frameColor), Color.red(border), 16);
        assertEquals(Color.green(frameColor), Color.green(border), 16);
    }

    @Test
    public void theFrameOpensWithoutAnInterstitialAndAPathlessPickIsRefused() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A screen that leaves takes its listener off the shared interstitial.
        ActivityController<SquareSelectionWithAds> first = Robolectric.buildActivity(SquareSelectionWithAds.class).setup();
        pickPhotoAt(first.get(), 0, red);
        // The full pause, stop and destroy sequence runs before the check, so every lifecycle step
        // that could detach the listener has happened.
        first.pause().stop().destroy();
        assertNull(MainActivity.interstitialAd.getAdListener());

        // With the static interstitial nulled, the selection screen must still open the editor
        // directly instead of failing on the missing object.
        MainActivity.interstitialAd = null;
        SquareSelectionWithAds selection = Robolectric.buildActivity(SquareSelectionWithAds.class).setup().get();
        assertEquals(SqureFrames.class.getName(), pickPhotoAt(selection, 0, red).getComponent().getClassName());

        // A provider without the path column: the pick fails with a message, its cursor closed.
        Ui.PhotoProvider.withPath = false;
        // The started intent is handed back unchecked, with a bare content URI instead of one from
        // Ui.photo.
        Ui.tapItem((RecyclerView) selection.findViewById(R.id.recyclerView), 1);
        shadowOf(selection).receiveResult(shadowOf(selection).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/picked")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in Image"));
        assertTrue(Ui.PhotoProvider.lastQuery.isClosed());

        // Back on the selection screen must finish it.
        selection.onBackPressed();
        assertTrue(selection.isFinishing());
    }

    @Test
    public void largePhotosAreSampledAlongTheirLongerSide() throws Exception {
        // Example: a 4000x1000 photo comes out 1000 wide, a reduction by 4. The 1000x4000 case
        // checks the same on height, so the sampling follows whichever side is longer. The static
        // selectedBitmap is read after each pick.
        SquareSelectionWithAds selection = Robolectric.buildActivity(SquareSelectionWithAds.class).setup().get();
        pickPhotoAt(selection, 0, Bitmap.createBitmap(4000, 1000, Bitmap.Config.ARGB_8888));
        assertEquals(1000, SquareSelectionWithAds.selectedBitmap.getWidth());
        pickPhotoAt(selection, 0, Bitmap.createBitmap(1000, 4000, Bitmap.Config.ARGB_8888));
        assertEquals(1000, SquareSelectionWithAds.selectedBitmap.getHeight());
    }

    @Test
    public void targetSizeKeepsTheLongerSideAtHalfTheScreen() {
        SquareSelectionWithAds selection = Robolectric.buildActivity(SquareSelectionWithAds.class).setup().get();
        // Expectations come from the screen's own screenWidth and screenHeight after setup, so
        // they scale with the emulated display.
        int halfWidth = selection.screenWidth / 2, halfHeight = selection.screenHeight / 2;
        // Example: 300x600 is portrait. Its height becomes screenHeight/2, and the 1:2 ratio makes
        // the width half of that.
        selection.computeTargetSize(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        assertEquals(halfHeight, selection.targetHeight);
        assertEquals(halfHeight / 2, selection.targetWidth);
        // For 600x300 the roles swap: the width takes screenWidth/2 and the height is half of it.
        selection.computeTargetSize(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        assertEquals(halfWidth, selection.targetWidth);
        assertEquals(halfWidth / 2, selection.targetHeight);
        // A square photo gets halfWidth as its height, the same as the width-based landscape case
        // rather than the height-based one.
        selection.computeTargetSize(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertEquals(halfWidth, selection.targetHeight);
    }
}
