/*
 * Supplies image pages for a ViewPager carousel built from a coupon list. With more than one
 * coupon, getCount reports Integer.MAX_VALUE and instantiateItem wraps each pager position back
 * into the list, so paging appears endless; otherwise a single page is shown. Each page is a new
 * ImageView that shows a loading image and then the coupon image. Clicks go to the listener set
 * through setOnItemClickListener, with the wrapped index.
 */
package com.renvanor.client.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import client.rcx.com.freamworklibs.util.BitmapUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.renvanor.client.R;
import com.renvanor.client.promotion.bean.ActiveCouponDto;

import java.util.List;

public class CarouselPagerAdapter extends PagerAdapter {
	public interface OnItemClickListener {
		public void onItemClick(View view,int position);
		
	}
	private List<ActiveCouponDto> coupons;

    private AQuery query;
    private Context context;
    private int count;
    private OnItemClickListener itemClickListener;
    
    public CarouselPagerAdapter(AQuery query, Context context, List<ActiveCouponDto> extras) {
        this.context = context;
        coupons = extras;
        this.query=query;

        // count is the list size only for two or more coupons. A null, empty or single-item list
        // gives 1, so the modulo in instantiateItem never divides by zero.
        if (coupons != null && coupons.size() > 1) {
            count = coupons.size();
        } else {
            count = 1;
        }
    }

    @Override
    public int getCount() {
        return coupons != null && coupons.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// Wraps the pager position into 0..count-1. For example, position 7 with 3 coupons gives 7
    	// % 3 = 1. An empty list gives count 1 and index 0, and the size check below then skips
    	// the get.
    	final int innerPosition=(position % count + count) % count;
        ImageView imageView = new ImageView(context);
        
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        query.id(imageView).image(R.mipmap.loading_banner);
    	if(coupons!=null&&coupons.size()>0&&coupons.get(innerPosition)!=null&&coupons.get(innerPosition).getImg()!=null){
    		ImageOptions options =BitmapUtil.getLoadImageOptionsEx(R.mipmap.bannerloading, false);
    		BitmapUtil.loadImageEx(query.id(imageView),coupons.get(innerPosition).getImg(), options);

            imageView.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// The listener is read when the click happens, so one set after the page was
					// built still receives it.
					if(itemClickListener!=null){
						itemClickListener.onItemClick(v,innerPosition);
					}
				}
			});
    		
    	}else {
    		query.id(imageView).image(R.mipmap.bannerloading);
		}

        // Add the view to ViewPager
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener=listener;
		
	}

}
