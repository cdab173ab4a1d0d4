/*
 * Supplies a ViewPager with one page per layout resource ID, inflating each page when the pager
 * asks for it and removing it when the pager discards it.
 */
package app.statussaver.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LayoutPagerAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
    private int[] layouts;

    public LayoutPagerAdapter(Context context, int[] layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated unattached and then added by hand. The view itself is returned as
        // the page key, so isViewFromObject matches it by identity and destroyItem can remove it.
        View v = inflater.inflate(layouts[position] , container , false );
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject( View v, Object o) {
        return v == o;
    }

}
