/*
 * Fills a RecyclerView with photos loaded from storage paths and inserts native ads at fixed
 * slots. Three lists are read at the same adapter position: items gives the count and the ad
 * objects, adTypes chooses which ad bind runs, and photoIndexes maps a photo slot into photoPaths.
 * getItemViewType classifies each position as photo (0) or ad (1), and onCreateViewHolder inflates
 * the matching card. onBindViewHolder then either loads the path with Glide or fills the ad views.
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

import best.live_wallpapers.name_on_birthday_greetings.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> adTypes;
    private final List<Object> items;
    private final Context context;
    /**
     * Ad spacing used from position 7 on; positions below it take the fixed check in
     * getItemViewType.
     */
    private int adInterval = 7;
    private final List<Object> photoIndexes;
    /**
     * File paths handed to Glide; photo slots reach them through photoIndexes rather than by
     * adapter position.
     */
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, List<Object> photoIndexes, List<Object> adObjects, List<Object> adTypes, ArrayList<String> paths) {
        this.context = context;
        this.photoPaths = paths;
        this.items = adObjects;
        this.adTypes = adTypes;
        this.photoIndexes = photoIndexes;
    }

    @Override
    public int getItemCount() {
        // Only items sets the count, so adTypes and photoIndexes need an entry for each of its
        // positions.
        return items.size();
    }

    /**
     * With adInterval 7, ads sit at positions 6, 13, 20 and so on, where (p + 1) % 7 == 0.
     * Position 0 is always an image.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // return a default type
        } else if (position <= adInterval - 1) {

            // In the first block, positions 1 to 6, the modulo 6 test passes only at 6.
            if (position % 6 == 0)
                return 1;
            return 0; // return a default type

        } else if (getItemCount() % adInterval == 0 && (position == getItemCount()-1)) {
            // This matches the last slot when the count divides by the interval; for example, 21
            // items make position 20 an ad.
            return 1; // return an ad type
        } else if ((position + 1) % adInterval == 0) {
            return 1; // return an ad type
        } else {
            return 0; // return a default type
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType){

            // Any view type except 0 gets the ad card layout.
            default:
                // Inflate a layout with a Native Content Ad.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container1, parent, false);
                return new AdViewHolder(view);

            case 0:
                // Inflate a layout for a  default item.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item_container, parent, false);
                return new PhotoAdapter.PhotoViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is derived again from the position, so the holder cast agrees with what
        // onCreateViewHolder inflated.
        switch (getItemViewType(position)){
            case 1:
                PhotoAdapter.AdViewHolder adHolder = (PhotoAdapter.AdViewHolder) holder;
                // A recycled card first goes back to its inflated state, so an unbound slot never
                // shows the ad bound there before.
                adHolder.installAdView.setVisibility(View.GONE);
                adHolder.contentAdView.setVisibility(View.GONE);
                adHolder.adLayout.setVisibility(View.VISIBLE);
                adHolder.attributionText.setVisibility(View.INVISIBLE);
                // Type 200 leaves the slot unbound and showing the placeholder; type 0 with a
                // non-null object binds an app-install ad.
                if( (Integer) adTypes.get(position) == 200) {}
                else if( (Integer) adTypes.get(position) == 0 && items.get(position) != null){
                    bindInstallAd((NativeAppInstallAd) items.get(position), adHolder.installAdView, adHolder.contentAdView, adHolder.adLayout, adHolder.attributionText);
                }
                // Type 1 with a non-null object binds a content ad; any other value, or a null
                // object, leaves the placeholder.
                if( (Integer) adTypes.get(position) == 1 && items.get(position) != null) {

                    bindContentAd((NativeContentAd) items.get(position), adHolder.installAdView, adHolder.contentAdView, adHolder.adLayout, adHolder.attributionText);
                }
                break;

            case 0:
                PhotoAdapter.PhotoViewHolder imageHolder = (PhotoAdapter.PhotoViewHolder) holder;
                // The Object entry is unboxed to an int and must be a valid index into photoPaths.
                int index = (int) photoIndexes.get(position);
                System.out.println("Pathhhhh" + photoPaths.get(index));
                // Glide loads the file path asynchronously and shows a half-size thumbnail request
                // first.
                Glide.with(context).load(photoPaths.get(index)).thumbnail(0.5f).into(imageHolder.imageView);
                break;
        }
    }

    /**
     * Photo cell holder; its image view is sized when the holder is built, not on each bind.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final DisplayMetrics metrics;
        private ImageView imageView;

        PhotoViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageee);
            metrics = context.getResources().getDisplayMetrics();
            // Each cell is half the screen in both directions, so a 1080 × 1920 display gives 540
            // × 960; the cast truncates odd sizes, so a width of 1081 also gives 540.
            int halfWidth = (int) (metrics.widthPixels/2.0);
            int halfHeight = (int) (metrics.heightPixels/2.0);
                imageView.getLayoutParams().width = halfWidth;
                imageView.getLayoutParams().height = halfHeight;
        }
    }

    /**
     * Keeps both native ad views of one card together with the placeholder layout and the
     * attribution text, so a bind can switch between them.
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
     * Makes the content-ad view the visible one and links its children to headline, image, body,
     * call to action, logo and advertiser. It fills those views from the ad and calls setNativeAd
     * last, after every asset view is in place.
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

        // Only the first image is shown; an empty list leaves the image view untouched.
        if (images.size() > 0) {
            ((ImageView)contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = adData.getLogo();

        // A missing logo makes the logo view INVISIBLE but keeps its room; a present logo sets it
        // VISIBLE again, in case a reused card had hidden it.
        if (logoImage == null) {
            contentAdView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            contentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        contentAdView.setNativeAd(adData);

        // The placeholder goes and the attribution label appears only once an ad is actually
        // bound.
        adLayout.setVisibility(View.GONE);
        attributionText.setVisibility(View.VISIBLE);

    }
    /**
     * Install-ad counterpart of bindContentAd: it hides the content view, registers the headline,
     * image, body, call-to-action, icon, price and star-rating views, and fills them before
     * attaching the ad.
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

        // Optional price: the view is INVISIBLE when the price is null, otherwise shown with its
        // text.
        if (adData.getPrice() == null) {
            installAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            installAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)installAdView.getPriceView()).setText(adData.getPrice());
        }

        // Optional star rating: the Double is narrowed to float for the RatingBar, or the bar is
        // made INVISIBLE when the rating is null.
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
