/*
 * Writes the "position of total" label for the image banner from a zero-based page index and the
 * activity's image count.
 */
package mobi.ixtevan.squaremeter.activity;

import mobi.ixtevan.squaremeter.R;

class ImageBannerPageTask implements Runnable {

    final ImageBannerPageListener listener;
    final int position;

    ImageBannerPageTask(ImageBannerPageListener imageBannerPageListener, int position) {
        this.listener = imageBannerPageListener;
        this.position = position;
    }

    @Override
    public void run() {
        // With 5 images and position 2, the text is "3", the R.string.of text and "5", joined by
        // spaces.
        String text = (position + 1) + " " + listener.activity.getString(R.string.of) + " " +
                listener.activity.images.size();
        listener.activity.pageText.setText(text);
    }
}
