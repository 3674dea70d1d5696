/*
 * A ListView that stores pull-refresh and pull-load switches, both on by default, together with a
 * listener and an id.
 */
package com.dorteria.orange.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带下拉刷新、上拉加载开关的ListView
 */
public class XListView extends ListView {
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private IXListViewListener mListViewListener;
	private int mListViewId;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	/**
	 * The id is kept with the listener so that one listener serving several lists can tell which
	 * list called onRefresh or onLoadMore.
	 */
	public void setXListViewListener(IXListViewListener listener, int id) {
		mListViewListener = listener;
		mListViewId = id;
	}

	/**
	 * 刷新、加载回调
	 */
	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}
}
