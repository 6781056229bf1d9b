package best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.appgallery.ImageAdapter;
import best.live_wallpapers.name_on_birthday_greetings.gallery.GalleryTouchListener;
import best.live_wallpapers.name_on_birthday_greetings.gallery.NativeAdAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of greeting cards, with native ad slots at every seventh place when online. A tap opens
 * Grettings1 on that card.
 */
public class GreetingSelectionWithAds extends AppCompatActivity {
    int[] greetingDrawables = {R.drawable.greeting1, R.drawable.greeting2, R.drawable.greeting3,
            R.drawable.greeting4, R.drawable.greeting5, R.drawable.greeting6, R.drawable.greeting7,
            R.drawable.greeting8, R.drawable.greeting9, R.drawable.greeting10, R.drawable.greeting11,
            R.drawable.greeting12, R.drawable.greeting13, R.drawable.greeting14, R.drawable.greeting15,
            R.drawable.greeting16, R.drawable.greeting17, R.drawable.greeting18, R.drawable.greeting19,
            R.drawable.greeting20};
    private final List<Object> items = new ArrayList<>();
    private final List<Object> adTypes = new ArrayList<>();
    private final List<Object> itemIds = new ArrayList<>();
    private NativeAdAdapter greetingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namebirthday_withads);
        AdConfig.showAds = true;
        ((TextView) findViewById(R.id.toolbarText1)).setText("Birthday Greetings");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Same three parallel lists as the frame and overlay grids: slots at 6, 13 and 20.
            for (int i = 0; i < greetingDrawables.length; i++) {
                itemIds.add(i);
                items.add(greetingDrawables[i]);
                adTypes.add(null);
            }
            for (int i = 6; i <= greetingDrawables.length + 1; i += 7) {
                itemIds.add(i, 1000);
                items.add(i, null);
                adTypes.add(i, 200);
            }
            greetingAdapter = new NativeAdAdapter(this, itemIds, items, adTypes, greetingDrawables);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return greetingAdapter.getItemViewType(position) == 1 ? 2 : 1;
                }
            });
            recyclerView.setAdapter(greetingAdapter);
            loadAd(6);
            recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps on ad slots are ignored; the others lose the slots before them.
                    if ((position + 1) % 7 != 0) {
                        openGreeting(position - (position + 1) / 7);
                    }
                }
            }));
        } else {
            recyclerView.setAdapter(new ImageAdapter(getApplicationContext(), false, greetingDrawables));
            recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    openGreeting(position);
                }
            }));
        }
    }

    /**
     * Fills the ad slots one after another; a failed request moves on to the next slot.
     */
    private void loadAd(final int position) {
        if (position >= items.size()) {
            return;
        }
        new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id))
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        showAd(position, ad, 1);
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        showAd(position, ad, 0);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadAd(position + 7);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
    }

    private void showAd(int position, Object ad, int type) {
        items.set(position, ad);
        adTypes.set(position, type);
        greetingAdapter.notifyItemChanged(position);
        loadAd(position + 7);
    }

    private void openGreeting(int index) {
        Intent intent = new Intent(getApplicationContext(), Grettings1.class);
        intent.putExtra("imagepos", index);
        startActivity(intent);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }
}
