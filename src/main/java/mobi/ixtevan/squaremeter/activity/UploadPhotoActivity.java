/*
 * Lets the user attach up to six photos to a HouseItem and then submit the item. Each of six image
 * views is a slot. Tapping an empty slot offers camera or gallery through MediaPicker, and tapping
 * a filled slot offers removal. A picked image is recompressed in place, shown, and uploaded.
 * assignPhoto writes a URL into the photos entry for selectedImage. The parent RelativeLayout's
 * selected flag marks a filled slot, and photos keeps one ItemImage per slot, where an empty URL
 * means no photo. submitItem copies the description and the non-empty URLs into item and sends it
 * to the add-item API.
 */
package mobi.ixtevan.squaremeter.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.base.BaseActivity;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.logging.ErrorLogger;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.ui.FFEditText;
import mobi.ixtevan.squaremeter.ui.RoundedImageView;
import mobi.lantemex.MediaPicker;

import org.json.JSONException;

public class UploadPhotoActivity extends BaseActivity implements MediaPicker.ResultHandler {
    /**
     * Created in onCreate2 from the saved instance state, set to null in onDestroy, and its state
     * is written out in onSaveInstanceState.
     */
    MediaPicker imagePicker;
    /**
     * Request codes for the storage permission request. onRequestPermissionsResult matches them to
     * retry takePhoto or choosePhoto after a grant.
     */
    private final int takePhotoRequestCode = 626;
    private final int choosePhotoRequestCode = 627;

    /**
     * The slots photo0 to photo5 map to indexes 0 to 5 of photos in both assignPhoto and
     * clearPhoto.
     */
    RoundedImageView photo0;

    RoundedImageView photo1;

    RoundedImageView photo2;

    RoundedImageView photo3;

    RoundedImageView photo4;

    RoundedImageView photo5;

    FFEditText descriptionEdit;

    /**
     * The last recompressed image file, replaced on each successful pick.
     */
    File photoFile;
    String photoPath = "";
    /**
     * The slot that the next picker result and assignPhoto act on. It is saved across recreation
     * by its view id.
     */
    RoundedImageView selectedImage;
    HouseItem item;
    /**
     * clearPhoto empties a slot by resetting its URL instead of removing the entry, so each index
     * stays tied to the same slot.
     */
    ArrayList<ItemImage> photos = new ArrayList<>();

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        setTransitionAnimations(R.anim.slide_right_to_left_enter, R.anim.slide_right_to_left_exit, R.anim.slide_left_to_right_enter, R.anim.slide_left_to_right_exit);
        super.onCreate2(savedInstanceState);
        // The picker receives the saved state, which matches imagePicker.saveState in
        // onSaveInstanceState.
        imagePicker = createMediaPicker(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // item stays null when the activity starts without extras, and submitItem needs it
            // set.
            item = (HouseItem) extras.getSerializable("item");
        }
    }

    @Override
    public void initApiClient(Bundle savedInstanceState) {
        // Binds the six slot views, routes their clicks to onClick, and seeds photos. photos must
        // hold six entries before assignPhoto or clearPhoto runs, because both index into it
        // directly.
        super.initApiClient(savedInstanceState);
        trackScreen("add_upload");
        initHeader();
        photo0 = (RoundedImageView) findViewById(R.id.item_upload_image_img);
        photo1 = (RoundedImageView) findViewById(R.id.item_upload_image1_img);
        photo2 = (RoundedImageView) findViewById(R.id.item_upload_image2_img);
        photo3 = (RoundedImageView) findViewById(R.id.item_upload_image3_img);
        photo4 = (RoundedImageView) findViewById(R.id.item_upload_image4_img);
        photo5 = (RoundedImageView) findViewById(R.id.item_upload_image5_img);
        descriptionEdit = (FFEditText) findViewById(R.id.activity_upload_photo_desc_edt);
        // Every slot uses this activity as its click listener. onClick casts any clicked view to
        // RoundedImageView, so only slot views may be registered here.
        photo0.setOnClickListener(this);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);
        photo4.setOnClickListener(this);
        photo5.setOnClickListener(this);
        photo0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Until a slot is tapped or restored, picker results go to the first slot.
        selectedImage = photo0;

        // One empty slot per photo view
        for (int i = 0; i < 6; i++) {
            photos.add(new ItemImage(""));
        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        header.setLeftHeaderLayout(true);
        header.setTitle(getString(R.string.upload_photo_title), R.color.dark_grey);
        header.setRightButton(getString(R.string.button_next), R.color.green, new UploadPhotoClickListener(this));
        header.setHeaderDivider(true);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_upload_photo;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first. selectedImage is then set before either dialog appears, so a
        // later picker result or removal targets this slot.
        super.onClick(view);
        selectedImage = (RoundedImageView) view;
        RelativeLayout parent = (RelativeLayout) view.getParent();
        // A selected parent means the slot already holds a photo, so the user is asked to confirm
        // removal instead of picking a new image.
        if (parent.isSelected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.alert_remove_photo);
            // The listener receives both the tapped view and its parent, which are the two
            // arguments clearPhoto takes.
            builder.setPositiveButton(R.string.yes, new UploadPhotoOptionListener(this, view, parent));
            builder.setNegativeButton(R.string.no, new DismissDialogListener(this));
            builder.show();
        } else {
            showPhotoOptions();
        }
    }

    /**
     * Empties a slot by clearing the image, unmarking the parent and resetting the URL, so
     * submitItem leaves the slot out. A slot's image id and button id both map to the same
     * index.
     */
    public void clearPhoto(View view, RelativeLayout parent) {
        // selectedImage is cleared while view decides the index. onClick sets both to the same
        // view before showing the removal dialog.
        selectedImage.setImageResource(0);
        parent.setSelected(false);
        // For example, a view with id item_upload_image2_img or upload_image_button_2 empties
        // photos.get(2). Any other id leaves every entry unchanged.
        switch (view.getId()) {
            case R.id.item_upload_image_img:
            case R.id.upload_image_button:
                photos.get(0).setImageUrl("");
                break;
            case R.id.item_upload_image1_img:
            case R.id.upload_image_button_1:
                photos.get(1).setImageUrl("");
                break;
            case R.id.item_upload_image2_img:
            case R.id.upload_image_button_2:
                photos.get(2).setImageUrl("");
                break;
            case R.id.item_upload_image3_img:
            case R.id.upload_image_button_3:
                photos.get(3).setImageUrl("");
                break;
            case R.id.item_upload_image4_img:
            case R.id.upload_image_button_4:
                photos.get(4).setImageUrl("");
                break;
            case R.id.item_upload_image5_img:
            case R.id.upload_image_button_5:
                photos.get(5).setImageUrl("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The id saved in onSaveInstanceState points selectedImage back to the slot tapped
            // before recreation. A picker result that arrives afterwards then fills that slot. A
            // missing key gives -1, which keeps the default.
            int clicked = savedInstanceState.getInt("clicked_view_id", -1);
            if (clicked != -1) {
                selectedImage = (RoundedImageView) findViewById(clicked);
            }
        }
    }

    /**
     * Fills item from the form and starts the add-item request, with UploadPhotoSaveCallback
     * handling the response. Empty slots are left out, so later photos shift forward: URLs in
     * slots 0 and 3 become images 0 and 1.
     */
    final void submitItem() {
        item.setDetails(descriptionEdit.getText().toString());
        // These two calls only write logs. A JSONException from them is printed and the submit
        // continues.
        try {
            AppUtils.log(item.getAmenities().toString());
            AppUtils.log(item.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<ItemImage> list = new ArrayList<>();
        for (ItemImage image : photos) {
            if (!image.getImageUrl().equals("")) {
                list.add(image);
            }
        }
        item.setImages(list);
        try {
            // A null or empty region is replaced with "-1" before the item is serialized.
            if (item.getRegion() == null) item.setRegion("-1");
            else if (item.getRegion().isEmpty()) item.setRegion("-1");
            JsonObject object = item.toJson();
            AppUtils.log(object.toString());
            ApiRequest request = ApiRequests.addItem(this, object);
            UploadPhotoSaveCallback callback = new UploadPhotoSaveCallback(this, this);
            request.setCallback(callback);
            request.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the picker's state and the tapped slot's id. onRestoreInstanceState reads the id
        // back under clicked_view_id.
        super.onSaveInstanceState(outState);
        imagePicker.saveState(outState);
        if (selectedImage != null) outState.putInt("clicked_view_id", selectedImage.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance at every result. Only when it returns false does the
        // result go to super and the check for request code 625.
        if (!imagePicker.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            // A result for code 625 is passed through unchanged as this activity's result, and
            // then the activity closes.
            if (requestCode == 625) {
                setResult(resultCode);
                finish();
            }
        }
    }

    private void showPhotoOptions() {
        // Take photo is the positive button and choose photo the neutral one. No negative button
        // is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.image_uploader);
        builder.setPositiveButton(R.string.take_photo, new UploadPhotoCameraListener(this));
        builder.setNeutralButton(R.string.choose_photo, new UploadPhotoGalleryListener(this));

        builder.show();

    }

    /**
     * Opens the gallery picker. On API 23 and later it first asks for storage write permission if
     * missing; a grant comes back through onRequestPermissionsResult, which calls this method
     * again.
     */
    final void choosePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, choosePhotoRequestCode);
            } else {
                imagePicker.pickPicture();
            }
        } else {
            imagePicker.pickPicture();
        }
    }

    /**
     * Same permission flow as choosePhoto, but under takePhotoRequestCode and ending in a camera
     * capture.
     */
    final void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, takePhotoRequestCode);
            } else {
                imagePicker.takePicture();
            }
        } else {
            imagePicker.takePicture();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result is handled in a runnable posted to handler. It applies to whichever slot
     * selectedImage names when the runnable runs.
     */
    @Override
    public void onResult(final MediaPicker picker, final MediaPicker.Result result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failed and cancelled results fall into empty branches and leave the slot
                    // unchanged.
                    if (result.isFailed() && result.getException() != null) {

                    } else if (result.isFailed() || result.isCancelled()) {

                    } else {
                        // The 10 dp corner radius is converted for the screen density, for example
                        // 20 px at density 2.0.
                        selectedImage.setRadius(AppUtils.dpToPx(context, 10));
                        selectedImage.setImagePath(result.getPath());
                        RelativeLayout parent = (RelativeLayout) selectedImage.getParent();
                        parent.setSelected(true);
                        // Re-compress the picked image in place before uploading it
                        Bitmap bitmap = AppUtils.decodeBitmap(result.getPath());
                        File file = new File(result.getPath());
                        // Opening the stream truncates the file, which is why the bitmap is
                        // decoded first. The finally block closes the stream even if compress or
                        // flush throws.
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        photoFile = file;
                        selectedImage.setImageFromFile(photoFile.getPath());
                        // photos is not updated here. Until a URL is assigned to this slot,
                        // submitItem skips it.
                        uploadPhoto(photoFile);
                    }
                } catch (Exception e) {
                    // Any exception from this block is logged and not rethrown.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * Starts the upload request for the file. UploadPhotoLoadCallback handles its response.
     */
    void uploadPhoto(final File file) {
        ApiRequest request = ApiRequests.uploadImage(this, file);
        UploadPhotoLoadCallback callback = new UploadPhotoLoadCallback(this, this);
        request.setCallback(callback);
        request.start();
    }

    /**
     * Writes url into the photos entry for selectedImage, as read at call time. For example, with
     * photo3 selected, photos.get(3) receives the URL. Only the six image ids match; the button
     * ids that clearPhoto also accepts change nothing here.
     */
    void assignPhoto(String url) {
        switch (selectedImage.getId()) {
            case R.id.item_upload_image_img:
                photos.get(0).setImageUrl(url);
                break;
            case R.id.item_upload_image1_img:
                photos.get(1).setImageUrl(url);
                break;
            case R.id.item_upload_image2_img:
                photos.get(2).setImageUrl(url);
                break;
            case R.id.item_upload_image3_img:
                photos.get(3).setImageUrl(url);
                break;
            case R.id.item_upload_image4_img:
                photos.get(4).setImageUrl(url);
                break;
            case R.id.item_upload_image5_img:
                photos.get(5).setImageUrl(url);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePicker = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The original action is retried only when the first grant result is PERMISSION_GRANTED. A
        // denial or an empty result array does nothing further.
        switch (requestCode) {
            case takePhotoRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            }
            case choosePhotoRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                }
                break;
            }

        }
    }
}
