/*
 * Binds a list of media items into RecyclerView image cards, with a native ad row at every third
 * position from 3 onward. The row kind comes from the position alone, and onBindViewHolder decodes
 * each image file and hands the bitmap to Glide. The mode string fixes the download button's
 * background and whether tapping it reports Download or Delete. Taps go to the listener with an
 * action name, the bind-time position and the folder, but not the item itself.
 */
package app.statussaver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.codeinsidecoffee.statussaver.R;

import app.model.MediaItem;
import app.util.NativeAdViewHolder;

import java.util.ArrayList;

public class StatusImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This field is package-visible, unlike the other fields. It receives every tap from every
     * row.
     */
    OnItemActionListener listener;
    private String folder, mode;
    private ArrayList<MediaItem> items;
    private Context context;


    public StatusImageAdapter(Context context , ArrayList<MediaItem> items, String folder, OnItemActionListener listener, String mode) {
        this.items = items;
        this.folder = folder;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This returns type 0 (ad) at positions 3, 6, 9 and so on. Position 3 gives 3%3 == 0 and
        // 3>1, so 0. Position 0 also gives 0%3 == 0 but fails 0>1, so it is an image. Ad positions
        // still use up an entry of items that is not displayed.
        return (position % 3 == 0 && position > 1) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        switch (viewType) {

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_native_banner, parent, false);
                return new NativeAdViewHolder(context, view);

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_item, null);
                return new ImageViewHolder(view);

            // getItemViewType never produces this case, since it returns only 0 or 1. It builds
            // the same image holder as case 1.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_item, null);
                return new ImageViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // holder is an ImageViewHolder or a NativeAdViewHolder depending on the item
        switch (getItemViewType(position)) {

            // Show Image
            case 1:

                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                MediaItem item = items.get(position);

                if (item != null) {

                    String path = item.getPath();

                    // The whole file is decoded during the bind, before Glide sees it. decodeFile
                    // returns null for a file it cannot decode.
                    Bitmap image = BitmapFactory.decodeFile(path);

                    Glide.with(context).load(image).into(imageViewHolder.thumbnail);


                    imageViewHolder.typeText.setText(item.getType());


                    // With any mode other than "online" or "ofline", the background stays as the
                    // layout sets it and the download button reports nothing.
                    if(mode.equals("online")) {

                        imageViewHolder.downloadButton.setBackgroundResource(R.drawable.ic_download);
                    }

                    if(mode.equals("ofline")) {

                        imageViewHolder.downloadButton.setBackgroundResource(R.drawable.ic_delete);
                    }


                }

                // These listeners capture the position of this bind, and they are set even for a
                // null item.
                imageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"View" ,  position , folder);

                    }
                });

                imageViewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"View" ,  position , folder);

                    }
                });

                imageViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mode.equals("online")) {

                            listener.onItemAction(v ,"Download" ,  position , folder);
                        }

                        if(mode.equals("ofline")) {

                            listener.onItemAction(v ,"Delete" ,  position , folder);
                        }

                    }
                });

                imageViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"Share" ,  position , folder);

                    }
                });




        }


    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(view) has set itemView, so these lookups see the
         * inflated view.
         */
        ImageView thumbnail = itemView.findViewById(R.id.iv_item);
        ImageView shareButton = itemView.findViewById(R.id.iv_share);
        ImageView downloadButton = itemView.findViewById(R.id.iv_download);
        ImageView viewButton = itemView.findViewById(R.id.iv_view);
        TextView typeText = itemView.findViewById(R.id.tv_type);


        ImageViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemActionListener {

        /**
         * The item is not passed, so the receiver has only the position and folder to identify it.
         */
        void onItemAction(View view, String action, int position, String folder);
    }

}
