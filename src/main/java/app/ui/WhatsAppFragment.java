/*
 * Hosts the three status tabs as child fragments of a ViewPager linked to a TabLayout.
 * onViewCreated sets the activity's title and toolbar, builds the pager with image, video and
 * saved pages in that order, and links the tabs to it. Only then does it swap in custom text views
 * as labels, since the tabs exist only after linking.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.statussaver.ui.TabPagerAdapter;

import com.codeinsidecoffee.statussaver.R;
import com.codeinsidecoffee.statussaver.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class WhatsAppFragment extends Fragment {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupTabs() {
        try {
            // Inflated with no parent, so the layout's root must be a TextView for the cast. Any
            // failure here, such as a missing tab, is printed, and the tabs not yet reached keep
            // their earlier look.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, null);
            tv.setText(context.getString(R.string.str_image));
            Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tv);

            tv = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, null);
            tv.setText(context.getString(R.string.str_video));
            tabLayout.getTabAt(1).setCustomView(tv);

            tv = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_tab_layout, null);
            tv.setText(context.getString(R.string.str_saved));
            tabLayout.getTabAt(2).setCustomView(tv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager() {
        // The pages are built on the child fragment manager, so they belong to this fragment and
        // not to the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of the addFragment calls fixes the tab indices 0, 1 and 2 that setupTabs
        // relies on.
        adapter.addFragment(new ImageFragment(), getString(R.string.str_image));
        adapter.addFragment(new VideoFragment(), getString(R.string.str_video));
        adapter.addFragment(new SavedFragment(), getString(R.string.str_saved));
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one stay
        // created.
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar calls that follow cast this context to BaseActivity, so the host must be
        // one.
        context = getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        ((BaseActivity) context).title.setText(getString(R.string.str_status_saver));
        ((BaseActivity) context).setupToolbar(true, false, true);
        setupPager();
        // This must follow setupPager, because it creates one tab per adapter page and setupTabs
        // then fetches those tabs by index.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
    }
}
