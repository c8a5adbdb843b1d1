/*
 * Builds the "category/subcategory" label for the item details screen. It finds the item's
 * category among the session categories and then its subcategory within that category, and hides
 * the label if either is missing.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.model.Category;
import mobi.ixtevan.squaremeter.model.SubCategory;

class ItemDetailsLocationTask implements Runnable {

    final ItemDetailsActivity activity;

    ItemDetailsLocationTask(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void run() {
        Category category = null;
        for(Category c : Session.getCategories()) {
            // Ids are compared as strings: category id 3 becomes "3" and must equal the item's
            // category id text exactly, so "03" would not match.
            if((c.getId()+"").equals(activity.item.getCategoryId())) {
                category = c;
                break;
            }
        }
        if(category != null) {
            SubCategory subCategory = null;
            for(SubCategory s : category.getSubCategories()) {
                if((s.getId()+"").equals(activity.item.getSubCategoryId())) {
                    subCategory = s;
                    break;
                }
            }
            if(subCategory != null) {
                // A category titled A with a subcategory titled B gives "A/B".
                String locationText = category.getTitle() + "/" + subCategory.getTitle();
                activity.categoryText.setTextOrGone(locationText);
            } else {
                activity.categoryText.setVisibility(View.GONE);
            }
        } else {
            activity.categoryText.setVisibility(View.GONE);
        }

    }
}
