package mobi.ixtevan.squaremeter.activity;

/**
 * Wraps loadCategories so the call can be posted or delayed as a Runnable.
 */
class SplashContinueRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashContinueRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCategories();
    }
}
