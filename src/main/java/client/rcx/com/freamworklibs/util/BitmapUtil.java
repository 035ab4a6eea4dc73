package client.rcx.com.freamworklibs.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;

public class BitmapUtil
{
	/**
	 * get size of bitmap
	 * */
	public static Point getBitmapSize(int drawableId)
	{
		BitmapFactory.Options option=new BitmapFactory.Options();
		option.inJustDecodeBounds=true;
		Resources resources=AQUtility.getContext().getResources();
		BitmapFactory.decodeResource(resources, drawableId, option);
		return new Point(option.outWidth, option.outHeight);
	}
	
	
	/**
	 * get bitmap
	 * */
	public static Bitmap getBitmap(int drawableId)
	{
		Resources resources=AQUtility.getContext().getResources();
		return BitmapFactory.decodeResource(resources, drawableId);
	}
	
	
	/**
	 * rewrite method for loading image
	 * this method automatic use ajax callback to load if not cache
	 * @deprecated
	 * */
	private static final int TAG_LOAD_IMAGE_RATIO_SCALE_TYPE=1090453521;		//tag for restore scale type
	private static final int TAG_LOAD_IMAGE_RATIO_MATRIX=1090453522;			//tag for restore matrix
	@Deprecated
	public static void loadImage(AQuery aQuery,String url,ImageOptions imageOptions,boolean...forceLoad)
	{
		if(aQuery==null||url==null||url.length()==0||imageOptions==null)		//some necessary check
			return;
		
		if (imageOptions.ratio!=0&&aQuery.getView() instanceof ImageView)		//if ratio is not zero,store or restore the scale type and matrix of the view
		{
			ImageView imageView=aQuery.getImageView();
			Object tag=imageView.getTag(TAG_LOAD_IMAGE_RATIO_SCALE_TYPE);
			if(tag==null)
			{
				imageView.setTag(TAG_LOAD_IMAGE_RATIO_SCALE_TYPE , imageView.getScaleType());
				imageView.setTag(TAG_LOAD_IMAGE_RATIO_MATRIX , new Matrix(imageView.getImageMatrix()));
			}
			else {
				imageView.setScaleType((ImageView.ScaleType) imageView.getTag(TAG_LOAD_IMAGE_RATIO_SCALE_TYPE));
				imageView.setImageMatrix((android.graphics.Matrix) imageView.getTag(TAG_LOAD_IMAGE_RATIO_MATRIX));
			}
		}
		if ((forceLoad.length<=0||!forceLoad[0])||(imageOptions.memCache&&BitmapAjaxCallback.isMemoryCached(url)))		//load when not restricted to memory cache or image is ready in memory cache
		{
			aQuery.image(url,imageOptions);
		}
	}
	
	
	/**
	 * rewrite method for loading image
	 * this method automatic use ajax callback to load if not cache
	 * @deprecated
	 * @param defaultDrawable 	default drawable for use
	 * */
	@Deprecated
	public static void loadImage(AQuery aQuery,String url,int defaultDrawable,ImageOptions imageOptions,boolean... forceLoad)
	{
		if(aQuery!=null&&defaultDrawable!=0&&aQuery.getView() instanceof ImageView)
		{
			aQuery.image(defaultDrawable).tag(AQuery.TAG_URL,url);		//set default drawable exist,using it and add tag for comparing 
		}
		loadImage(aQuery, url, imageOptions,forceLoad);
	}
	
	
	/**
	 * generate load image options by drawable size
	 * @param maxControlSize drawable resource whose width is used as target width
	 * @param usePreset use preset if value is true
	 * @param loadRatio calculate ratio from the drawable size if loadRatio is true
	 * @deprecated
	 * */
	@Deprecated
	public static ImageOptions getLoadImageOptions(int maxControlSize,boolean usePreset,boolean... loadRatio)
	{
		ImageOptions imageOptions=new ImageOptions();
		if(maxControlSize!=0)
		{
			Point imageSize=BitmapUtil.getBitmapSize(maxControlSize);
			imageOptions.targetWidth=imageSize.x;
			if(usePreset)		//is true when can use preset load operation 
			{
				imageOptions.preset=BitmapUtil.getBitmap(maxControlSize);		//get preset bitmap
				imageOptions.fallback=-3;		//if load failed or other fallback not present,and preset not null
			}
			if(loadRatio.length>0&&loadRatio[0])		//when load ratio is true
			{
				if(imageSize.x>0)
					imageOptions.ratio=(float)(imageSize.y)/imageSize.x;
			}
			imageOptions.animation=-1;		//set default animation
		}
		return imageOptions;
	}
	
	
	/**
	 * generate load image options by drawable size
	 * @param maxControlSize drawable resource whose width is used as target width
	 * @param usePreset use preset if value is true
	 * @param fallback fallback resource for failed load
	 * @param loadRatio calculate ratio from the drawable size if loadRatio is true
	 * @deprecated
	 * */
	@Deprecated
	public static ImageOptions getLoadImageOptions(int maxControlSize,boolean usePreset,int fallback,boolean... loadRatio)
	{
		ImageOptions imageOptions=getLoadImageOptions(maxControlSize, usePreset, loadRatio);
		imageOptions.fallback=fallback;		//fallback image
		return imageOptions;
	}
	
	
	/**
	 * generate load image options by drawable size
	 * @param maxControlSize drawable resource whose width is used as target width
	 * @param usePreset use preset if value is true
	 * @param fallback fallback resource for failed load
	 * @param animationResource animation id for load
	 * @param loadRatio calculate ratio from the drawable size if loadRatio is true
	 * @deprecated
	 * */
	@Deprecated
	public static ImageOptions getLoadImageOptions(int maxControlSize,boolean usePreset,int fallback,int animationResource,boolean... loadRatio)
	{
		ImageOptions imageOptions=getLoadImageOptions(maxControlSize, usePreset,fallback, loadRatio);
		imageOptions.animation=animationResource;		//load image animation
		return imageOptions;
	}
	
	
	
	/**
	 * rewrite method for loading image
	 * this method automatic use ajax callback to load if not cache
	 * the current method only for image view
	 * @param aQuery 		AQuery object for loading
	 * @param imageUrl 		the url of image
	 * @param imageOptions 	options of load image,can create by {@link BitmapUtil#getLoadImageOptionsEx}
	 * @param forceLoad 	load only if image is cached on memory
	 * */
	public static void loadImageEx(AQuery aQuery,String imageUrl,ImageOptions imageOptions,boolean... forceLoad)
	{
		if(aQuery==null||imageOptions==null)		//some necessary check
			return;
		
		//use ajax callback method to load image from url
		loadImage(aQuery, imageUrl,imageOptions.fallback,imageOptions,forceLoad);
	}
	
	
	/**
	 * rewrite method for loading image
	 * @param fallbackImageResouce the fallback image when load failed
	 * @param forceLoad calculate ratio from the image size if true
	 * */
	public static ImageOptions getLoadImageOptionsEx(int fallbackImageResouce,boolean... forceLoad)
	{
		ImageOptions imageOptions=getLoadImageOptions(fallbackImageResouce,false,forceLoad);
		imageOptions.fallback=fallbackImageResouce;		//fallback image
		return imageOptions;
	}
	
	
	
	/**
	 * rewrite method for loading image
	 * @param fallbackImageResouce the fallback image when load failed
	 * @param animationResource 	load image animation
	 * @param forceLoad calculate ratio from the image size if true
	 * */
	public static ImageOptions getLoadImageOptionsEx(int fallbackImageResouce,int animationResource,boolean... forceLoad)
	{
		ImageOptions imageOptions=getLoadImageOptionsEx(fallbackImageResouce, forceLoad);
		imageOptions.animation=animationResource;		//load image animation
		return imageOptions;
	}
}
