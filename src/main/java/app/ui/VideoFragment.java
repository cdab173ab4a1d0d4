/*
 * Shows video statuses in a one-column list backed by the shared StatusConfig.videoStatuses, in
 * the same way as the image tab. onResume starts a StatusLoadTask, and its result reaches
 * toggleLoading through onStatusesLoaded. toggleLoading either swaps the list or appends to it,
 * and may chain a load of the business folder. setupAdapter pads the list with null slots and
 * binds a new VideoAdapter, and item actions index that padded list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.ui.VideoAdapter;
import app.model.MediaItem;
import app.model.StatusConfig;
import app.util.AdLoader;
import app.util.MediaUtils;
import app.util.StatusLoadTask;

import com.codeinsidecoffee.statussaver.R;
import com.codeinsidecoffee.statussaver.activity.DetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoFragment extends Fragment implements VideoAdapter.OnVideoActionListener, StatusLoadTask.LoadListener {

    private RecyclerView recyclerView;
    private Context context;
    private Thread uiThread;
    /**
     * False while the normal folder's result is awaited and true while the business folder's is;
     * toggleLoading reads it to choose between replacing and appending.
     */
    private Boolean loadingFlag = false;
    /**
     * Holds the latest load result and is emptied at each onResume.
     */
    private ArrayList<MediaItem> pendingItems = new ArrayList<>();
    /**
     * Created without a looper argument, so posted work runs on the looper of the thread that
     * constructed this fragment.
     */
    final Handler handler = new Handler();
    private TextView emptyView;

    private File directory;

    /**
     * Work runs inline only when the calling thread is the one held in uiThread; otherwise it is
     * posted to handler and runs later.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != uiThread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_video);
        emptyView = view.findViewById(R.id.tv_no_item);
        // Replaced two lines down by a one-column grid, which is the manager that stays.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        updateVisibility();
    }

    private void updateVisibility() {
        // Only a non-empty list gets an adapter here; an empty one shows the empty view until a
        // load fills it.
        if (StatusConfig.videoStatuses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        // Drops the nulls of an earlier pass, then inserts null after every third item, in place.
        // Seven items become a b c null d e null f g null (size 10), because the bound is
        // rechecked as the list grows.
        StatusConfig.videoStatuses.removeAll(Collections.singleton(null));
        for (int i = 3; i <= StatusConfig.videoStatuses.size(); i += 3) {
            StatusConfig.videoStatuses.add(i, null);
        }
        if (StatusConfig.videoStatuses.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            VideoAdapter adapter = new VideoAdapter(StatusConfig.videoStatuses, directory.getAbsolutePath(), getContext(), this, "online");
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Notifies only when the sizes differ; when the list is pendingItems itself they
            // match, and the fresh adapter reads the list anyway.
            if (pendingItems.size() != StatusConfig.videoStatuses.size()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleLoading() {
        if (!loadingFlag) {
            // Each load makes new items, so only two empty lists are equal; that counts as no
            // change, and the list and adapter are kept.
            if (!StatusConfig.videoStatuses.equals(pendingItems)) {
                // The shared list and pendingItems become one object, so setupAdapter's padding
                // changes both.
                StatusConfig.videoStatuses = pendingItems;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapter();
                    }
                });
            }
            if (StatusConfig.savedStatusesEnabled) {
                // Set before the business load starts, so its result takes the appending branch.
                loadingFlag = true;
                new StatusLoadTask(context, StatusConfig.whatsAppBusinessStatusPath, (context.getString(R.string.str_video)), this).execute();
            }
        } else {
            loadingFlag = false;
            // Without ads the business load is the only one, so it starts the list afresh.
            if (!StatusConfig.adsEnabled) {
                StatusConfig.videoStatuses = new ArrayList<>();
            }
            // With ads on, the business items follow the normal items, whose null slots
            // setupAdapter strips and reinserts.
            StatusConfig.videoStatuses.addAll(pendingItems);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupAdapter();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a result arrives, the list shown is the one from the last load.
        pendingItems = new ArrayList<>();
        // With adsEnabled the normal path loads first. Otherwise only the business path loads,
        // with loadingFlag true so its result fills a fresh list.
        if (StatusConfig.adsEnabled) {
            // The result comes back through onStatusesLoaded with the video type string.
            new StatusLoadTask(context, StatusConfig.whatsAppStatusPath, (getString(R.string.str_video)), this).execute();
        } else {
            if (StatusConfig.savedStatusesEnabled) {
                loadingFlag = true;
                new StatusLoadTask(context, StatusConfig.whatsAppBusinessStatusPath, getString(R.string.str_video), this).execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before initViews, and later used by onResume and onStatusesLoaded to read type
        // strings and start loads.
        context = getActivity();
        initViews(view);
    }

    @Override
    public void onStatusesLoaded(ArrayList<MediaItem> statusItems, String type) {
        // Only video results are handled. Unlike the image tab, exceptions from toggleLoading
        // propagate here. context stays set when the user has left before the load ends.
        if (type.equals(context.getString(R.string.str_video))) {
            pendingItems = statusItems;
            toggleLoading();
        }
    }

    @Override
    public void onItemAction(View view, String actionName, int position, String folder) {
        // The interstitial is requested before every action, whatever actionName holds.
        AdLoader.showInterstitialAd(context);
        // position indexes the padded list, so the null slots are counted.
        MediaItem statusItem = StatusConfig.videoStatuses.get(position);
        String path = statusItem.getPath();
        Log.i("LOAD", "-----imgurl--------" + path);
        switch (actionName) {
            case "View":
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("status", "online");
                intent.putExtra("filetype", getString(R.string.str_video));
                startActivity(intent);
                break;
            case "Share":
                // Share uses the video helper, while Download below goes through addImageToGallery
                // with the item's own type.
                MediaUtils.shareVideo(context, path);
                break;
            case "Download":
                MediaUtils.addImageToGallery(context, path, statusItem.getType());
                break;
        }
    }
}
