/*
 * Configures the process-wide Universal Image Loader singleton once, when the module is
 * initialized. buildArguments packs two drawable ids into a Bundle. onModuleInit reads them back,
 * adds them to defaultOptions as the images shown while loading, for an empty URI and on failure,
 * and installs those display options together with the cache, thread and decoder settings.
 * defaultOptions is public and static, so options for a single display call can start from the
 * same base.
 */
package mobi.ixtevan.squaremeter.feature.imageloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import mobi.ixtevan.squaremeter.location.AppConfig;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;

/**
 * @see ImageLoaderModule#buildArguments(int, int)
 * @see ImageLoaderModule#defaultOptions()
 */
public class ImageLoaderModule implements Module {

	/**
	 * Create a Bundle for {@link ImageLoaderModule}
	 * 
	 * @param placeholder the placeholder drawable resource id
	 * @param errorholder the errorholder drawable resource id
	 */
	public static Bundle buildArguments(int placeholder, int errorholder) {
		Bundle bundle = new Bundle();
		bundle.putInt("placeholder", placeholder);
		bundle.putInt("errorholder", errorholder);
		return bundle;
	}

	@Override
	public void onModuleInit(Bundle arguments, Application application, ModuleRegistry registry) {

		// Both ids start at 0, but they are only applied when arguments exist; with a null Bundle
		// the default options carry no placeholder images at all.
		int placeholder = 0, errorholder = 0;

		DisplayImageOptions.Builder options = defaultOptions();
		
		if (null != arguments) {
			placeholder = arguments.getInt("placeholder");
			errorholder = arguments.getInt("errorholder");
			
			// The one error drawable serves two cases, an empty URI and a failed load.
			options.showImageForEmptyUri(errorholder);
			options.showImageOnFail(errorholder);
			options.showImageOnLoading(placeholder);
		}

		File cacheDir = StorageUtils.getCacheDirectory(application);

		// Decoded images are capped at 480x800, five worker threads take tasks in FIFO order, the
		// memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache lives in
		// the app cache directory with hashed file names, a 50 * 1024 * 1024 byte size and a
		// 100-file count.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(application)
				.memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(5).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(application))
				.imageDecoder(new BaseImageDecoder(AppConfig.debug))
				.defaultDisplayImageOptions(options.build());

		// The same AppConfig.debug flag also drives the decoder's logging above.
		if (AppConfig.debug) {
			config.writeDebugLogs();
		}

		// Image loads made after this point use these defaults.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Images are not cleared before loading, not kept in memory, cached on disk, and EXIF
	 * orientation is ignored; returning the Builder lets onModuleInit add placeholders before
	 * building.
	 */
	public static DisplayImageOptions.Builder defaultOptions() {
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false);
	}

	/**
	 * The image loader needs no per-activity setup.
	 */
	@Override
	public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {
	}
}
