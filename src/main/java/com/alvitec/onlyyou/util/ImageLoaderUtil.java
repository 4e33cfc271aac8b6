/*
 * Shows remote images in ImageViews through Universal Image Loader, either with a stub, scaled to
 * fit a height, or with a result callback. The two listener overloads first try the shared
 * photoCache: onLoadingStarted passes the cached bitmap to onLoadingComplete. On a miss or an
 * absent cache, the resulting exception sends control to the normal loading path. Each completed
 * load stores its bitmap in photoCache, creating the cache on first use.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvitec.onlyyou.R;

public class ImageLoaderUtil {

	private static ImageLoaderUtil instance;

	/**
	 * Lazily creates the single instance on the first call. The constructor is private, so this is
	 * the only way to get one.
	 */
	public static ImageLoaderUtil getInstance(){
		if(instance==null){
			instance=new ImageLoaderUtil();
		}
		return instance;
	}


	/**
	 * Shared by both listener overloads and created by whichever completes first. It holds a
	 * quarter of the heap, each bitmap counted in kilobytes.
	 */
	public static LruCache<String, Bitmap> photoCache;

	/**
	 * With a 256 MB heap limit, the budget is 262144 / 4 = 65536 KB.
	 */
	private static LruCache<String, Bitmap> newPhotoCache() {
		return new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024/4)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	private ImageLoaderUtil(){}

	private ImageLoader imageLoader=ImageLoader.getInstance();

	/**
	 * Used when isText is true. It shows the launcher stub while loading and the error image for
	 * empty or failed URIs, caches in memory only, does no downscaling, decodes as RGB_565 and
	 * fades in over 300 ms.
	 */
	private DisplayImageOptions options=new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.image_load_error)
	.showImageOnFail(R.drawable.image_load_error)
	.cacheInMemory(true)			//设置下载的图片是否缓存在内存中
	.cacheOnDisc(false)			//设置下载的图片是否缓存在SD卡中
	.imageScaleType(ImageScaleType.NONE)
	.bitmapConfig(Bitmap.Config.RGB_565)		//设置图片的解码类型
	.displayer(new FadeInBitmapDisplayer(300))	//设置淡入显示
	.build(); // 创建配置过得DisplayImageOption对象

	/**
	 * Used when isText is false. It differs only by an animated stub and by decoding at a
	 * power-of-two sample size to cut memory.
	 */
	private DisplayImageOptions options_animation=new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.image_load_animation)
	.showImageForEmptyUri(R.drawable.image_load_error)
	.showImageOnFail(R.drawable.image_load_error)
	.cacheInMemory(true)			//设置下载的图片是否缓存在内存中
	.cacheOnDisc(false)			//设置下载的图片是否缓存在SD卡中
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)		//设置图片的解码类型
	.displayer(new FadeInBitmapDisplayer(300))	//设置淡入显示
	.build(); // 创建配置过得DisplayImageOption对象

	/**
	 * 加载异步获取的图片
	 */
	public void loadImage(String imageUrl,ImageView imageView,Context mContext,boolean isText){
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(imageUrl, imageView, isText?options:options_animation);
	}


	/**
	 * 加载  居中显示图片
	 */
	public void loadImage(String imageUrl,final ImageView imageView,Context mContext,final int screenHeight){
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(imageUrl,imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				try {
					// On a cache hit, the stored bitmap is scaled and shown at once. A miss passes
					// null, so photoCache.put throws and the catch shows the loading animation
					// instead; a null photoCache ends up in the same catch.
					onLoadingComplete(imageUri, view, photoCache.get(imageUri));
				} catch (Exception e) {
					super.onLoadingStarted(imageUri, view);
					imageView.setImageResource(R.drawable.image_load_animation);
					AnimationDrawable animation=(AnimationDrawable)imageView.getDrawable();
					animation.start();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				imageView.setImageResource(R.drawable.image_load_error);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(photoCache==null)
					photoCache=newPhotoCache();
				// The bitmap is cached before scaling, so later hits receive the original and are
				// scaled again from it.
				photoCache.put(imageUri, loadedImage);

				// The smaller of the width and height ratios is used so the image fits both. A
				// 1080 by 720 bitmap in a 540-wide view with screenHeight 1920 gives fx 0.5 and fy
				// about 2.67, so it is scaled to 540 by 360.
				float fx = (Float.valueOf(imageView.getWidth())/Float.valueOf(loadedImage.getWidth()));
				float fy = (Float.valueOf(screenHeight)/Float.valueOf(loadedImage.getHeight()));
				Matrix matrix = new Matrix();
				float f;
				if(fx>=fy){
					f=fy;
				}else{
					f=fx;
				}
				matrix.postScale(f, f);
				// If createBitmap throws, the unscaled bitmap is shown.
				try {
					loadedImage=Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
				} catch (Exception e) {
				}
				imageView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				imageView.setImageResource(R.drawable.image_load_error);
			}

		});
	}

	/**
	 * 加载图片并回调结果
	 */
	public void loadImage(String imageUrl,final ImageView imageView,Context mContext,final OnImageLoadedComplete listener){
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(imageUrl,imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				try {
					// A cache hit calls the listener with the cached bitmap. A miss or a null
					// cache throws and falls back to the normal start.
					onLoadingComplete(imageUri, view, photoCache.get(imageUri));
				} catch (Exception e) {
					super.onLoadingStarted(imageUri, view);
				}
			}


			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				if(listener!=null){
					listener.onLoadedFail();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(photoCache==null)
					photoCache=newPhotoCache();
				// The listener gets the bitmap as loaded, because this overload does no scaling.
				photoCache.put(imageUri, loadedImage);
				if(listener!=null){
					listener.onLoadedComplete(loadedImage);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				// Failure and cancellation both report onLoadedFail, so the listener cannot tell
				// them apart.
				if(listener!=null){
					listener.onLoadedFail();
				}
			}

		});
	}

	/**
	 * 加载图片结果回调
	 */
	public interface OnImageLoadedComplete{
		void onLoadedFail();
		void onLoadedComplete(Bitmap bitmap);
	}
}
