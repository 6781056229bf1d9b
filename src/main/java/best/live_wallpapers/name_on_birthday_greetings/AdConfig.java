package best.live_wallpapers.name_on_birthday_greetings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad switches shared by the screens. showAds picks the square cell shape of the grids and pickMode
 * records how the last photo was picked.
 */
public class AdConfig {
    public static boolean showAds;
    public static int pickMode;

    /**
     * Ads are worth showing while a network is connected or connecting.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
