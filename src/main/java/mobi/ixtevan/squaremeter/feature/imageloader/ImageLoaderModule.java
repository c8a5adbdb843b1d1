package mobi.ixtevan.squaremeter.feature.imageloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.a.a.a.a.b.b;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.f;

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

		int placeholder = 0, errorholder = 0;

		// Without arguments these defaults are used unchanged, and no placeholder or error
		// drawable ids are set.
		c_2.a_2 options = defaultOptions();
		
		if (null != arguments) {
			placeholder = arguments.getInt("placeholder");
			errorholder = arguments.getInt("errorholder");
			
			// The errorholder id goes to two setters and the placeholder id to one.
			options.b(errorholder);
			options.c(errorholder);
			options.a(placeholder);
		}

		File cacheDir = f.a(application);

		// Sizes, counts and byte limits are fixed here; 2 * 1024 * 1024 is 2,097,152 bytes and 50
		// * 1024 * 1024 is 52,428,800 bytes.
		e_2.a_2 config = new e_2.a_2(application)
				.a(480, 800).a(480, 800, null).a(5).b(3).a(com.a.a.b.a.g.FIFO).a()
				.a(new com.a.a.a.b.a.b(2 * 1024 * 1024)).c(2 * 1024 * 1024).d(13).a(new com.a.a.a.a.a.b(cacheDir))
				.e(50 * 1024 * 1024).f(100).a(new b()).a(new com.a.a.b.d.a_2(application))
				.a(new com.a.a.b.b.a_2(AppConfig.debug))
				.a(options.a());

		if (AppConfig.debug) {
			config.b();
		}

		d_2.a().a(config.c());
	}

	public static c_2.a_2 defaultOptions() {
		// Returns a new builder on each call, so one caller's changes never reach another.
		return new c_2.a_2().a(false).b(false).c(true).d(false);
	}

	@Override
	public void onActivityCreated(ListenerRegistry add, Activity activity, Bundle savedInstanceState) {
	}
}
