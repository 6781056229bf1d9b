/*
 * Shows the images saved in one folder as a two-column grid and opens ShareActivity with a URI for
 * the tapped image. onCreate starts GalleryLoadTask, whose onPostExecute lists the folder chosen
 * by the gallerytype extra into imagePaths and then picks a layout by network state. Offline, an
 * ImageAdapter shows the paths alone. Online, populateItems and addAdSlots build three parallel
 * lists for a PhotoAdapter, and scheduleAds fills the ad slots with native ads one at a time.
 * Online taps may first show the interstitial held by MainActivity, whose listener this screen
 * replaces and passes to MainActivity.releaseAdListener in onDestroy.
 */
package best.live_wallpapers.name_on_birthday_greetings.appgallery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.gallery.GalleryTouchListener;
import best.live_wallpapers.name_on_birthday_greetings.gallery.PhotoAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppGallery extends AppCompatActivity {
    ImageAdapter imageAdapter;
    PhotoAdapter galleryAdapter;
    File currentDir;
    /**
     * Static, so the last listing is shared by every instance of this screen; only
     * loadGalleryFiles writes it.
     */
    static File[] galleryFiles;

    private RecyclerView recyclerView;
    /**
     * items, itemTypes and itemIds stay index-aligned, one entry per grid cell: populateItems adds
     * the images, and addAdSlots inserts ad slots at the same index in all three.
     */
    private List<Object> items = new ArrayList<>();
    private List<Object> itemTypes = new ArrayList<>();
    private List<Object> itemIds = new ArrayList<>();
    /**
     * Absolute paths in listing order; the image index that shareImage receives points into this
     * list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView toolbarText;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);
        progressBar=(ProgressBar) findViewById(R.id.progress);
        loadingText=(TextView) findViewById(R.id.loading_text);
        toolbarText = (TextView) findViewById(R.id.toolbarText1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The views are looked up before this line because the task's callbacks use them.
        new GalleryLoadTask().execute();
    }



    /**
     * The background step only logs; listing the folder, checking the network and building the
     * grid all run in onPostExecute on the main thread.
     */
    private class GalleryLoadTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return runBackground(voids);
        }
        protected Void runBackground(Void... params){
            System.out.println("aaaa Background");
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid){
            finishLoading(aVoid);
        }
        protected void finishLoading(Void aVoid){
            // Cleared first so the list holds only the current folder's files.
            imagePaths.clear();
            loadGalleryFiles();
            progressBar.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Filled on both branches, though the offline adapter is given only imagePaths.
            populateItems();
            // With no active network, or one that is not connected or connecting, the plain grid
            // without ads is used.
            if(networkInfo == null || !networkInfo.isConnectedOrConnecting()){
                imageAdapter = new ImageAdapter(AppGallery.this,imagePaths,true);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Same steps as shareImage, with the grid position used directly as the
                        // image index because this grid has no ad cells.
                        Intent i = new Intent(getApplicationContext(),ShareActivity.class);
                        final File file = new File(imagePaths.get(position));
                        Uri uri;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_greetings.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        i.putExtra("uripath", uri.toString());
                        startActivity(i);
                        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                    }
                }));
            }else{
                // Slots are inserted before the adapter is built so it starts from the final list
                // sizes.
                addAdSlots();
                scheduleAds();
                recyclerView.setHasFixedSize(true);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                galleryAdapter = new PhotoAdapter(AppGallery.this, itemIds, items, itemTypes,imagePaths);

                // Cells of view type 0 take one of the two columns, and view type 1 spans both.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (galleryAdapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(galleryAdapter);
                recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Every seventh position holds an ad; map the rest back to the image index.
                        if (position != 6 && (position + 1) % 7 != 0) {
                            // Example: position 8 gives 8 - 9/7 = 7, since one ad cell at 6 comes
                            // before it; position 14 gives 14 - 15/7 = 12, after the ad cells at 6
                            // and 13.
                            int filePos = position - ((position + 1) / 7);

                            showAdThenShare(filePos);
                        }
                    }
                }));
            }
            super.onPostExecute(aVoid);
        }
    }

    public void loadGalleryFiles(){
        // A missing extra defaults to 1, the Greetings folder; values 1 to 4 each set the toolbar
        // title and the folder.
        int tabNum = getIntent().getIntExtra("gallerytype", 1);
        // The folders are where the screens save: in the app's files when external storage is
        // not mounted.
        switch (tabNum){
            case 1:
                toolbarText.setText("Greetings");
                currentDir = ImageSaver.folder(this, "Greetings");
                break;
            case 2:
                toolbarText.setText("OverLays");
                currentDir = ImageSaver.folder(this, "OverLays");
                break;
            case 3:
                toolbarText.setText("Frames");
                currentDir = ImageSaver.folder(this, "Frames");
                break;
            case 4:
                toolbarText.setText("Quotes");
                currentDir = ImageSaver.folder(this, "Quotes");
                break;
        }
        if (currentDir.isDirectory())
        {
            // Every entry is added, including subdirectories, and listFiles promises no particular
            // order. A folder that cannot be read gives null and counts as empty.
            galleryFiles = currentDir.listFiles();
            if (galleryFiles != null)
            for (File currentFile : galleryFiles) {
                imagePaths.add(currentFile.getAbsolutePath());
            }
        }
        // The toast also covers a folder that is missing or unreadable; the grid is still set up,
        // only empty.
        if(imagePaths.size()==0)
            Toast.makeText(getApplicationContext(),"No Saved Images", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    // Inserts placeholder ad slots at positions 6, 13, 20, ...
    private void addAdSlots() {
        // Example with 20 images: allowance is 20/6 - 2 = 1. Slots go in at 6, 13 and 20, because
        // each i is at most 21 and at most the items size, which grows by one per slot (20, 21,
        // 22). At 27 the size is 23 and the loop ends. Exactly six images get no slot at all.
        int allowance = (imagePaths.size() / 6) - 2;
        for (int i = 6; i <= items.size(); i = i + 7) {
            if(i <= imagePaths.size() + allowance) {
                if (imagePaths.size() != 6) {
                    // Each slot gets a placeholder at the same index in all three lists: id 1000,
                    // no item and type 200, until loadContentAd replaces the item and the type.
                    itemIds.add(i, 1000);
                    items.add(i, null);
                    itemTypes.add(i, 200);
                }
            }
        }
    }

    private void scheduleAds() {
        // Posted, so the first request starts after finishLoading returns; by then galleryAdapter,
        // which is assigned after this call, is set for notifyItemChanged.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadContentAd(6);
            }
        });
    }

    /**
     * Requests one native ad for the slot at index and, on every outcome, chains to index + 7.
     * Requests therefore run one after another and stop once index reaches the list size. A
     * content ad sets type 1 and an app-install ad sets type 0, and the cell is redrawn; a failure
     * leaves the placeholder.
     */
    private void loadContentAd(final int index){
        if(index < items.size()) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(
                    getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeAd) {
                    items.set(index, nativeAd);
                    itemTypes.set(index, 1);
                    galleryAdapter.notifyItemChanged(index);
                    Log.e("success content...vert", "7");
                    loadContentAd(index + 7);
                }
            }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
                    items.set(index, nativeAd);
                    itemTypes.set(index, 0);
                    galleryAdapter.notifyItemChanged(index);
                    loadContentAd(index + 7);
                    Log.e("success insta...vert", "7");
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("fail...vert", "" + index);
                    loadContentAd(index + 7);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Appends one cell per image path: an id equal to its index, the path as the item and a null
     * type.
     */
    private void populateItems(){
        for(int i=0;i<imagePaths.size();i++){
            itemIds.add(i,i);
            items.add(imagePaths.get(i));
            itemTypes.add(null);
        }
    }

    /**
     * Shares the image at position, sometimes after the shared interstitial. Whenever the ad
     * exists a new listener is set that captures this position, so the latest tap decides what is
     * shared when the ad closes.
     */
    private void showAdThenShare(final int position){
        if(MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Once the ad closes, the counter grows, the cooldown restarts and the next
                    // interstitial is requested before sharing, so an ad can be ready for a later
                    // tap.
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    shareImage(position);
                }
            });
        }
        // The ad is tried only when canShowAd is false and adCounter is still 0, or when canShowAd
        // is true and adCounter is above 0; every other case shares at once.
        if((!MainActivity.canShowAd && MainActivity.adCounter == 0) || (MainActivity.canShowAd && MainActivity.adCounter > 0)){
            // If interstitialAd is null on this path, the image is shared at once.
            if (MainActivity.interstitialAd != null) {
                // When the ad is shown, sharing waits for onAdClosed; if the ad is not loaded yet,
                // the image is shared without it.
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                } else {
                    shareImage(position);
                }
            } else {
                shareImage(position);
            }
        }else{
            shareImage(position);
        }
    }

    /**
     * position must be an image index into imagePaths, not a grid position that counts ad cells.
     */
    private void shareImage(int position){
        Intent i = new Intent(getApplicationContext(),ShareActivity.class);
        final File file = new File(imagePaths.get(position));
        Uri uri;
        // Above LOLLIPOP_MR1 (API 22) the URI comes from FileProvider under this app's
        // fileprovider authority; older versions get a file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_greetings.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Grants read and write on the URI to the package of each activity that resolves this
        // intent.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The URI travels as a string extra under uripath, not as the intent's data.
        i.putExtra("uripath", uri.toString());
        startActivity(i);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes null if no tap set a listener while this screen was open.
        MainActivity.releaseAdListener(adListener);
    }
}
