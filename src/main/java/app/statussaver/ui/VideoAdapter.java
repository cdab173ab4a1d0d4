/*
 * Binds a list of video items into RecyclerView cards, with a native ad row at positions 3, 6, 9
 * and so on. Each video row shows a frame taken from the file, the item's type text, and a
 * download button whose background and tap action depend on the mode string. Taps on play, view,
 * download and share go to one listener with an action name, the bind-time position and the
 * folder.
 */
package app.statussaver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.codeinsidecoffee.statussaver.R;

import app.model.MediaItem;
import app.util.NativeAdViewHolder;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnVideoActionListener listener;
    private ArrayList<MediaItem> items;
    private Context context;
    /**
     * folder is passed back unchanged with every tap. mode is matched against "online" and
     * "ofline" only.
     */
    private String folder, mode;

    public VideoAdapter(ArrayList<MediaItem> items , String folder ,  Context context , OnVideoActionListener listener , String mode){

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

        // Position 6 gives 6%3 == 0 and 6>1, so the result is 0 (ad), while position 4 gives 1
        // (video). Index 0 is never an ad because of the position>1 test.
        return (position % 3 == 0) && (position > 1) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        switch (viewType){

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_native_banner, parent, false);
                return new NativeAdViewHolder(context, view);

            // This case covers viewType 1, the only other value getItemViewType returns.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_item, null);
                return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only type 1 is bound here. Ad holders pass through untouched, and the item at an ad
        // position is never read.
        switch (getItemViewType(position)){

            case 1:

                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                MediaItem item = items.get(position);

                if(item != null) {

                    // path is read here but used only for the frame extraction below.
                    String path = item.getPath();

                    videoViewHolder.typeText.setText(item.getType());

                    // With any mode other than these two, the background keeps its layout value
                    // and the download tap does nothing.
                    if(mode.equals("online")) {

                        videoViewHolder.downloadButton.setBackgroundResource(R.drawable.ic_download);
                    }

                    if(mode.equals("ofline")) {

                        videoViewHolder.downloadButton.setBackgroundResource(R.drawable.ic_delete);
                    }

                    // The frame is extracted synchronously on every bind and may be null.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);

                    Glide.with(context).load(thumbnail).into(videoViewHolder.thumbnail);

                }

                // Play and view both report View. Both listeners are set even for a null item,
                // using the position from this bind.
                videoViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"View" ,  position , folder);
                    }
                });

                videoViewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v , "View" , position ,  folder);
                    }
                });

                // The action sent mirrors the mode test that chose the background above, so a
                // Delete icon reports Delete.
                videoViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mode.equals("online")) {

                            listener.onItemAction(v, "Download", position, folder);
                        }

                        if(mode.equals("ofline")) {

                            listener.onItemAction(v, "Delete", position, folder);
                        }

                    }
                });

                videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v, "Share", position, folder);
                    }
                });
        }
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder{

        /**
         * These initializers run after super(view), so itemView already holds the inflated card.
         */
        private ImageView thumbnail = itemView.findViewById(R.id.iv_video_view);
        private ImageView shareButton = itemView.findViewById(R.id.iv_share);
        private ImageView downloadButton = itemView.findViewById(R.id.iv_download);
        private ImageView viewButton = itemView.findViewById(R.id.iv_view);
        private ImageButton playButton = itemView.findViewById(R.id.iv_btn_play);
        private TextView typeText = itemView.findViewById(R.id.tv_type);

        VideoViewHolder(View view){
            super(view);
        }
    }

    public interface OnVideoActionListener{

        /**
         * action is View, Download, Delete or Share. No item is passed, only its position.
         */
        void onItemAction(View view, String action, int position, String folder);
    }
}
