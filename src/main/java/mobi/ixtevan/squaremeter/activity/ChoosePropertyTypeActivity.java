/*
 * Lists the property subcategories passed in through the intent extras and lets the user pick one
 * through an item click listener built with this activity. A result that returns with request code
 * 565 is copied into this activity's own result, and the screen then closes, so the choice made
 * further on reaches whoever opened this screen.
 */
package mobi.ixtevan.squaremeter.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.adapter.PropertyChooseAdapter;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.SubCategory;
import mobi.ixtevan.squaremeter.ui.LoadMoreListView;

public class ChoosePropertyTypeActivity extends BaseActivity {
    LoadMoreListView listView;
    PropertyChooseAdapter adapter;
    /**
     * Starts as an empty list so the adapter has data even without extras. When a bundle is
     * present, it is replaced by whatever "subcategories" holds.
     */
    ArrayList<SubCategory> subCategories = new ArrayList<>();
    HouseItem parentItem ;
    /**
     * Only results that come back with this code (565) are passed on and end this screen; any
     * other code only reaches the superclass.
     */
    final int requestCode = 565;
    @Override
    public void initApiClient(Bundle savedInstanceState) {
        super.initApiClient(savedInstanceState);
        trackScreen("add_sub_cat");
        setupHeader();
        listView = (LoadMoreListView) this.findViewById(R.id.activity_choose_prop_listview);
        showSubCategories();
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedInstanceState);
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        if( bundle!=null) {
            subCategories = (ArrayList<SubCategory>) bundle.getSerializable("subcategories");
            // The parent property is read from the same bundle as the subcategory list.
            parentItem = (HouseItem) bundle.getSerializable("item");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    public void showSubCategories() {
        adapter = new PropertyChooseAdapter(context, getLayoutInflater(), subCategories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoosePropertyTypeItemClickListener(this));
    }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       if(requestCode== this.requestCode){
           // Only the result code is passed on; the returned Intent data is not attached.
           this.setResult(resultCode);
           this.finish();
       }
   }

    public void setupHeader() {
        // Calls the base initHeader directly, then sets the back layout and the property-type
        // title.
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setHeaderTitle(getString(R.string.property_type), R.color.dark_grey);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_choose_proprety_type;
    }
}
