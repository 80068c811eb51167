/*
 * Lets the user fill in a pig listing, either one animal or a herd, attach up to five photos and
 * one video, and submit it as a PostAnimal through AnimalPresenter. Photos and videos come from
 * the camera or the gallery. Results arrive in onActivityResult, where photos pass through a UCrop
 * square crop, and each file is then uploaded. Upload callbacks fill imageLink and videoLink.
 * validateAndSubmit copies the form fields and these links onto the shared animal object and sends
 * it. animalPosted shows a confirmation, posts an AnimalCount on EventBus and leaves the screen.
 * currentPhotoPath and pick_video carry state between a picker request and its result or
 * permission callback.
 */
package com.it.livestoc.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.it.livestoc.HelperKt;
import com.it.livestoc.LiveStocApp;
import com.it.livestoc.PresenterImp.AnimalPresenterImp;
import com.it.livestoc.R;
import com.it.livestoc.adapter.AnimalGalleryAdapter;
import com.it.livestoc.common_interface.DialogInterfaces;
import com.it.livestoc.model.AddAnimalResData;
import com.it.livestoc.model.AddressLisitingObject;
import com.it.livestoc.model.AnimalCount;
import com.it.livestoc.model.BreedObject;
import com.it.livestoc.model.ImagePickerModeil;
import com.it.livestoc.model.InitialSignupObject;
import com.it.livestoc.model.MaleAdapterValidate;
import com.it.livestoc.model.PostAnimal;
import com.it.livestoc.presenter.AnimalPresenter;
import com.it.livestoc.utils.CommonInterface;
import com.it.livestoc.utils.CommonMethods;
import com.it.livestoc.utils.DialogKt;
import com.it.livestoc.utils.FilePickUtils;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.AddAnimalView;
import com.it.livestoc.views.SheepGoatView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PiggeryAdd extends BaseActivity implements View.OnClickListener, AddAnimalView, SheepGoatView, CommonInterface.PermissionHandler {
    /**
     * Request codes that onActivityResult uses to tell the pickers apart. Video capture from the
     * camera uses the literal 2, and crops come back under UCrop.REQUEST_CROP.
     */
    public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 0;
    public static final int GALLERY_ACTION_PICK_VIDEO_CODE = 3;
    public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 1;
    private NestedScrollView scroll;
    private LinearLayout ll_video, ll_contact_detail;
    private LinearLayout lnParent, ll_single, ll_herd, ll_single_animal, ll_herd_section;
    private EditText et_age, et_age_month, et_description, et_no_males, et_no_nipples, et_no_females, et_price;
    private String st_age, st_age_month, st_description, st_price, st_tag_no, st_nick_name;
    private ImageView img_header_back, img_add_video, img_video_thumb, img_play, img_single, img_herd, img_profile, img_slider;
    private TextView tv_address, tv_change_address, title_name, right_text, tv_sell_price;
    private Button btn_submit;
    private AnimalPresenter<AddAnimalView> animalPresenter;
    private PostAnimal animal;
    private RecyclerView recycler_animal, recycler_female, recycler_male;
    private AnimalGalleryAdapter animalGalleryAdapter;
    private RadioButton rb_male, rb_female, rb_registered_yes;
    private RadioGroup rg_gender;
    /**
     * st_gender starts as "Male" to match the gender written onto animal in onCreate. Entering
     * herd mode clears it.
     */
    private String breed_name = "", breed_id, st_gender = "Male";
    public ArrayList<String> permissionList = new ArrayList<>();
    public ArrayList<BreedObject> breed_list = new ArrayList<>();
    public String category_name = "", category_id = "";
    /**
     * Gallery tiles. Index 0 is always the placeholder "add" tile created in settingRecycle, and
     * each uploaded photo appends one entry after it.
     */
    private ArrayList<ImagePickerModeil> dataAnimalList = new ArrayList<>();
    /**
     * Server links of uploaded photos, in upload order. validateAndSubmit needs at least one entry
     * before it submits.
     */
    private ArrayList<String> imageLink = new ArrayList<>();
    private boolean for_sell = false;
    private AddressLisitingObject addressLisitingObject = null;
    private TextInputLayout tt_price;
    /**
     * Set to true by openVideo and false by openPhotoPicker. The permission callbacks use it to
     * decide which picker to reopen and whether RECORD_AUDIO is requested again.
     */
    private boolean pick_video = false;
    private Uri videoUri = null;
    private File file;
    /**
     * Holds at most one link, because ImageUploaded clears it before adding a new video link.
     */
    private ArrayList<String> videoLink = new ArrayList<>();
    private boolean is_herd = false;
    private String numberOfMales = "", numberOfFemales = "", st_no_nipples = "";
    private String title = "", no_of_male_female_msg = "";
    /**
     * "file:"-prefixed path of the latest temp file from getImageFile or getVideoFile.
     * onActivityResult parses it after the camera returns.
     */
    String currentPhotoPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path saved above before any result is delivered, so a camera result after
        // recreation still finds its file.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        setContentView(R.layout.piggery);
        // Registration is paired with unregister in onDestroy. It relies on the class declaring at
        // least one @Subscribe method (dashboardUpdate).
        EventBus.getDefault().register(this);

        breed_list = SharedPrefKt.getBreeds();

        // for_sell switches the screen between selling (price, address and contact shown) and
        // registering. onResume and validateAndSubmit both read it.
        if (getIntent().hasExtra("for_sell")) {
            for_sell = getIntent().getBooleanExtra("for_sell", false);
        }


        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }
        if (getIntent().hasExtra("category_name")) {
            category_name = getIntent().getStringExtra("category_name");
        }
        // Stored once here because the herd branch of validateAndSubmit shows it without
        // re-reading resources.
        no_of_male_female_msg = getResources().getString(R.string.please_enter_number_of_pig_male_female);
        // The presenter is attached before init() so that listeners and later upload results
        // always have a presenter to call. onDestroy detaches it.
        animalPresenter = new AnimalPresenterImp();
        animalPresenter.attachView(this);
        // animal is created before init(), because the listeners set up in clickListner write
        // gender and herd values into it.
        animal = new PostAnimal();
        animal.setGender(st_gender);
        if (getIntent().hasExtra("breed_name")) {
            breed_name = getIntent().getStringExtra("breed_name");
        }
        if (getIntent().hasExtra("breed_id")) {
            breed_id = getIntent().getStringExtra("breed_id");
        }
        init();
        // breed_id and the user id are set after init(); none of the view setup depends on them.
        animal.setBreed_id(breed_id);
        animal.setUsers_id(SharedPrefKt.getInitialLogin().getUsers_id());

        animal.setCategory_id(category_id);
    }

    private void init() {

        ll_video = findViewById(R.id.ll_video);
        ll_video.setVisibility(View.VISIBLE);
        lnParent = findViewById(R.id.lnParent);
        lnParent = findViewById(R.id.lnParent);
        ll_contact_detail = findViewById(R.id.ll_contact_detail);
        recycler_animal = findViewById(R.id.recycler_animal);

        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);

        rb_registered_yes = findViewById(R.id.rb_registered_yes);
        tt_price = findViewById(R.id.tt_price);
        scroll = findViewById(R.id.scroll);
        tv_address = findViewById(R.id.tv_address);
        tv_change_address = findViewById(R.id.tv_change_address);

        tv_sell_price = findViewById(R.id.tv_sell_price);

        title_name = findViewById(R.id.title_name);
        right_text = findViewById(R.id.right_text);

        et_description = findViewById(R.id.et_description);
        et_no_males = findViewById(R.id.et_no_males);
        et_no_females = findViewById(R.id.et_no_females);
        et_no_nipples = findViewById(R.id.et_no_nipples);

        et_price = findViewById(R.id.et_price);

        // The header title combines a localized prefix with the category name from the intent. The
        // name defaults to an empty string when the extra is absent.
        title_name.setText(getResources().getString(R.string.register_r) + " " + category_name);

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);

        img_header_back = findViewById(R.id.img_header_back);

        et_age_month = findViewById(R.id.et_age_month);
        // Presumably caps the month field at 11 and the year field at 20 through
        // CommonMethods.setEditLimit.
        CommonMethods.setEditLimit(et_age_month, 11);

        et_age = findViewById(R.id.et_age);
        CommonMethods.setEditLimit(et_age, 20);
        rg_gender = findViewById(R.id.rg_gender);
        btn_submit = findViewById(R.id.btn_submit);
        img_add_video = findViewById(R.id.img_add_video);
        img_video_thumb = findViewById(R.id.img_video_thumb);
        img_play = findViewById(R.id.img_play);

        // The video tile opens the video flow directly. openVideo handles permissions before
        // showing any chooser.
        img_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo();
            }
        });


        ll_single = findViewById(R.id.ll_single);
        ll_herd = findViewById(R.id.ll_herd);
        ll_single_animal = findViewById(R.id.ll_single_animal);
        ll_herd_section = findViewById(R.id.ll_herd_section);
        // The screen starts in single-animal mode, with the herd section hidden.
        ll_herd_section.setVisibility(View.GONE);
        ll_single_animal.setVisibility(View.VISIBLE);
        img_single = findViewById(R.id.img_single);
        img_herd = findViewById(R.id.img_herd);
        settingRecycle();
        clickListner();
    }


    private void clickListner() {
        tv_change_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        img_header_back.setOnClickListener(this);
        // Switches to single-animal mode. It swaps the selection icons, clears any herd counts
        // held in the fields and records herd value "1" on animal.
        ll_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_herd = false;

                img_single.setImageResource(R.drawable.d_2);
                img_herd.setImageResource(R.drawable.d_1);
                ll_single_animal.setVisibility(View.VISIBLE);
                ll_herd_section.setVisibility(View.GONE);
                numberOfMales = "";
                numberOfFemales = "";
                st_gender = "Male";

                animal.setHerd("1");

            }
        });
        // Switches to herd mode. It clears st_gender, shows the male and female count section and
        // records herd value "2" on animal.
        ll_herd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_herd = true;
                img_single.setImageResource(R.drawable.d_1);
                img_herd.setImageResource(R.drawable.d_2);
                st_gender = "";
                ll_single_animal.setVisibility(View.GONE);
                ll_herd_section.setVisibility(View.VISIBLE);
                addMaleFemale(true);
                addMaleFemale(false);

                animal.setHerd("2");
            }
        });
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_female maps to "Male". animal is updated at once,
                // so submit needs no gender read.
                st_gender = checkedId == R.id.rb_female ? "Female" : "Male";
                animal.setGender(st_gender);
            }
        });
    }

    @Override
    public void openBreed(int position, int type, int position_two) {

    }

    @Override
    public void addMaleFemale(boolean for_male) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view that registered this activity as its listener.
        // img_video_thumb is only registered once a video upload has finished.
        switch (v.getId()) {
            case R.id.btn_submit:
                validateAndSubmit(false);
                break;
            case R.id.img_header_back:
                finish();
                break;
            case 2131296776:
                checkCameraPermission();
                break;
            case R.id.img_video_thumb:
                gotoVideoView(videoUri);
                break;

            case R.id.tv_change_address:
                // Opens the address editor, passing the current link text ("Add" or "Change") as
                // its title. onResume re-reads the default address when this screen returns.
                startActivity(new Intent(PiggeryAdd.this, ChangeAddress.class).putExtra("title", tv_change_address.getText().toString()));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;

        }
    }

    public void gotoVideoView(Uri uri) {
        // Does nothing until a video has been picked or recorded, because videoUri stays null
        // until then.
        if (uri != null) {
            String videoPath = CommonMethods.getPathFromURI(uri, this);
            startActivity(new Intent(this, PlayVideo.class).putExtra("path", videoPath).putExtra("isLocalVideo", true));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    @Override
    public void permissionGranted() {
        // Called after the permissions requested by openVideo or openPhotoPicker are granted.
        // pick_video decides which of the two to retry.
        if (pick_video) {
            openVideo();
        } else {
            openPhotoPicker();
        }
    }

    private void validateAndSubmit(boolean is_draft) {
        // Reads every form field fresh on each submit attempt. Setters below run only for
        // non-empty text, so an empty field leaves whatever value animal already holds.
        st_age = et_age.getText().toString();
        st_age_month = et_age_month.getText().toString();
        numberOfMales = et_no_males.getText().toString();
        numberOfFemales = et_no_females.getText().toString();
        st_no_nipples = et_no_nipples.getText().toString();

        if (!HelperKt.isStringEmpty(numberOfFemales)) {
            animal.setNo_of_females(numberOfFemales);
        }
        if (!HelperKt.isStringEmpty(numberOfMales)) {
            animal.setNo_of_males(numberOfMales);
        }
        if (!HelperKt.isStringEmpty(st_no_nipples)) {
            animal.setSt_no_nipples(st_no_nipples);
        }
        // Builds the combined count string. For example, 3 males and 5 females give "3-5", males
        // only give "3", and females only give "5". When both are empty nothing is set.
        if (!HelperKt.isStringEmpty(numberOfMales) && !HelperKt.isStringEmpty(numberOfFemales)) {
            animal.setNo_of_males_females(numberOfMales + "-" + numberOfFemales);
        } else if (!HelperKt.isStringEmpty(numberOfMales) && HelperKt.isStringEmpty(numberOfFemales)) {
            animal.setNo_of_males_females(numberOfMales);
        } else if (HelperKt.isStringEmpty(numberOfMales) && !HelperKt.isStringEmpty(numberOfFemales)) {
            animal.setNo_of_males_females(numberOfFemales);
        }


        st_description = et_description.getText().toString();
        if (!HelperKt.isStringEmpty(st_description)) {
            animal.setDescription(st_description);
        }
        st_price = et_price.getText().toString();
        if (!HelperKt.isStringEmpty(st_price)) {
            animal.setPrice(st_price);
        }
        if (!HelperKt.isStringEmpty(st_tag_no)) {
            animal.setTag_no(st_tag_no);
        }
        if (!HelperKt.isStringEmpty(st_nick_name)) {
            animal.setTitle(st_nick_name);
        }
        if (!HelperKt.isStringEmpty(st_age)) {
            animal.setAge(st_age);
        }
        if (!HelperKt.isStringEmpty(st_age_month)) {
            animal.setAge_month(st_age_month);
        }
        // Checks run in a fixed order and only the first failure is reported. Age (years or
        // months) and nipple count apply to a single animal, and the male/female count applies to
        // a herd. Price and address are checked only when selling, and at least one photo is
        // always required.
        if (HelperKt.isStringEmpty(st_age) && HelperKt.isStringEmpty(st_age_month) && !is_herd) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_age));
            et_age.requestFocus();
        } else if (HelperKt.isStringEmpty(st_no_nipples) && !is_herd) {
            showSnackBarMsg(getResources().getString(R.string.no_of_nipples));
            et_no_nipples.requestFocus();
        } else if (HelperKt.isStringEmpty(numberOfMales) && HelperKt.isStringEmpty(numberOfFemales) && is_herd) {
            showSnackBarMsg(no_of_male_female_msg);

        } else if (HelperKt.isStringEmpty(st_price) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_price_per_kg));
            et_price.requestFocus();
        } else if (tv_address.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_address)) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.no_address));

        } else if (imageLink.size() <= 0) {
            showSnackBarMsg(getResources().getString(R.string.please_add_animal_photo));
        } else {
            // Photo links are sent as a list, while the single video link is serialized to a JSON
            // array string, e.g. ["<link>"]. The video is optional.
            animal.setAnimals_images(imageLink);
            if (videoLink.size() > 0) {

                animal.setAnimals_videos(new Gson().toJson(videoLink));
            }
            addAnimal(is_draft);
        }
    }

    @Override
    public void animalPosted(String msg) {
        // An empty server message is replaced by a local success text, which depends on whether
        // the animal was listed for sale or for registration.
        if (HelperKt.isStringEmpty(msg)) {
            if (for_sell) {
                msg = getResources().getString(R.string.successfully_added_animal);
            } else {
                msg = getResources().getString(R.string.successfully_added_animal_for_register);
            }
        }

        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {

            @Override
            public void positiveClick() {
                // Before leaving, an AnimalCount with actual "kill" and total "0" is broadcast on
                // EventBus for any subscribers on other screens.
                AnimalCount animalCount = new AnimalCount();
                animalCount.setActual("kill");
                animalCount.setTotal("0");
                EventBus.getDefault().post(animalCount);
                onBackPressed();
            }

            @Override
            public void negativeClick() {

            }

            @Override
            public void neutralClick() {

            }
        });
    }

    private void addAnimal(boolean is_draft) {


        // Logs the full request body as JSON before sending it.
        Log.e("animal", new Gson().toJson(animal));

        // is_draft is not forwarded; the presenter always receives true here.
        animalPresenter.AddAnimal(animal, true);
    }

    public void dataSavedInDb() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the attach and register calls in onCreate, so no presenter callback or EventBus
        // event reaches a destroyed activity.
        animalPresenter.detachView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showSnackBarMsg(String msg) {
        // All validation and status messages are shown as snackbars anchored on the root layout.
        HelperKt.showSnack(lnParent, msg, false);
    }

    @Override
    public void addImage(int position) {
        // Only the placeholder tile at position 0 starts a pick. Because dataAnimalList also
        // counts that tile, the limit is five photos. With the placeholder plus 5 photos, the size
        // is 6 and the max_photo message is shown.
        if (position == 0) {

            if (dataAnimalList.size() < 6) {
                openPhotoPicker();
            } else {

                showSnackBarMsg(getResources().getString(R.string.max_photo));
            }
        }
    }

    public void checkCameraPermission() {
    }

    /**
     * Clears the video flag first, so a later permissionGranted reopens this photo picker rather
     * than the video one.
     */
    public void openPhotoPicker() {
        pick_video = false;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        // The chooser is shown only when checkAndRequestPermissions returns true. Otherwise the
        // flow continues through the PermissionHandler callbacks triggered from
        // onRequestPermissionsResult.
        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.choose_option);
            builder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openGallery();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openCamera();
                }
            });

            // The dialog can't be dismissed by tapping outside; the user must choose gallery or
            // camera.
            builder.setCancelable(false);
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * "Yes" opens this app's system settings page so the user can grant permissions by hand. "No"
     * closes the activity.
     */
    private void explain(String msg) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Gallery photo pick with ACTION_GET_CONTENT. On KitKat and later, EXTRA_MIME_TYPES narrows
     * the allowed types to JPEG and PNG.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);

    }

    /**
     * The camera writes straight into a temp file whose path getImageFile has saved in
     * currentPhotoPath. If the file can't be created, no camera is launched.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = getImageFile();
        if (photoFile == null) return;
        Uri image_uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", photoFile) : Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(intent, CAMERA_ACTION_PICK_REQUEST_CODE);
    }

    /**
     * Creates an empty uniquely named .jpg in the public DCIM/Camera folder, creating the folder
     * if needed. On success it records the path as "file:<absolute path>", so that Uri.parse later
     * yields a file URI whose getPath is the absolute path. On an IOException it returns null.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Same as getImageFile but for an .mp4 capture target. It also overwrites currentPhotoPath,
     * which onActivityResult reads for request code 2.
     */
    private File getVideoFile() {
        String imageFileName = "VIDEO" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".mp4", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera photo is cropped in place, with the same file URI as both source and
        // destination.
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = Uri.parse(currentPhotoPath);
            openCropActivity(uri, uri);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // video recorded with the camera
            videoUri = Uri.parse(currentPhotoPath);

            // The recorded video is uploaded from the file path held in currentPhotoPath. videoUri
            // is set first because ImageUploaded builds the thumbnail from it.
            File file = new File(videoUri.getPath());
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped photo is uploaded. Here the fourth argument is false, while both video
            // branches pass true.
            Uri resultUri = UCrop.getOutput(data);
            File file = new File(resultUri.getPath());
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, false);
        } else if (requestCode == GALLERY_ACTION_PICK_VIDEO_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // For a video picked from the gallery, the content URI is resolved to a filesystem
            // path. That path serves both as the upload file and as videoUri for the thumbnail.
            Uri selectedImage = data.getData();
            File image = new File(FilePickUtils.INSTANCE.getRealPath(this, selectedImage));
            videoUri = Uri.parse(FilePickUtils.INSTANCE.getRealPath(this, selectedImage));
            animalPresenter.uploadImage(image, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // A gallery photo is cropped into a fresh temp file rather than overwriting the picked
            // original. If that file can't be created, the crop is not started.
            File cropFile = getImageFile();
            if (cropFile != null) openCropActivity(selectedImage, Uri.fromFile(cropFile));
        }

    }

    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        // withAspectRatio(5, 5) forces a square crop, and the output is capped at the device's
        // screen width and height. UCrop reports back through onActivityResult with
        // UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(getDeviceWidth(), getDeviceHeight()).withAspectRatio(5, 5)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission outcome to HelperKt together with this activity as the
        // PermissionHandler, which leads to permissionGranted, againShowPermissionDialog or
        // openSetting.
        HelperKt.requestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }


    @Override
    public void ImageUploaded(String link, File file, String uniqueId, boolean is_animal) {
        // A true is_animal is handled as the video upload: a micro-size thumbnail is built from
        // videoUri, and the thumbnail becomes tappable for playback. The previous link is
        // replaced, so only one video is kept.
        if (is_animal) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(CommonMethods.getPathFromURI(videoUri,
                    PiggeryAdd.this), MediaStore.Video.Thumbnails.MICRO_KIND);

            img_video_thumb.setImageBitmap(thumb);
            img_play.setImageResource(R.drawable.play_button);
            img_video_thumb.setOnClickListener(PiggeryAdd.this);
            videoLink.clear();
            videoLink.add(link);
        } else {
            // A photo upload adds a tile to the adapter, an entry to dataAnimalList (which the
            // five-photo limit in addImage counts) and its link to imageLink (which submit sends).
            ImagePickerModeil pickerModeil = new ImagePickerModeil(file, "");
            pickerModeil.setUniqueId(uniqueId);
            pickerModeil.setLink(link);
            animalGalleryAdapter.addSingle(pickerModeil);
            dataAnimalList.add(pickerModeil);
            imageLink.add(link);
        }
    }


    @Override
    public void permissionDeclined() {

    }

    @Override
    public void againShowPermissionDialog() {
        // Rebuilds the same permission set the last picker asked for, adding RECORD_AUDIO only if
        // the video flow was active, and requests it again.
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (pick_video) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        HelperKt.checkAndRequestPermissions(this, permissionList);
    }


    @Override
    public void openSetting(String[] permission) {
        // Only the first permission that is still not granted is examined, because the loop breaks
        // there. If it is camera or storage, the settings dialog is shown; any other permission
        // just ends the loop.
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                if (permission[i].equalsIgnoreCase(Manifest.permission.CAMERA) || permission[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }

                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dashboardUpdate(MaleAdapterValidate maleAdapterValidate) {

    }

    private void settingRecycle() {
        // The list is rebuilt with a single placeholder item (an empty file) that the adapter
        // shows as the add-photo tile at position 0.
        dataAnimalList = new ArrayList<>();

        LinearLayoutManager mLayoutManagerTwo = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ImagePickerModeil imagePickerModeil = new ImagePickerModeil(new File(""), "");
        dataAnimalList.add(imagePickerModeil);
        animalGalleryAdapter = new AnimalGalleryAdapter(this, this);
        animalGalleryAdapter.addingList(dataAnimalList);
        recycler_animal.setAdapter(animalGalleryAdapter);
        recycler_animal.setHasFixedSize(true);
        // A horizontal strip of photo tiles.
        recycler_animal.setLayoutManager(mLayoutManagerTwo);

        recycler_animal.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Breed names shown in openBreedPopUp, at the same indexes as breed_list, so a chosen item
     * index maps back to its breed.
     */
    ArrayList<String> names = new ArrayList<>();

    AlertDialog.Builder breedDialog;

    @Override
    protected void onResume() {
        super.onResume();

        // The default address is re-read on every resume, so an address added or changed in
        // ChangeAddress shows up when the user returns here. Only the first default address is
        // used.
        InitialSignupObject signupObject = SharedPrefKt.getInitialLogin();

        if (signupObject.getDefault_address() != null && signupObject.getDefault_address().size() > 0) {
            addressLisitingObject = signupObject.getDefault_address().get(0);
        }


        // Selling mode shows the price, contact and sell-price views and sets animal purpose "1".
        // Otherwise these views are hidden and the purpose is "0". Running this on each resume
        // keeps animal in step with for_sell before any submit.
        if (for_sell) {
            if (addressLisitingObject != null) {
                settingAddress();
            } else {
                // With no saved address, the link reads "Add", and tv_address keeps its no_address
                // text, which validateAndSubmit checks when selling.
                tv_change_address.setText(getResources().getString(R.string.add));
            }

            tt_price.setVisibility(View.VISIBLE);
            ll_contact_detail.setVisibility(View.VISIBLE);
            tv_sell_price.setVisibility(View.VISIBLE);
            animal.setAnimal_purpose("1");

            title = getResources().getString(R.string.sell_animal);
            tv_sell_price.setText(getResources().getString(R.string.sell_price) + " (" + getResources().getString(R.string.per_kg) + ")");

        } else {
            tt_price.setVisibility(View.GONE);
            ll_contact_detail.setVisibility(View.GONE);
            tv_sell_price.setVisibility(View.GONE);
            animal.setAnimal_purpose("0");
            title = getResources().getString(R.string.add_animal);
        }
    }

    private void settingAddress() {

        // First builds a multi-line display (street, city/district/state-postal, country, name)
        // and copies seller, location and contact details onto animal.
        tv_address.setText(addressLisitingObject.getAddress1());
        if (!HelperKt.isStringEmpty(addressLisitingObject.getAddress2()))
            tv_address.append("," + addressLisitingObject.getAddress2());
        tv_address.append("\n" + addressLisitingObject.getCity() + ", " + addressLisitingObject.getDistrict() + ", " + addressLisitingObject.getState_name() + "-" + addressLisitingObject.getPostal_code());
        tv_address.append(", " + addressLisitingObject.getCountry_name());
        tv_address.append("\n" + addressLisitingObject.getFullname());
        tv_change_address.setText(getResources().getString(R.string.change));

        animal.setSeller_name(addressLisitingObject.getFullname());
        animal.setCountry(addressLisitingObject.getCountry_name());
        animal.setState(addressLisitingObject.getState_name());
        animal.setAddress1(tv_address.getText().toString());

        animal.setLatitude(addressLisitingObject.getLatitude());
        animal.setLongitude(addressLisitingObject.getLongitude());
        animal.setSale_district(addressLisitingObject.getDistrict());
        // The contact is the dialing code and number joined with no separator, e.g. "+1" and
        // "5550100" give "+15550100".
        animal.setSeller_contact(addressLisitingObject.getMobile_code() + addressLisitingObject.getMobile());


        // When address1 is non-empty, the display is replaced by one comma-joined line. City,
        // district, state and postal code are appended only if each is non-empty and not already
        // contained in the text. For example, "12 Main Rd" with city "Springfield" becomes "12
        // Main Rd, Springfield".
        String address = addressLisitingObject.getAddress1();

        if (!HelperKt.isStringEmpty(address)) {
            if (!HelperKt.isStringEmpty(addressLisitingObject.getCity())) {
                if (!address.contains(addressLisitingObject.getCity())) {
                    address = address + ", " + addressLisitingObject.getCity();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getDistrict())) {
                if (!address.contains(addressLisitingObject.getDistrict())) {
                    address = address + ", " + addressLisitingObject.getDistrict();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getState_name())) {
                if (!address.contains(addressLisitingObject.getState_name())) {
                    address = address + ", " + addressLisitingObject.getState_name();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getPostal_code())) {
                if (!address.contains(addressLisitingObject.getPostal_code())) {
                    address = address + ", " + addressLisitingObject.getPostal_code();
                }
            }

            tv_address.setText(address);
        }
        // Written again after the rewrite above, so animal ends up with whichever text the view
        // finally shows.
        animal.setAddress1(tv_address.getText().toString());
    }

    /**
     * Sets pick_video before requesting permissions, so the permission callbacks reopen this video
     * flow. RECORD_AUDIO is needed here, unlike the photo flow.
     */
    public void openVideo() {
        pick_video = true;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);
        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.choose_option);
            builder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openVideoGallery();

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openCameraVideo();
                }
            });

            // Unlike the photo chooser, this dialog can be dismissed without choosing.
            builder.setCancelable(true);
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void openBreedPopUp(final TextView view) {

        // Nothing is shown when no breeds were loaded from shared preferences.
        if (breed_list.size() > 0) {
            names.clear();
            for (int i = 0; i < breed_list.size(); i++) {
                names.add(breed_list.get(i).getBreed_name());
            }


            // A builder left from an earlier call is shown and cancelled at once, and then
            // replaced by a new one.
            if (breedDialog != null) {
                breedDialog.show().cancel();
                breedDialog = null;
            }
            String[] str_names = new String[names.size()];
            str_names = names.toArray(str_names);
            breedDialog = new AlertDialog.Builder(this);
            breedDialog.setTitle(getResources().getString(R.string.choose_breed));
            // No item is preselected (-1). Picking an item closes the dialog and writes the chosen
            // name into the TextView passed in; the breed id is not changed here.
            breedDialog.setSingleChoiceItems(str_names, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                    view.setText(names.get(item));
                }
            });
            AlertDialog alert = breedDialog.create();
            alert.show();
        }
    }

    @Override
    public void animalPosted(AddAnimalResData addAnimalResData) {
        // The success text depends only on for_sell; the response data itself is not read.
        String msg = "";

        if (for_sell) {
            msg = getResources().getString(R.string.successfully_added_animal);
        } else {
            msg = getResources().getString(R.string.successfully_added_animal_for_register);
        }

        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {

            @Override
            public void positiveClick() {
                AnimalCount animalCount =new AnimalCount();
                animalCount.setActual("kill");
                animalCount.setTotal("0");
                EventBus.getDefault().post(animalCount);
                onBackPressed();
            }
            @Override
            public void negativeClick() {

            }

            @Override
            public void neutralClick() {

            }
        });

    }

    /**
     * Records into the temp .mp4 from getVideoFile under request code 2. The duration limit is 30
     * seconds, and quality 0 asks the camera for low quality.
     */
    private void openCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File photoFile = getVideoFile();
        if (photoFile == null) return;
        // Same FileProvider rule as openCamera: a content URI on Android N and later, and a file
        // URI before that.
        Uri image_uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", photoFile) : Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(intent, 2);
    }

    /**
     * The chosen video comes back under GALLERY_ACTION_PICK_VIDEO_CODE, where onActivityResult
     * resolves its real path and uploads it.
     */
    private void openVideoGallery() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_PICK_VIDEO_CODE);

    }
}
