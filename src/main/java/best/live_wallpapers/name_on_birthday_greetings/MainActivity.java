/*
 * Runs once at launch and leaves. It creates the shared interstitial and starts loading it, builds
 * the 30-second cooldown timer, then opens LaunchLayout and finishes itself. These static fields
 * live for the whole process and are read by other screens.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher entry. It prepares the interstitial that every screen shares, with the counter and
 * cooldown that pace it, then opens the LaunchLayout menu.
 */
public class MainActivity extends Activity {

    public static InterstitialAd interstitialAd;
    public static int adCounter;
    /**
     * False while cooldownTimer is running, true once it has finished.
     */
    public static boolean canShowAd;
    public static CountDownTimer cooldownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());

        // Built but not started here; while it runs, each one-second tick keeps canShowAd false,
        // and only its end sets it true.
        cooldownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                canShowAd = false;
            }

            @Override
            public void onFinish() {
                canShowAd = true;
            }
        };

        startActivity(new Intent(this, LaunchLayout.class));
        // Finishing means Back from the menu does not return to this empty screen.
        finish();
    }

    /**
     * Takes a closing screen's listener off the shared interstitial, unless another screen has
     * given it its own since.
     */
    public static void releaseAdListener(AdListener listener) {
        // Compared by identity, so a listener set by a newer screen is left in place.
        if (interstitialAd != null && interstitialAd.getAdListener() == listener) {
            interstitialAd.setAdListener(null);
        }
    }
}
