/*
 * Starts the app the way the launcher does and checks the menu screen it lands on. launch()
 * resolves the launcher activity, expects MainActivity to finish and start LaunchLayout, and
 * returns that menu; the other test classes call it in their setup. The tests check tile sizes and
 * interstitial state, drawer open and close, the intents the drawer rows send, icon tinting and
 * sizing, and the routes permission results take through LaunchLayout and PermissionHelper.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes.Data1;
import best.live_wallpapers.name_on_birthday_greetings.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the app as the launcher does and returns the menu it lands on. */
    public static LaunchLayout launch() {
        // setPackage limits resolution to this app's own activities, so resolveActivity finds the
        // entry the manifest marks as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null if no such entry exists, which would fail on the next line
        // with a NullPointerException.
        ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // setClassName makes the intent explicit, matching what the launcher sends.
        launcher.setClassName(start.activityInfo.packageName, start.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // MainActivity must finish itself and start LaunchLayout as its next activity; the menu is
        // then built from that exact intent.
        assertTrue(main.isFinishing());
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchLayout.class.getName(), menu.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchLayout.class, menu).setup().get();
    }

    /** Runs the drawer's slide; Robolectric draws no frames, so the scroll is stepped here. */
    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms cover about 960 ms of looper time. Each step advances the clock, then
        // calls computeScroll so the drawer's scroll catches up.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void launcherIntentEndsOnTheMenuWithSixTiles() {
        LaunchLayout menu = launch();
        // After launch the interstitial object exists but has not loaded.
        assertNotNull(MainActivity.interstitialAd);
        assertFalse(MainActivity.interstitialAd.isLoaded());
        int[] tiles = {R.id.ic_greetings, R.id.ic_frames, R.id.ic_reminder, R.id.ic_overlays, R.id.ic_quotes, R.id.ic_creations};
        // Example: on a 1080 px wide display each tile is (int)(1080 / 4.5) = 240 px; the cast
        // truncates any fraction.
        int side = (int) (menu.getResources().getDisplayMetrics().widthPixels / 4.5);
        for (int tile : tiles) {
            View view = menu.findViewById(tile);
            // isShown needs the view and all its ancestors to be visible, so a hidden container
            // fails here too.
            assertTrue(view.isShown());
            assertEquals(side, view.getLayoutParams().width);
        }
    }

    @Test
    public void aTileOpensItsScreenWithoutAnInterstitialAndAFailedAdLeavesNoLabel() {
        LaunchLayout menu = launch();
        Ui.idle();
        // After idling, the ad label must be GONE, as the test name says for a failed ad.
        assertEquals(View.GONE, menu.findViewById(R.id.adload).getVisibility());
        // With no interstitial, the quotes tile must go straight to Data1.
        MainActivity.interstitialAd = null;
        menu.findViewById(R.id.ic_quotes).performClick();
        Ui.idle();
        assertEquals(Data1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerRowsStartTheirTargets() {
        LaunchLayout menu = launch();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        View drawerContent = menu.findViewById(R.id.drawerll);

        // navigationnn opens the drawer and homel closes it; settle runs the slide each time
        // before the state is checked.
        menu.findViewById(R.id.navigationnn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(drawerContent));
        menu.findViewById(R.id.homel).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(drawerContent));

        // rows[i] is paired with targets[i], so both arrays must keep the same length and order.
        // Each target is checked with startsWith, so more text may follow it, as after "pub:".
        int[] rows = {R.id.ratel, R.id.morel, R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        String[] targets = {"details?id=best.live_wallpapers.name_on_birthday_greetings", "search?q=pub:",
                "details?id=best.live_wallpapers.face_projector_photo_frames", "details?id=best.live_wallpapers.name_on_birthday_cake_pro",
                "details?id=best.live_wallpapers.name_on_birthday_cake", "details?id=best.live_wallpapers.photo_drops_live_wallpaper"};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent market = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            Uri uri = market.getData();
            assertEquals("market", uri.getScheme());
            assertTrue(uri.toString(), uri.toString().startsWith("market://" + targets[i]));
        }

        // Share wraps an ACTION_SEND in a chooser. The text is share_text_prefix followed directly
        // by share_text_content.
        menu.findViewById(R.id.sharel).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(menu.getString(R.string.share_text_prefix) + menu.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The like row only shows a toast and starts no activity.
        menu.findViewById(R.id.likel).performClick();
        assertEquals("No Facebook app found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void drawerIconsArePaintedInTheirColourAtAThirteenthOfTheWidth() {
        LaunchLayout menu = launch();
        // Example: at 1080 px wide the five drawer icons are 1080 / 13 = 83 px (integer division)
        // and the nav icon is 1080 / 20 = 54 px.
        int width = menu.getResources().getDisplayMetrics().widthPixels;
        int[] icons = {R.id.home_l, R.id.rate_l, R.id.like_l, R.id.share_l, R.id.more_l};
        int[] texts = {R.id.homet, R.id.ratet, R.id.liket, R.id.sharet, R.id.moret};
        int[] colors = {R.color.scolor1, R.color.scolor2, R.color.scolor3, R.color.scolor4, R.color.scolor5};
        for (int i = 0; i < icons.length; i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) menu.findViewById(icons[i])).getDrawable()).getBitmap();
            assertEquals(width / 13, icon.getWidth());
            int color = menu.getResources().getColor(colors[i]);
            // The icon's centre pixel must equal the colour resource exactly, and the row's text
            // uses the same colour.
            assertEquals(color, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            assertEquals(color, ((TextView) menu.findViewById(texts[i])).getCurrentTextColor());
        }
        Bitmap nav = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.navigationnn)).getDrawable()).getBitmap();
        assertEquals(width / 20, nav.getWidth());
        // The nav icon is painted white, unlike the drawer icons.
        assertEquals(Color.WHITE, nav.getPixel(nav.getWidth() / 2, nav.getHeight() / 2));
    }

    @Test
    public void permissionResultsTakeTheirRoutes() {
        LaunchLayout menu = launch();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // A tile goes through the storage check, which needs nothing here, to its screen.
        menu.findViewById(R.id.ic_quotes).performClick();
        Ui.idle();
        assertEquals(Data1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // An interrupted request 33 brings empty arrays and changes nothing.
        menu.onRequestPermissionsResult(33, new String[0], new int[0]);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Request 33 granted opens the chosen screen.
        menu.onRequestPermissionsResult(33, new String[]{read}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Data1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Denied while a rationale is due: a toast. Denied for good: a dialog that leads to settings.
        ShadowPackageManager packages = shadowOf(menu.getPackageManager());
        packages.setShouldShowRequestPermissionRationale(read, true);
        menu.onRequestPermissionsResult(33, new String[]{read}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Sorry.. images can not be stored, please allow storage permission in app settings", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        packages.setShouldShowRequestPermissionRationale(read, false);
        menu.onRequestPermissionsResult(33, new String[]{read}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow Access to Storage for Store images", shadowOf(settings).getMessage().toString());
        // The dialog's positive button must open this app's details page in settings.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

        // Request 34 is handled here; any other code is not.
        final boolean[] noPermissionNeeded = {false};
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onStorageGranted() {
            }

            @Override
            public void onCameraGranted() {
            }

            @Override
            public void onNoPermissionNeeded() {
                noPermissionNeeded[0] = true;
            }
        };
        // Code 34 with empty arrays returns true and does not call onNoPermissionNeeded.
        assertTrue(PermissionHelper.onRequestPermissionsResult(menu, 34, new String[0], new int[0], callback));
        assertFalse(noPermissionNeeded[0]);
        // An unrelated code such as 7 returns false, yet onNoPermissionNeeded is still called, as
        // the following assertion shows.
        assertFalse(PermissionHelper.onRequestPermissionsResult(menu, 7, new String[0], new int[0], callback));
        assertTrue(noPermissionNeeded[0]);
    }
}
