/*
 * Shows a guide screen with a back button and a swipeable pager of five images. GuideAdapter
 * builds all five ImageViews once and reuses them. instantiateItem adds a page's view to the pager
 * and returns that view as the page key, and destroyItem removes the same view. Because of this,
 * isViewFromObject can compare by identity.
 */
package com.renvanor.client.seting.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

import java.util.ArrayList;

/**
 * 新人指引页面
 */
public class NewbieGuideActivity extends BaseActivity {
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_act_newbi_guide);
	}

	@Override
	protected void initView() {
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
		// The second text call replaces the first, so the title shows the newbie_guide string.
		aQuery.id(R.id.common_text_title).text(R.string.et_new_pwd).text(R.string.newbie_guide);
		viewPager = (ViewPager) aQuery.id(R.id.viewPager_newbi_guide).getView();
		viewPager.setAdapter(new GuideAdapter());
	}

	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.common_btn_exit://返回按钮
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}
	
	class GuideAdapter extends PagerAdapter{
		/**
		 * One view per page, created in the constructor. getCount returns its size, so adding a
		 * resource id to the array adds a page.
		 */
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		
		public GuideAdapter() {
			int ids[] = {R.mipmap.ic_launcher, R.mipmap.common_icon_half_day_rent, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
			
			for (int i = 0; i < ids.length; i++) {
				ImageView image = new ImageView(NewbieGuideActivity.this);
				image.setImageResource(ids[i]);
				images.add(image);
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view for the position is added to the pager rather than a new one being
			// inflated.
			ImageView image = images.get(position);
			container.addView(image);
			return image;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}
		
		@Override
		public int getCount() {
			return images.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so a reference comparison is
			// enough.
			return view == object;
		}
	}
	
	@Override
	protected void initData() {

	}
}
