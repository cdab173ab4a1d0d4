/*
 * Shows saved files in a two-column grid backed by the shared StatusConfig.allStatuses. Each
 * onResume starts a StatusLoadTask on StatusConfig.saveFolder. onStatusesLoaded passes a
 * saved-type result to refresh, which swaps the shared list and has setupAdapter pad it with null
 * slots and bind a new adapter. Deleting a file removes its entry and rebinds the same way.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.ui.SavedFileAdapter;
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

public class SavedFragment extends Fragment implements SavedFileAdapter.OnSavedFileActionListener, StatusLoadTask.LoadListener {

    private RecyclerView recyclerView;
    private Context context;
    private Thread uiThread;
    /**
     * Holds the latest load result and is emptied at each onResume.
     */
    private ArrayList<MediaItem> pendingItems = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private SavedFileAdapter adapter;
    /**
     * Created without a looper argument, so posted work runs on the looper of the thread that
     * constructed this fragment.
     */
    final Handler handler = new Handler();
    private File directory;


    /**
     * Work runs inline only when the calling thread is the one held in uiThread; otherwise it is
     * posted to handler.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != uiThread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_saved);
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position whose adapter view type is 1 spans both columns and every other
                // position takes one. The lookup reads the adapter field, which setupAdapter
                // assigns.
                return adapter.getItemViewType(position) == 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Shows what an earlier load left in allStatuses right away, without waiting for the
        // reload that onResume starts.
        loadIfNeeded();
    }

    private void loadIfNeeded() {
        if (StatusConfig.allStatuses.size() > 0) {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // Drops the nulls of an earlier pass, then inserts null at index 4 and at every fifth slot,
        // in place. Eight items become four items, null, four items, null (size 10).
        StatusConfig.allStatuses.removeAll(Collections.singleton(null));
        for (int i = 4; i <= StatusConfig.allStatuses.size(); i += 5) {
            StatusConfig.allStatuses.add(i, null);
        }
        // This tab has no empty view, so an empty list just hides the grid.
        if (StatusConfig.allStatuses.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter = new SavedFileAdapter(StatusConfig.allStatuses, directory.getAbsolutePath(), getContext(), this, "ofline");
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            // Notifies only when the sizes differ; after refresh the list is pendingItems itself,
            // so the sizes match and the new adapter simply reads the list.
            if (pendingItems.size() != StatusConfig.allStatuses.size()) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void refresh() {
        // Each load makes new items, so only two empty lists are equal; that counts as no change,
        // and the current list is kept.
        if (!StatusConfig.allStatuses.equals(pendingItems)) {
            // From here the shared list and pendingItems are one object, so the null padding
            // changes both.
            StatusConfig.allStatuses = pendingItems;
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
        pendingItems = new ArrayList<>();
        // The result comes back through onStatusesLoaded, tagged with the saved type string.
        new StatusLoadTask(context, StatusConfig.saveFolder, getString(R.string.str_saved), this).execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initViews(view);
    }

    @Override
    public void onItemAction(View view, String actionName, int position, String folder, MediaItem statusItem) {
        AdLoader.showInterstitialAd(context);
        String path = statusItem.getPath();
        String fileType = statusItem.getType();
        switch (actionName) {
            case "Delete":
                // The entry is removed only when deleteFile reports success. position counts null
                // slots: deleting e at position 5 of a b c d null e f g h null leaves seven items,
                // padded to a b c d null f g h.
                if (MediaUtils.deleteFile(context, path)) {
                    StatusConfig.allStatuses.remove(position);
                    setupAdapter();
                }
                break;
            case "View":
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("status", "online");
                // Unlike the other tabs, the item's own type is passed as filetype.
                intent.putExtra("filetype", fileType);
                startActivity(intent);
                break;
            case "Share":
                MediaUtils.shareImage(context, path);
                break;
        }
    }


    @Override
    public void onStatusesLoaded(ArrayList<MediaItem> statusItems, String type) {
        // Results of other types are ignored. context stays set when the user has left before the
        // load ends.
        if (type.equals(context.getString(R.string.str_saved))) {
            pendingItems = statusItems;
            refresh();
        }
    }
}
