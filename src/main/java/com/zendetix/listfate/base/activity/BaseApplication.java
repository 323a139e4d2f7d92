/*
 * Holds state shared by the whole app. onCreate opens the FinalDb database "lisstFate.db",
 * restores the stored discount into zhekou, and sets up the global ImageLoader singleton with
 * memory and disk caching and a fail image. The acts list is filled and emptied by the base
 * activities and lets BaseTabActivity finish every open screen. loadImage wraps displayImage so a
 * failed or cancelled load shows a caller-chosen resource.
 */
package com.zendetix.listfate.base.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendetix.listfate.base.entity.XZYSResultInfo;
import com.zendetix.listfate.base.helper.SharedHelper;
import com.zendetix.listfate.base.helper.Utility;

import java.util.ArrayList;
import java.util.List;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxParams;

public class BaseApplication extends Application{
	public static String Constellation="";
	/**
	 * Filled by the base activities' onResume and emptied by their onDestroy, so it holds the
	 * screens created and not yet destroyed.
	 */
	public ArrayList<Activity> acts=new ArrayList<Activity>();

	/** FinalDB数据库管理 */
	public FinalDb finalDB;

	public List<XZYSResultInfo> list;
	public AjaxParams params;
	public String url_starNews,url_xingzuo,url;
	public static String starCode = "";
	public ImageLoader imageLoader;
	@Override
	public void onCreate() {
		super.onCreate();
		finalDB=FinalDb.create(getApplicationContext(), "lisstFate.db");
		// The discount that login stored, for a member who is still logged in.
		String storedZhekou=SharedHelper.getInstance(this).getString("zhekou");
		// Only a non-blank stored value is parsed; otherwise zhekou stays at its default 0.0.
		if(!Utility.isBlank(storedZhekou))zhekou=Double.parseDouble(storedZhekou);


		//ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.img_load_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Sets thread count, disk and memory cache limits and the default display options for
		// every displayImage call that does not pass its own.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache())
				.threadPoolSize(3)
				.diskCacheSize(52428800)
				.diskCacheFileCount(100)
				.memoryCacheSize(5242880)
				.writeDebugLogs()
				.build();
		// init runs once here, before any activity can call loadImage, since the Application is
		// created first.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	public boolean isOneBitmap=false;
	public void loadImage(String url, final ImageView imageView, final int failedResID) {
		// A blank URL returns at once and leaves the ImageView unchanged.
		if(Utility.isBlank(url))return;
		imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Failure and cancel both show failedResID, so the view never keeps a
				// half-finished state.
				imageView.setImageResource(failedResID);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
            }

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setImageResource(failedResID);
			}

		});
	}

	public String url_shop;
	public double zhekou;
}
