/*
 * Binds a list of media items into RecyclerView saved-file cards, with a native ad row placed at
 * fixed positions. getItemViewType picks the row kind from the position alone, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only file rows. The mode string set at
 * construction decides both the icon on the download button and whether a tap on it reports
 * Download or Delete. Every tap goes to the one listener with an action name, the bind-time
 * position, the folder and the item.
 */
package app.statussaver.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.codeinsidecoffee.statussaver.R;

import app.model.MediaItem;
import app.util.NativeAdViewHolder;

import java.util.ArrayList;

public class SavedFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * mode is compared against the literals "online" and "ofline". With any other value the button
     * icon is left unchanged and its taps report nothing.
     */
    private String folder, mode;
    private Context context;
    private ArrayList<MediaItem> items;
    private OnSavedFileActionListener listener;

    public SavedFileAdapter(ArrayList<MediaItem> items , String folder , Context context , OnSavedFileActionListener listener , String mode){

        this.items = items;
        this.folder = folder;
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This returns type 1 (ad) for positions 4, 9, 14 and so on. At position 4, (4+1)%5 is 0
        // and 4>3, so the result is 1. At position 3, 4%5 is 4, so the result is 2. An ad position
        // still takes up one entry of items, and that entry's data is not shown.
        return ((position + 1) % 5 == 0 && position > 3) ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        switch (viewType){

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_native_banner, parent, false);
                return new NativeAdViewHolder(context, view);

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_savedfile_item, null);
                return new SavedFileViewHolder(view);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only type 2 is handled here, so ad rows get nothing bound in this method.
        switch (getItemViewType(position)){

            case 2:

                SavedFileViewHolder savedFileViewHolder = (SavedFileViewHolder) holder;

                MediaItem item = items.get(position);

                if(item != null) {

                    String path = item.getPath();
                    String type = item.getType();
                    Bitmap thumbnail;

                    // A type equal to the str_video resource gets a video frame and a visible play
                    // card. Anything else is decoded as an image file.
                    if(type.equals(context.getString(R.string.str_video))) {
                        // The frame is extracted on the bind thread and can come back null.
                        thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                        savedFileViewHolder.playCard.setVisibility(View.VISIBLE);
                    }else {
                        thumbnail = BitmapFactory.decodeFile(path);
                        // Visibility is set on both branches because holders are recycled. Without
                        // this, a card reused from a video row would keep its play card.
                        savedFileViewHolder.playCard.setVisibility(View.GONE);
                    }

                    savedFileViewHolder.typeText.setText(type);

                    if(mode.equals("online")) {

                        savedFileViewHolder.downloadButton.setImageResource(R.drawable.ic_download);
                    }

                    if(mode.equals("ofline")) {

                        savedFileViewHolder.downloadButton.setImageResource(R.drawable.ic_delete);
                    }

                    Glide.with(context).load(thumbnail).into(savedFileViewHolder.thumbnail);
                }

                // These listeners are attached even when item is null, and in that case they pass
                // a null item on. The position they report is the one captured at this bind.
                savedFileViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"View" ,  position , folder , item);
                    }
                });

                savedFileViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v ,"View" ,  position , folder , item);

                    }
                });

                savedFileViewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v , "View" , position , folder , item);
                    }
                });

                // The action reported here follows the same mode test as the icon above, so the
                // icon and the action stay in step.
                savedFileViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mode.equals("online")) {

                            listener.onItemAction(v, "Download", position, folder, item);
                        }

                        if(mode.equals("ofline")) {

                            listener.onItemAction(v, "Delete", position, folder, item);
                        }

                    }
                });

                savedFileViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(v, "Share", position, folder, item);
                    }
                });

        }
    }

    private static class SavedFileViewHolder extends RecyclerView.ViewHolder{

        private ImageView thumbnail;
        private ImageView shareButton;
        private ImageView downloadButton;
        private ImageView viewButton;
        private ImageButton playButton;
        private TextView typeText;
        private CardView playCard;

        /**
         * Every child view is looked up once here, so each bind only touches the cached
         * references.
         */
        SavedFileViewHolder(View view){

            super(view);
            thumbnail = itemView.findViewById(R.id.iv_video_view);
            shareButton = itemView.findViewById(R.id.iv_share);
            downloadButton = itemView.findViewById(R.id.iv_download);
            viewButton = itemView.findViewById(R.id.iv_view);
            playButton = itemView.findViewById(R.id.iv_btn_play);
            typeText = itemView.findViewById(R.id.tv_type);
            playCard = itemView.findViewById(R.id.card_btn_play);
        }
    }

    public interface OnSavedFileActionListener{

        /**
         * action is one of View, Download, Delete or Share as sent by this adapter.
         */
        void onItemAction(View view, String action, int position, String folder, MediaItem item);
    }
}
