/*
 * Builds a menu screen with four image buttons, each opening the AppGallery activity for a
 * different gallery type. The screen also has a native ad area and a rate prompt shown on back.
 * onCreate sizes the buttons and starts loadAds, whose loaded callbacks fill an ad layout through
 * populateAppInstallAd or populateContentAd. A tap stores its type in galleryType, then
 * showAdThenOpenGallery either shows the interstitial kept in MainActivity's static fields or
 * calls openGallery at once. openGallery reads galleryType only when it runs, so the field must be
 * set before the call.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.appgallery.AppGallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class MainAppGallery extends Activity {

    RelativeLayout halfAdLayout;
    ImageView greetingsButton, quotesButton, overlaysButton, framesButton;
    int screenWidth;

    SharedPreferences prefs;
    /**
     * Name of the SharedPreferences file that holds the rate prompt flag; onBackPressed reads and
     * writes the flag only through this name.
     */
    public final String ratePrefsName = "rate_dailog_";

    /**
     * A new Dialog is stored here on each back press that shows the prompt, so the click handlers
     * can reach it to dismiss it.
     */
    public Dialog rateDialog;

    FrameLayout adPlaceholder;
    TextView adAttribution, adLoadingText;

    /**
     * Set by the four button handlers to 1 for greetings, 2 for overlays, 3 for frames and 4 for
     * quotes; openGallery copies it into the intent. It stays 0 until a button is tapped.
     */
    private int galleryType;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_savedimages_launch);

        // loadAds looks up views by id, so it can only run after setContentView has inflated the
        // layout.
        loadAds();

        halfAdLayout = (RelativeLayout) findViewById(R.id.half_ad);

        // When AdConfig.canShowAds returns false, the half_ad area is removed from layout. Otherwise it
        // stays and the main page gets the cream background.
        if (!AdConfig.canShowAds(getApplicationContext())) {
            halfAdLayout.setVisibility(View.GONE);
        } else {
            LinearLayout mainPage = (LinearLayout) findViewById(R.id.main_page);
            mainPage.setBackgroundColor(getResources().getColor(R.color.cream));
        }

        greetingsButton = (ImageView) findViewById(R.id.greetings_bt);
        quotesButton = (ImageView) findViewById(R.id.quotes_bt);
        overlaysButton = (ImageView) findViewById(R.id.overlays_bt);
        framesButton = (ImageView) findViewById(R.id.framesss_bt);

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        ImageView[] mainButtonsArray = {greetingsButton, quotesButton, overlaysButton, framesButton};

        // Each button becomes a square of screenWidth / 4.5 pixels, cast down to int. On a
        // 1080-pixel-wide screen that is 240 x 240, so the four buttons take 960 pixels together.
        for (int i = 0; i < mainButtonsArray.length; i++) {
            ViewGroup.LayoutParams layoutParams = mainButtonsArray[i].getLayoutParams();
            layoutParams.width = (int) (screenWidth / 4.5);
            layoutParams.height = (int) (screenWidth / 4.5);
            mainButtonsArray[i].setLayoutParams(layoutParams);
        }

        // Each handler only records its type before calling showAdThenOpenGallery. The gallery may
        // open later from the interstitial's close callback, so the type must already be in the
        // field.
        greetingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryType = 1;
                showAdThenOpenGallery();
            }
        });

        overlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryType = 2;
                showAdThenOpenGallery();
            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryType = 3;
                showAdThenOpenGallery();
            }
        });

        quotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryType = 4;
                showAdThenOpenGallery();
            }
        });

    }

    private void loadAds() {
        adAttribution = (TextView) findViewById(R.id.adattrid);
        adLoadingText = (TextView) findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // One loader accepts both the app install and the content ad formats, and whichever format
        // arrives fills the same placeholder.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_content_unit_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(nativeAppInstallAd, adView);
                // Clearing first keeps a single ad view in the placeholder even if a second loaded
                // callback arrives.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.ad_content, null);
                populateContentAd(nativeContentAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });

        // When no ad comes, the loading text and the empty placeholder go, as offline.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoadingText.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
            }
        }).build();

        // The request goes out whether or not a network exists; the check below only decides what
        // the user sees while the request is pending.
        adLoader.loadAd(new AdRequest.Builder().build());

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. A link that is still connecting
        // counts as connected, so the loading text shows while it comes up.
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        if (isConnected) {
            // The loading text stays visible until a populate method or onAdFailedToLoad hides it.
            adLoadingText.setVisibility(View.VISIBLE);
        } else {
            adLoadingText.setVisibility(View.GONE);
            adPlaceholder.setVisibility(View.GONE);
        }
    }

    /*
    * Fills the app install ad view, then shows the ad attribution
    * and hides the loading text.
    */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Each asset view is registered with the ad view before setNativeAd, so the SDK knows
        // which child view holds which ad asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown. An empty list leaves the image view with whatever the
        // layout gave it.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the price slot's space, so the layout does not shift
        // between ads with and without a price.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        // Same INVISIBLE rule as the price: a missing star rating leaves its slot empty instead of
        // collapsing it.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAppInstallAd);

        // These two lines run for each loaded ad, so the attribution appears and the loading text
        // goes only once an ad is in place.
        adAttribution.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }

    /*
    * Fills the content ad view, then shows the ad attribution
    * and hides the loading text.
    */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> contentImages =
                nativeContentAd.getImages();
        if (contentImages.size() > 0) {
            ((ImageView) adView.getImageView())
                    .setImageDrawable(contentImages.get(0).getDrawable());
        }

        // A content ad may have no logo. Its slot is then made INVISIBLE, the same way a missing
        // price or rating is handled in the app install ad.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);

        adAttribution.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }

    //Show interstitial ad, if enabled
    private void showAdThenOpenGallery() {
        // A fresh listener is attached on every tap. When its onAdClosed fires, it adds to
        // adCounter, starts cooldownTimer and builds a new request. It then opens the gallery for
        // whatever galleryType holds at that moment.
        if (MainActivity.interstitialAd != null) {
            // The listener is kept in adListener as well as set on the shared interstitial. It
            // replaces any listener that another screen or an earlier tap set there.
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // adCounter and cooldownTimer are static in MainActivity, so the count and the
                    // timer carry across screens. Raising the counter here also changes the
                    // condition below on the next tap.
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    // The new request passes the device_id string resource through the builder's
                    // addTestDevice.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity.interstitialAd.loadAd(adRequest);

                    // Open the gallery once the ad is closed.
                    openGallery();
                }
            });
        }

        // The interstitial is tried in two cases: canShowAd false with adCounter 0, or canShowAd
        // true with adCounter above 0. For example, with canShowAd false and adCounter 0 the ad is
        // tried. Once onAdClosed raises adCounter to 1 while canShowAd stays false, later taps
        // open the gallery directly. canShowAd true with adCounter 0 also skips the ad.
        if ((!MainActivity.canShowAd && MainActivity.adCounter == 0) || (MainActivity.canShowAd && MainActivity.adCounter > 0)) {
            if (MainActivity.interstitialAd != null) {
                // When isLoaded is true the gallery opens only through the listener's callback;
                // otherwise it opens directly here.
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                } else {
                    openGallery();
                }
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /*
    * Opens the App Gallery for the selected gallery type
    */
    private void openGallery() {
        // The intent is built from the application context. The "gallerytype" extra carries the
        // value 1 to 4 set by the tapped button.
        Intent intent = new Intent(getApplicationContext(), AppGallery.class);

        // Any value outside 1 to 4, including the initial 0, starts AppGallery without the extra.
        if (galleryType == 1) {
            intent.putExtra("gallerytype", 1);
        } else if (galleryType == 2) {
            intent.putExtra("gallerytype", 2);
        } else if (galleryType == 3) {
            intent.putExtra("gallerytype", 3);
        } else if (galleryType == 4) {
            intent.putExtra("gallerytype", 4);
        }
        startActivity(intent);
        // This call must follow startActivity so the two animations apply to that transition.
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        // The flag defaults to true when unset, so the dialog shows on every back press until it
        // is turned off.
        prefs = getSharedPreferences(ratePrefsName, MODE_PRIVATE);
        boolean showRate = prefs.getBoolean("rate_freference", true);

        if (showRate) {
            // A new Dialog is built each time. Every button and a cancel dismiss it and finish
            // this activity, so the back press ends the screen however the user answers.
            rateDialog = new Dialog(MainAppGallery.this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
            rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView rateDialogCancel = (ImageView) rateDialog.findViewById(R.id.rate_dialog_cancel);
            ImageView rateUsButton = (ImageView) rateDialog.findViewById(R.id.rate_us_);
            Button remindLaterButton = (Button) rateDialog.findViewById(R.id.rate_dialog_remindlater);
            Button noThanksButton = (Button) rateDialog.findViewById(R.id.rate_dialog_no_thanks);

            rateUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market URI names this app's package, so the store page for this app is
                    // requested.
                    Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_greetings");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    rateDialog.dismiss();
                    finish();
                }
            });

            remindLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    finish();
                }
            });

            noThanksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this button writes false, which stops the prompt on later back presses;
                    // apply saves the change in the background.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("rate_freference", false);
                    editor.apply();
                    rateDialog.dismiss();
                    finish();
                }
            });

            rateDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    finish();
                }
            });

            // Cancelling, by the back key or a touch outside if the dialog allows it, ends the
            // activity the same way the buttons do.
            rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    rateDialog.dismiss();
                    finish();
                }
            });
            rateDialog.show();


        } else {
            // With the flag false, back falls through to the default Activity behaviour.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the listener this screen last set, or null if no tap happened, is
        // handed to MainActivity.releaseAdListener.
        MainActivity.releaseAdListener(adListener);
    }
}
