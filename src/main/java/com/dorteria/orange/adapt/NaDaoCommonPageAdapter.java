/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page's key object is the view itself:
 * it is added to the container when the page is created and removed when the page is destroyed.
 */
package com.dorteria.orange.adapt;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 页面适配器
 */
public class NaDaoCommonPageAdapter extends PagerAdapter {
	private List<View> listView;

	public NaDaoCommonPageAdapter(List<View> listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent here, or addView throws.
		container.addView(listView.get(position));
		return listView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
