/*
 * Checks that the adapter makes one page per layout id, inflates a page into the pager when asked,
 * matches the page to its view and removes it again.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.statussaver.ui.LayoutPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 10: one page a layout id, inflated into the ViewPager. */
public class LayoutPagerAdapterTest extends AppTestBase {

    @Test
    public void inflatesOnePagePerLayout() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        LayoutPagerAdapter adapter = new LayoutPagerAdapter(context, new int[]{R.layout.fragment_image, R.layout.fragment_video});
        assertEquals(2, adapter.getCount());
        // Position 1 maps to the second id, fragment_video, which contains rv_video.
        View page = (View) adapter.instantiateItem(pager, 1);
        assertNotNull(page.findViewById(R.id.rv_video));
        // instantiateItem adds the page to the pager, so it is the pager's only child.
        assertTrue(adapter.isViewFromObject(pager.getChildAt(0), page));
        adapter.destroyItem(pager, 1, page);
        // destroyItem removes the page, leaving the pager empty.
        assertEquals(0, pager.getChildCount());
    }
}
