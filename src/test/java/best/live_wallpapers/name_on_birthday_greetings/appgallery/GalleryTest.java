/*
 * Robolectric tests for the creations screen MainAppGallery and the AppGallery grid it opens for
 * each category. Before each test, storage is set up with Ui.deviceWithStorage, the launch menu is
 * started and its creations button tapped, and MainAppGallery is built from the intent that tap
 * started. Tests save bitmaps into a category through ImageSaver and open that category's
 * AppGallery from its button. They then check the grid's item count, the ShareActivity intent a
 * tapped item sends, the toast for an empty category, the release of the interstitial's listener
 * and the stored answer of the rate dialog.
 */
package best.live_wallpapers.name_on_birthday_greetings.appgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.LaunchLayout;
import best.live_wallpapers.name_on_birthday_greetings.LaunchTest;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.MainAppGallery;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private MainAppGallery creations;

    @Before
    public void openMyCreations() throws Exception {
        // Storage, permissions and inline tasks are set up before the menu is launched, so every
        // screen started below sees them.
        Ui.deviceWithStorage();
        LaunchLayout menu = LaunchTest.launch();
        menu.findViewById(R.id.ic_creations).performClick();
        Ui.idle();
        // The activity is built from the intent the menu actually started, so it gets the same
        // extras; setup takes it through create, start and resume.
        creations = Robolectric.buildActivity(MainAppGallery.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks a category button on the creations screen and builds the AppGallery from the intent
     * that click started; idle gives the gallery time to load its list.
     */
    private AppGallery open(int button) {
        creations.findViewById(button).performClick();
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, shadowOf(creations).getNextStartedActivity()).setup().get();
        Ui.idle();
        return gallery;
    }

    @Test
    public void savedFramesAreListedAndShared() throws Exception {
        for (int button : new int[] {R.id.greetings_bt, R.id.quotes_bt, R.id.overlays_bt, R.id.framesss_bt}) {
            // Each of the four category buttons must show an image.
            assertNotNull(((ImageView) creations.findViewById(button)).getDrawable());
        }
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        new ImageSaver().saveBitmap(creations, picture, "Frames");
        // The two saves of the same bitmap are 5 ms apart, and the grid must then list two items,
        // not one.
        Thread.sleep(5);
        new ImageSaver().saveBitmap(creations, picture, "Frames");
        AppGallery gallery = open(R.id.framesss_bt);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is the second cell.
        Ui.tapItem(grid, 1);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared URI's last segment must be the name of the second entry that listFiles
        // returns for the Frames folder under external storage.
        File second = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Frames").listFiles()[1];
        assertEquals(second.getName(), Uri.parse(share.getStringExtra("uripath")).getLastPathSegment());
    }

    @Test
    public void creationsOpenAndShareWithoutAnInterstitialAndLetItsListenerGo() throws Exception {
        Ui.idle();
        // After idling, the view with id adload is hidden.
        assertEquals(View.GONE, creations.findViewById(R.id.adload).getVisibility());
        new ImageSaver().saveBitmap(creations, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "Frames");
        // Tapping an image gives the interstitial a listener, which goes with the screen.
        creations.findViewById(R.id.framesss_bt).performClick();
        // The controller is kept so this gallery can be paused, stopped and destroyed below.
        ActivityController<AppGallery> first = Robolectric.buildActivity(AppGallery.class, shadowOf(creations).getNextStartedActivity()).setup();
        Ui.idle();
        Ui.tapItem((RecyclerView) first.get().findViewById(R.id.recyclerView), 0);
        assertEquals(ShareActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        first.pause().stop().destroy();
        // MainActivity.interstitialAd is static and outlives the gallery, so its listener must be
        // gone once the gallery is destroyed.
        assertNull(MainActivity.interstitialAd.getAdListener());

        // With no interstitial at all, a new gallery must still open and share.
        MainActivity.interstitialAd = null;
        AppGallery gallery = open(R.id.framesss_bt);
        Ui.tapItem((RecyclerView) gallery.findViewById(R.id.recyclerView), 0);
        assertEquals(ShareActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutMountedStorageTheAppsOwnCopiesAreListed() throws Exception {
        // Storage is unmounted only after setup, so both the save below and the gallery see
        // unmounted storage, and the Quotes grid lists the app's own copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new ImageSaver().saveBitmap(creations, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "Quotes");
        AppGallery gallery = open(R.id.quotes_bt);
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aMissingFolderSaysThereIsNothingSaved() {
        // Nothing is saved under Overlays in this test, so the gallery shows the toast and an
        // empty grid.
        AppGallery gallery = open(R.id.overlays_bt);
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void noThanksOnTheRateDialogIsRemembered() {
        // The first back press shows the rate dialog instead of leaving.
        creations.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // No thanks finishes the screen and stores false for rate_freference in the preferences
        // named by ratePrefsName.
        rate.findViewById(R.id.rate_dialog_no_thanks).performClick();
        assertTrue(creations.isFinishing());
        assertFalse(creations.getSharedPreferences(creations.ratePrefsName, 0).getBoolean("rate_freference", true));

        // A fresh creations screen reads the stored answer: back finishes it at once and no new
        // dialog is shown, so the latest dialog is still the old one.
        MainAppGallery again = Robolectric.buildActivity(MainAppGallery.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
