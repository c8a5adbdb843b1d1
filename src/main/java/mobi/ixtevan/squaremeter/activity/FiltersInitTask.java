/*
 * Loads the filter's subcategories into the filters activity, refreshes the category text from
 * them and makes that text open the subcategory picker.
 */
package mobi.ixtevan.squaremeter.activity;

class FiltersInitTask implements Runnable {

    final FiltersActivity activity;

    FiltersInitTask(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public void run() {
        // Assigned before updateCategoryText so the text reflects this filter's subcategories.
        activity.subCategories = activity.filter.getSubCategories();
        activity.updateCategoryText();
        activity.categoryText.setOnClickListener(new OpenSubCategoryClickListener(this));
    }
}
