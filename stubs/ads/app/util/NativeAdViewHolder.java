// Stand-in for the ad network's native ad row, which can't be had here: the master_native_banner
// placeholder is shown as it is.
package app.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdViewHolder(Context context, View view) {
        super(view);
    }
}
