/*
 * Feeds a RecyclerView grid that mixes gallery images with native ads. Three lists are read at the
 * same adapter position: the ad-object list sets the item count and holds the ad at ad slots, the
 * ad-type list picks how that ad is bound, and the index list maps image slots into the drawable
 * resource array. getItemViewType decides from the position alone whether a slot is an image (0)
 * or an ad (1). onCreateViewHolder inflates the matching card, and onBindViewHolder fills it
 * through Glide or through the two bind methods.
 */
package best.live_wallpapers.name_on_birthday_greetings.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> adObjects;
    private final Context context;
    /**
     * Spacing of ad slots; getItemViewType applies it from position 7 on, while positions 1 to 6
     * go through the fixed modulo 6 check.
     */
    public int adInterval = 7;
    private final List<Object> adTypes;
    private final List<Object> imageIndexes;
    private int[] imageIds;

    public NativeAdAdapter(Context context, List<Object> imageIndexes, List<Object> adObjects, List<Object> adTypes, int [] ids) {
        this.context = context;
        this.imageIds = ids;
        this.adObjects = adObjects;
        this.adTypes = adTypes;
        this.imageIndexes = imageIndexes;
    }

    @Override
    public int getItemCount() {
        // The count comes only from the ad-object list, so the type and index lists need an entry
        // for each of its positions.
        return adObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // return a default type
        } else if (position <= adInterval - 1) {

            // Inside the first block only position 6 passes; for example, position 3 gives 3 % 6 =
            // 3 and stays an image.
            if (position % 6 == 0)
                return 1;
            return 0; // return a default type

        } else if (getItemCount() % adInterval == 0 && (position == getItemCount()-1)) {
            // When the count is a multiple of the interval, the last position is an ad: with 14
            // items, position 13 is an ad, which (13 + 1) % 7 = 0 also gives.
            return 1; // return an ad type
        } else if ((position + 1) % adInterval == 0) {
            // After the first block, ads fall on every seventh slot: position 20 gives 21 % 7 = 0
            // and is an ad, while position 19 gives 20 % 7 = 6 and is an image.
            return 1; // return an ad type
        } else {
            return 0; // return a default type
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType){

            // Every type other than 0 lands here and gets the ad card.
            default:
                // Inflate a layout with a Native Content Ad.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container1, parent, false);
                return new NativeAdAdapter.AdViewHolder(view);

            case 0:
                // Inflate a layout for a  default item.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item_container, parent, false);
                return new NativeAdAdapter.ImageViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so the holder cast matches the layout
        // onCreateViewHolder built for that same type.
        switch (getItemViewType(position)){
            case 1:
                NativeAdAdapter.AdViewHolder adHolder = (NativeAdAdapter.AdViewHolder) holder;
                // A recycled card first goes back to its inflated state, so an unbound slot never
                // shows the ad bound there before.
                adHolder.installAdView.setVisibility(View.GONE);
                adHolder.contentAdView.setVisibility(View.GONE);
                adHolder.adLayout.setVisibility(View.VISIBLE);
                adHolder.attributionText.setVisibility(View.INVISIBLE);
                // Ad type 200 binds nothing, which leaves the placeholder showing and the
                // attribution hidden; a null ad object at type 0 or 1 does the same.
                if( (Integer)adTypes.get(position) == 200) {}
                else if( (Integer)adTypes.get(position) == 0 && adObjects.get(position) != null){
                    bindInstallAd((NativeAppInstallAd)adObjects.get(position), adHolder.installAdView, adHolder.contentAdView, adHolder.adLayout, adHolder.attributionText);
                }
                // Type 1 is a content ad; since types 0 and 1 exclude each other, at most one bind
                // method runs per slot.
                if( (Integer)adTypes.get(position) == 1 && adObjects.get(position) != null) {

                    bindContentAd((NativeContentAd)adObjects.get(position), adHolder.installAdView, adHolder.contentAdView, adHolder.adLayout, adHolder.attributionText);
                }
                break;

            case 0:
                NativeAdAdapter.ImageViewHolder imageHolder = (NativeAdAdapter.ImageViewHolder) holder;
                // The stored index is unboxed from the Object list and must fall inside imageIds.
                int index = (int) imageIndexes.get(position);
                // Glide first shows a half-resolution thumbnail request, then the full image once
                // it is loaded.
                Glide.with(context).load(imageIds[index]).thumbnail(0.5f).into(imageHolder.imageView);
                break;
        }
    }

    /**
     * Holds the image view of a grid cell and sizes it once from the screen dimensions when the
     * holder is created.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private final DisplayMetrics metrics;
        private ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageee);
            metrics = context.getResources().getDisplayMetrics();
            int halfWidth = (int) (metrics.widthPixels/2.0);
            int halfHeight = (int) (metrics.heightPixels/2.0);
            // With ads shown, cells are square at half the screen width; without ads they are half
            // as wide and half as tall as the screen, so a 1080 × 1920 screen gives 540 × 540 or
            // 540 × 960.
            if( AdConfig.showAds) {
                imageView.getLayoutParams().width = halfWidth;
                imageView.getLayoutParams().height = halfWidth;

            } else {
                imageView.getLayoutParams().width = halfWidth;
                imageView.getLayoutParams().height = halfHeight;
            }
        }
    }

    /**
     * Holds both native ad view kinds from one inflated card, plus the placeholder layout and the
     * attribution label; each bind method shows one ad view and hides the other.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAppInstallAdView installAdView;
        NativeContentAdView contentAdView;
        TextView attributionText;
        RelativeLayout adLayout;
        AdViewHolder(View view) {
            super(view);
            contentAdView = (NativeContentAdView) view.findViewById(R.id.native_content_view_card);
            installAdView = (NativeAppInstallAdView) view.findViewById(R.id.native_install_view_card);
            adLayout = (RelativeLayout) view.findViewById(R.id.lltt);
            attributionText = (TextView) view.findViewById(R.id.adsattribution);
        }
    }

    /**
     * Shows the content-ad view and hides the install one, then registers each child view with the
     * asset it displays. It copies the ad's texts and first image into those views, attaches the
     * ad, and swaps the placeholder for the attribution label.
     */
    private void bindContentAd(NativeContentAd adData, NativeAppInstallAdView installAdView, NativeContentAdView contentAdView, RelativeLayout adLayout, TextView attributionText) {
        installAdView.setVisibility(View.GONE);
        contentAdView.setVisibility(View.VISIBLE);

        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView( contentAdView.findViewById(R.id.contentad_advertiser) );

        ((TextView)contentAdView.getHeadlineView()).setText(adData.getHeadline());
        ((TextView)contentAdView.getBodyView()).setText(adData.getBody());
        ((TextView)contentAdView.getCallToActionView()).setText(adData.getCallToAction());
        ((TextView)contentAdView.getAdvertiserView()).setText(adData.getAdvertiser());

        List<NativeAd.Image> images = adData.getImages();

        // Only the first image is used; with no images, the image view is left as it was.
        if (images.size() > 0) {
            ((ImageView)contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = adData.getLogo();

        // A missing logo hides the view with INVISIBLE, so the view still keeps its space in the
        // layout.
        if (logoImage == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        contentAdView.setNativeAd(adData);

        // Because the placeholder is hidden and the attribution shown only after binding, slots
        // that are never bound keep the placeholder.
        adLayout.setVisibility(View.GONE);
        attributionText.setVisibility(View.VISIBLE);

    }

    /**
     * Runs the same sequence for an app-install ad, which also carries an icon, an optional price
     * and an optional star rating; here the call-to-action view must be a Button.
     */
    private void bindInstallAd(NativeAppInstallAd adData, NativeAppInstallAdView installAdView, NativeContentAdView contentAdView, RelativeLayout adLayout, TextView attributionText) {
        contentAdView.setVisibility(View.GONE);
        installAdView.setVisibility(View.VISIBLE);

        installAdView.setHeadlineView(installAdView.findViewById(R.id.appinstall_headline));
        installAdView.setImageView(installAdView.findViewById(R.id.appinstall_image));
        installAdView.setBodyView(installAdView.findViewById(R.id.appinstall_body));
        installAdView.setCallToActionView(installAdView.findViewById(R.id.appinstall_call_to_action));
        installAdView.setIconView(installAdView.findViewById(R.id.appinstall_app_icon));
        installAdView.setPriceView(installAdView.findViewById(R.id.appinstall_price));
        installAdView.setStarRatingView(installAdView.findViewById(R.id.appinstall_stars));

        ((TextView)installAdView.getHeadlineView()).setText(adData.getHeadline());
        ((TextView)installAdView.getBodyView()).setText(adData.getBody());
        ((Button)installAdView.getCallToActionView()).setText(adData.getCallToAction());
        ((ImageView)installAdView.getIconView()).setImageDrawable(adData.getIcon().getDrawable());

        List<NativeAd.Image> images = adData.getImages();

        if (images.size() > 0) {
            ((ImageView)installAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Price and rating are optional on an install ad: when one is absent its view turns
        // INVISIBLE, and when present it is set VISIBLE again, since a recycled card may have
        // hidden it.
        if (adData.getPrice() == null) {
            installAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            installAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)installAdView.getPriceView()).setText(adData.getPrice());
        }

        if (adData.getStarRating() == null) {
            installAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)installAdView.getStarRatingView()).setRating(adData.getStarRating().floatValue());
            installAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        installAdView.setNativeAd(adData);

        adLayout.setVisibility(View.GONE);
        attributionText.setVisibility(View.VISIBLE);

    }

}
