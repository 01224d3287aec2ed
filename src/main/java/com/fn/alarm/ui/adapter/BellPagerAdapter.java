/*
 * Pager adapter that cycles endlessly through a fixed ImageView array. It reports
 * Integer.MAX_VALUE pages and picks each page's image by index modulo the array length, so page 27
 * of 25 images shows image 2. The page object is the ImageView itself, matched by identity.
 */
package com.fn.alarm.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BellPagerAdapter extends PagerAdapter {
    private ImageView[] images;

    public BellPagerAdapter(ImageView[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int index) {
        viewGroup.addView(this.images[index % this.images.length], 0);
        return this.images[index % this.images.length];
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int index, Object object) {
        viewGroup.removeView(this.images[index % this.images.length]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
