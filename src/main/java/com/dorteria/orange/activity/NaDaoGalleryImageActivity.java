/*
 * Full-screen welcome pager of five stretched images that hands over to MainActivity and finishes
 * itself. There are two ways out: tapping the last page once it has been selected, or a
 * right-to-left fling while the page number is 5. The pager's touch listener sends each touch to a
 * GestureDetector whose listener is this activity, which is how onFling sees swipes on the pager.
 */
package com.dorteria.orange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorteria.orange.R;
import com.dorteria.orange.adapt.NaDaoCommonPageAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 画廊图片展示
 * 
 */
public class NaDaoGalleryImageActivity  extends BaseActivity implements GestureDetector.OnGestureListener,
View.OnTouchListener {
	/**
	 * Set to this in initDatas; used as the Context and listener for views, gestures and intents.
	 */
	private NaDaoGalleryImageActivity	instance;

	/**
	 * Fed only from onTouch; its callbacks are this class's OnGestureListener methods.
	 */
	private GestureDetector mygesture;

	private ViewPager viewPager; // android-support-v4中的滑动组件

	/**
	 * Pages in display order, so a pager position is also an index into this list.
	 */
	private List<View> listView = new ArrayList<View>(); // 滑动页面
	/**
	 * One-based page number, set only in onPageSelected; it stays 0 until the first page change.
	 */
	private int pager_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nadao_gallery_image);
		initDatas();
		findViews();
		setDatas();
	}

	/**
	 * 初始化对象
	 */
	private void initDatas() {
		instance=this;
		mygesture = new GestureDetector(instance);
		// Hides the status bar for the whole gallery.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 初始化控件
	 */ 
	private void findViews() {
		viewPager = findViewById(R.id.navigation_viewpager);
		// The gesture callbacks mostly return false, so onTouch usually returns false and the
		// pager still gets each touch, which keeps swiping working.
		viewPager.setOnTouchListener(instance);
	}

	/**
	 * 创建欢迎页并绑定到ViewPager
	 */
	private void setDatas() {
		// Each of the five pages is an ImageView that fills the pager, with FIT_XY stretching the
		// drawable to the view's size.
		ImageView image = new ImageView(instance);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		image.setLayoutParams(layoutParams);
		image.setImageResource(R.drawable.welcome_one);
		listView.add(image);

		ImageView image1 = new ImageView(instance);
		image1.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		image1.setLayoutParams(layoutParams1);
		image1.setImageResource(R.drawable.welcome_two);
		listView.add(image1);

		ImageView image2 = new ImageView(instance);
		image2.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		image2.setLayoutParams(layoutParams2);
		image2.setImageResource(R.drawable.welcome_three);
		listView.add(image2);

		ImageView image3 = new ImageView(instance);
		image3.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		image3.setLayoutParams(layoutParams3);
		image3.setImageResource(R.drawable.welcome_four);
		listView.add(image3);

		ImageView image4 = new ImageView(instance);
		image4.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		image4.setLayoutParams(layoutParams4);
		image4.setImageResource(R.drawable.welcome_five);
		listView.add(image4);

		viewPager.setAdapter(new NaDaoCommonPageAdapter(listView));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 页码从1开始，最后一页为5
				pager_num = position + 1;
				// The tap handler goes only on the last page, index size - 1, which is 4 for five
				// pages; selecting that page again replaces the earlier listener.
				if (listView.size() - 1 == position) {
					listView.get(position).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// finish removes the gallery, so Back from MainActivity does
									// not return here.
									Intent intent = new Intent(instance,
											MainActivity.class);
									startActivity(intent);
									finish();
								}
							});
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// True when the finger ends more than 120 pixels left of where it started; for example 400
		// to 250 is 150 and counts, while 400 to 300 is 100 and does not.
		if (e1.getX() - e2.getX() > 120 ) {
			// 5 matches the page count, so this holds only while the last page is selected.
			if(pager_num==5){
				Intent intent = new Intent(instance,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns what the detector reports, which onTouch passes back as whether the touch was
		// consumed.
		return mygesture.onTouchEvent(event);
	}
}
