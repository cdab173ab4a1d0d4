/*
 * Shows image statuses in a one-column list backed by the shared StatusConfig.imageStatuses, and
 * on first view creation may send device details to the backend. onResume starts a StatusLoadTask,
 * whose result reaches onStatusesLoaded and then toggleLoading. toggleLoading replaces or extends
 * the list and may chain a second load of the business folder. setupAdapter then pads the list
 * with null slots and binds a new adapter. loadingFlag records which of the two loads is awaited,
 * and item actions index the padded list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import app.statussaver.ui.StatusImageAdapter;
import app.model.AppSettings;
import app.model.MediaItem;
import app.model.StatusConfig;
import app.network.DeviceInfoUploader;
import app.util.AdLoader;
import app.util.MediaUtils;
import app.util.StatusLoadTask;

import com.codeinsidecoffee.statussaver.R;
import com.codeinsidecoffee.statussaver.activity.DetailActivity;
import com.codeinsidecoffee.statussaver.activity.MainActivity;
import com.codeinsidecoffee.statussaver.model.pojo.DeviceBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

public class ImageFragment extends Fragment implements StatusImageAdapter.OnItemActionListener, StatusLoadTask.LoadListener, DeviceInfoUploader.DeviceInfoCallback {

    private RecyclerView recyclerView;
    private Context context;
    private Thread uiThread;
    /**
     * False while the normal folder's result is awaited and true while the business folder's is;
     * toggleLoading branches on it and flips it, so the second load's result takes the other
     * branch.
     */
    private Boolean loadingFlag = false;
    /**
     * Holds the latest result handed over by a load, and is emptied at each onResume.
     */
    private ArrayList<MediaItem> pendingItems = new ArrayList<>();
    /**
     * Created without a looper argument, so posted work runs on the looper of the thread that
     * constructed this fragment.
     */
    final Handler handler = new Handler();

    private File directory;
    private TextView emptyView;

    private AppSettings appSettings;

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
        recyclerView = view.findViewById(R.id.rv_image);
        emptyView = view.findViewById(R.id.tv_no_item);
        // This linear manager is replaced two lines down by a one-column grid, which is the one
        // that stays.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Requires the host activity to be a MainActivity; any other host makes this cast throw.
        appSettings = ((MainActivity) context).appSettings;
        if (appSettings.getApiCall()){
            // The flag is cleared before the upload starts, so later view creations skip the
            // upload while it stays false.
            appSettings.setApiCall(false);
            loadDeviceInfo();
        }
        updateVisibility();
    }

    private void loadDeviceInfo() {
        // Each digit is one Build field's length mod 10; a BRAND of "google" (6 characters) gives
        // the digit 6, so "35" plus twelve digits makes 14 characters.
        String serial = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);

        String radioVer = Build.getRadioVersion();
        // The two int hash codes are widened to long and used as the high and low halves of the
        // UUID. A null radio version is hashed as the text "null" through String.valueOf.
        String deviceId = new UUID(serial.hashCode(), String.valueOf(radioVer).hashCode()).toString();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        DeviceInfoUploader uploader = new DeviceInfoUploader(
                context, "deviceinfo", this);

        // The reply comes back through onResult with the tag "deviceinfo".
        uploader.upload("manage_device_info", deviceId, StatusConfig.deviceToken, brand, model, osVersion, "1.5");
    }

    private void updateVisibility() {
        // setupAdapter runs only for a non-empty list; an empty one shows the empty view and
        // leaves no adapter set.
        if (StatusConfig.imageStatuses.size() > 0) {
            setupAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        // Drops the nulls of an earlier pass, then inserts null after every third item, in place,
        // with the bound rechecked as the list grows. Seven items a–g become a b c null d e null f
        // g null (size 10).
        StatusConfig.imageStatuses.removeAll(Collections.singleton(null));
        for (int i = 3; i <= StatusConfig.imageStatuses.size(); i += 3) {
            StatusConfig.imageStatuses.add(i, null);
        }
        Log.d("setupAdapter", "setupAdapter: " + StatusConfig.imageStatuses);
        if (StatusConfig.imageStatuses.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            StatusImageAdapter adapter = new StatusImageAdapter(context, StatusConfig.imageStatuses, directory.getAbsolutePath(), this, "online");
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Notifies only when the sizes differ. After the first branch of toggleLoading the
            // list is pendingItems itself, so the sizes match and the call is skipped; the new
            // adapter reads the list anyway.
            if (pendingItems.size() != StatusConfig.imageStatuses.size()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleLoading() {
        if (!loadingFlag) {
            // Each load makes new items, so only two empty lists are equal; that counts as no
            // change, and the list and adapter are left alone.
            if (!StatusConfig.imageStatuses.equals(pendingItems)) {
                // From here the shared list and pendingItems are one object, so setupAdapter's
                // null padding changes pendingItems too.
                StatusConfig.imageStatuses = pendingItems;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapter();
                    }
                });
            }
            if (StatusConfig.savedStatusesEnabled) {
                // Set before the second load starts, so that load's result goes to the else branch
                // and is appended, not swapped in.
                loadingFlag = true;
                new StatusLoadTask(context, StatusConfig.whatsAppBusinessStatusPath, (context.getString(R.string.str_image)), this).execute();
            }
        } else {
            loadingFlag = false;
            // Without ads the business load is the only one, so it starts the list afresh.
            if (!StatusConfig.adsEnabled) {
                StatusConfig.imageStatuses = new ArrayList<>();
            }
            // With ads on, the business items are appended to a list that still holds the first
            // pass's nulls; setupAdapter strips those and pads again.
            StatusConfig.imageStatuses.addAll(pendingItems);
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
        // Until a load's result arrives, toggleLoading is not called and the list stays as it was.
        pendingItems = new ArrayList<>();
        // With adsEnabled the normal path loads first and the business path follows through
        // toggleLoading. Otherwise only the business path loads, and loadingFlag true makes its
        // result fill a fresh list.
        if (StatusConfig.adsEnabled) {
            new StatusLoadTask(context, StatusConfig.whatsAppStatusPath, (getString(R.string.str_image)), this).execute();
        } else {
            if (StatusConfig.savedStatusesEnabled) {
                loadingFlag = true;
                new StatusLoadTask(context, StatusConfig.whatsAppBusinessStatusPath, (getString(R.string.str_image)), this).execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before initViews, which needs it for the MainActivity cast; onResume and
        // onStatusesLoaded run later and use it as well.
        context = getActivity();
        initViews(view);
    }

    @Override
    public void onItemAction(View view, String actionName, int position, String folder) {
        // The interstitial is requested before every action, whatever actionName holds.
        AdLoader.showInterstitialAd(context);
        // position indexes the padded list, so the null slots count. Item d in a b c null d sits
        // at position 4.
        MediaItem statusItem = StatusConfig.imageStatuses.get(position);
        String path = statusItem.getPath();
        Log.i("LOAD", "-----imgurl--------" + path);
        switch (actionName) {
            case "View":
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("status", "online");
                intent.putExtra("filetype", getString(R.string.str_image));
                startActivity(intent);
                break;
            case "Share":
                MediaUtils.shareImage(context, path);
                break;
            case "Download":
                MediaUtils.addImageToGallery(context, path, statusItem.getType());
                break;
        }
    }

    @Override
    public void onStatusesLoaded(ArrayList<MediaItem> statusItems, String type) {
        // Only image results are handled. Exceptions from toggleLoading are printed and dropped.
        // context stays set when the user has left before the load ends.
        if (type.equals(context.getString(R.string.str_image))) {
            // The loader's list replaces pendingItems and becomes the input of toggleLoading.
            pendingItems = statusItems;
            try {
                toggleLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(JSONObject result, String tag) {
        // For tag "deviceinfo", a success value of 1 clears the first-time flag and any other
        // value sets it. A null result changes neither, and any other tag sets it; in every case
        // the settings are then saved through the activity's sessionManager.
        if (tag.equals("deviceinfo")) {
            if (result!=null){
                // The JSONObject is turned back into text so Gson can map it onto DeviceBean.
                DeviceBean deviceBean = new Gson().fromJson(result.toString(), DeviceBean.class);
                if (deviceBean.getData().getSuccess().longValue()==1L){
                    appSettings.setFirstTime(false);
                }else {
                    appSettings.setFirstTime(true);
                }
                Log.e("neem", "onCallAPI: "+deviceBean.getData().getMessages());
            }

        } else {
            appSettings.setFirstTime(true);
        }
        ((MainActivity) context).sessionManager.save(appSettings);
    }
}
