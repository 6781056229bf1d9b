/*
 * Fills grid cells from square_frame_item with Glide, using either image files by path or drawable
 * resources by id. The constructor that is used sets fromFiles and fills one source; counting and
 * binding read only that source. Every cell is one ImageViewHolder type.
 */
package best.live_wallpapers.name_on_birthday_greetings.appgallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    private Context context;
    DisplayMetrics displayMetrics;
    private int[] resourceIds;
    private ArrayList<String> imagePaths;
    private boolean fromFiles;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemHolder only returns ImageViewHolder; the view type is
        // ignored.
        bindImage((ImageViewHolder)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup,i);
    }

    public ImageAdapter(Context context,ArrayList<String> paths, boolean files){
        this.imagePaths = paths;
        this.context = context;
        this.fromFiles = files;
    }

    public ImageAdapter(Context context,boolean files,int[] ids){
        this.context = context;
        this.fromFiles = files;
        this.resourceIds = ids;
    }

    public ImageViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_frame_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public void bindImage(ImageViewHolder viewHolder, int i) {
        // Each cell is half the screen width wide; its height equals that width when
        // AdConfig.showAds is set, else it is half the screen height. On a 1080x1920 screen that
        // gives 540x540 or 540x960.
        displayMetrics = context.getResources().getDisplayMetrics();
        int imageWidth = (int) (displayMetrics.widthPixels / 2.0);
        int imageHeight = (int) (displayMetrics.heightPixels / 2.0);
        if(AdConfig.showAds){
            viewHolder.imageView.getLayoutParams().width = imageWidth;
            viewHolder.imageView.getLayoutParams().height = imageWidth;
        }else{
            viewHolder.imageView.getLayoutParams().width = imageWidth;
            viewHolder.imageView.getLayoutParams().height = imageHeight;
        }

        // thumbnail(0.5f) has Glide show a half-resolution load first while the full image loads.
        if(fromFiles)
            Glide.with(context).load(imagePaths.get(i)).thumbnail(0.5f).into(viewHolder.imageView);
        else
            Glide.with(context).load(resourceIds[i]).thumbnail(0.5f).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // Counts from whichever source the constructor filled.
        if(fromFiles)
            return imagePaths.size();
        else
            return resourceIds.length;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.theme_img);
        }
    }
}
