/*
 * Collects details for one animal of the category passed in the launching intent and submits them
 * as a PostAnimal through an AnimalPresenter. onCreate reads the intent extras and starts the
 * PostAnimal, and onResume switches between sell and register mode and fills in the seller
 * address. Photos and a video pass through a permission check, a gallery-or-camera chooser,
 * onActivityResult (photos are cropped with UCrop first), then a presenter upload whose links come
 * back through ImageUploaded. Submitting copies the form into the shared PostAnimal, validates it
 * and posts it, and animalPosted confirms, posts an EventBus event and closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.it.livestoc.model.PostAnimal;
import com.it.livestoc.presenter.AnimalPresenter;
import com.it.livestoc.utils.CommonInterface;
import com.it.livestoc.utils.CommonMethods;
import com.it.livestoc.utils.DialogKt;
import com.it.livestoc.utils.FilePickUtils;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.AddAnimalView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for the presenter (AddAnimalView) and receives permission outcomes from
 * HelperKt through CommonInterface.PermissionHandler.
 */
public class HorseRegister extends BaseActivity implements View.OnClickListener, AddAnimalView, CommonInterface.PermissionHandler {


    private EditText et_nick_name, et_tag_no, et_color, et_description, et_mothers_name, et_fathers_name, et_height, et_weight, et_price;
    private EditText et_age, et_age_month;
    private Button btn_submit;
    /**
     * Each st_ field holds the text read from its matching input on the latest submit attempt.
     */
    private String st_nick_name = "", st_tag_no, st_color, st_description, st_mothers_name, st_fathers_name, st_height, st_weight, st_price;
    private String st_age, st_age_month;
    private String st_mothers_breed, st_fathers_breed;
    private String breed_id;
    private RadioButton rb_male, rb_female, rb_registered_yes;
    private RadioGroup rg_gender;
    /**
     * Starts as "Female" to match the gender set on the PostAnimal in onCreate before any radio
     * button changes.
     */
    private String st_gender = "Female";
    private TextView title_name, right_text;
    private ImageView img_header_back;
    private TextInputLayout tt_price, tt_father_name, tt_weight, tt_height, tt_mothers_name, tt_reg_num, tt_club_name;
    private ScrollView scroll;
    /**
     * The single PostAnimal filled across the activity's life by onCreate, the gender listener,
     * onResume, settingAddress and validateAndSubmit, and sent by addAnimal.
     */
    private PostAnimal animal;
    private TextView tv_father_breed, tv_mother_breed, tv_address, tv_change_address, tv_sell_price;
    private RelativeLayout lnParent;
    /**
     * Shared by the photo and video flows and rebuilt before every permission request, so it only
     * reflects the most recent request.
     */
    public ArrayList<String> permissionList = new ArrayList<>();
    public ArrayList<BreedObject> breed_list = new ArrayList<>();
    public String category_name = "", category_id = "";
    private LinearLayout ll_contact_detail, ll_video;
    public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 0;
    public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 1;
    /**
     * Request code 2, used by openCameraVideo and onActivityResult as a literal, sits between
     * these constants and must not be reused.
     */
    public static final int GALLERY_ACTION_PICK_VIDEO_CODE = 3;
    private AnimalPresenter<AddAnimalView> animalPresenter;
    /**
     * The local file of the latest photo or video handed to the presenter for upload.
     */
    private File file;
    private AnimalGalleryAdapter animalGalleryAdapter;
    private RecyclerView recycler_animal;
    /**
     * Mirrors the gallery entries, including the placeholder added in settingRecycle, and is what
     * addImage counts against its limit.
     */
    private ArrayList<ImagePickerModeil> dataAnimalList = new ArrayList<>();
    /**
     * Server links of uploaded photos, filled by ImageUploaded; submission is refused while this
     * is empty.
     */
    private ArrayList<String> imageLink = new ArrayList<>();
    /**
     * Read once from the intent in onCreate; true selects sell mode, which requires a price and an
     * address and sets animal purpose to "1".
     */
    private boolean for_sell = false;
    private AddressLisitingObject addressLisitingObject = null;
    private ImageView img_add_video, img_video_thumb, img_play;
    /**
     * Records whether the last media request was for a video, so permissionGranted and
     * againShowPermissionDialog resume the matching flow.
     */
    private boolean pick_video = false;
    /**
     * URI of the latest chosen or recorded video, used for the thumbnail in ImageUploaded and for
     * playback in gotoVideoView.
     */
    private Uri videoUri = null;
    /**
     * Holds at most one link, because ImageUploaded clears it before adding a new video link.
     */
    private ArrayList<String> videoLink = new ArrayList<>();
    private String title = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result arriving after the process was
        // recreated can still find the file that getImageFile prepared.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        setContentView(R.layout.horse_register);
        breed_list = SharedPrefKt.getBreeds();
        if (getIntent().hasExtra("for_sell")) {
            // The default false is kept when the extra is missing, leaving the screen in register
            // mode.
            for_sell = getIntent().getBooleanExtra("for_sell", false);
        }
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }
        if (getIntent().hasExtra("category_name")) {
            category_name = getIntent().getStringExtra("category_name");
        }
        // The presenter is created and attached before init runs, because the listeners set up
        // there call into it and into animal.
        animalPresenter = new AnimalPresenterImp();
        animalPresenter.attachView(this);
        animal = new PostAnimal();
        animal.setGender(st_gender);
        if (getIntent().hasExtra("breed_name")) {
            // breed_name is a field declared further down with an initializer; field initializers
            // run before onCreate, so this assignment is not overwritten.
            breed_name = getIntent().getStringExtra("breed_name");
        }
        if (getIntent().hasExtra("breed_id")) {
            breed_id = getIntent().getStringExtra("breed_id");
        }
        // init binds the views and listeners; the breed, user and category ids are set on animal
        // only after it, from the values read above.
        init();

        animal.setBreed_id(breed_id);
        // Takes the user id from the stored initial login, so that login object must already be
        // saved when this screen opens.
        animal.setUsers_id(SharedPrefKt.getInitialLogin().getUsers_id());
        animal.setCategory_id(category_id);
    }

    private void init() {
        ll_video = findViewById(R.id.ll_video);
        // The video section is always made visible on this screen.
        ll_video.setVisibility(View.VISIBLE);
        lnParent = findViewById(R.id.lnParent);
        ll_contact_detail = findViewById(R.id.ll_contact_detail);
        recycler_animal = findViewById(R.id.recycler_animal);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rb_registered_yes = findViewById(R.id.rb_registered_yes);
        tt_price = findViewById(R.id.tt_price);
        tt_father_name = findViewById(R.id.tt_father_name);
        tt_weight = findViewById(R.id.tt_weight);
        tt_height = findViewById(R.id.tt_height);
        tt_mothers_name = findViewById(R.id.tt_mothers_name);
        scroll = findViewById(R.id.scroll);
        tv_address = findViewById(R.id.tv_address);
        tv_change_address = findViewById(R.id.tv_change_address);
        tv_sell_price = findViewById(R.id.tv_sell_price);

        // Weight and height inputs are shown here regardless of mode.
        tt_weight.setVisibility(View.VISIBLE);
        tt_height.setVisibility(View.VISIBLE);
        title_name = findViewById(R.id.title_name);
        right_text = findViewById(R.id.right_text);
        et_description = findViewById(R.id.et_description);
        et_price = findViewById(R.id.et_price);
        et_color = findViewById(R.id.et_color);
        tt_club_name = findViewById(R.id.tt_club_name);
        tt_reg_num = findViewById(R.id.tt_reg_num);
        // The title is the register_r string followed by the category name from the intent, or by
        // an empty name when that extra is absent.
        title_name.setText(getResources().getString(R.string.register_r) + " " + category_name);
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);
        img_header_back = findViewById(R.id.img_header_back);
        et_tag_no = findViewById(R.id.et_tag_no);
        et_age_month = findViewById(R.id.et_age_month);
        // Months are limited to 11 and years to 20 through CommonMethods.setEditLimit.
        CommonMethods.setEditLimit(et_age_month, 11);
        et_nick_name = findViewById(R.id.et_nick_name);
        et_age = findViewById(R.id.et_age);
        CommonMethods.setEditLimit(et_age, 20);
        et_fathers_name = findViewById(R.id.et_fathers_name);
        et_mothers_name = findViewById(R.id.et_mothers_name);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);
        rg_gender = findViewById(R.id.rg_gender);
        btn_submit = findViewById(R.id.btn_submit);
        tv_father_breed = findViewById(R.id.tv_father_breed);
        tv_mother_breed = findViewById(R.id.tv_mother_breed);
        // Must run after recycler_animal is bound above, since it sets the adapter on that view.
        settingRecycle();
        clickListner();
        img_add_video = findViewById(R.id.img_add_video);
        img_video_thumb = findViewById(R.id.img_video_thumb);
        img_play = findViewById(R.id.img_play);
        // The video button goes through openVideo, which checks permissions first and then offers
        // gallery or camera.
        img_add_video.setOnClickListener(view -> openVideo());
    }

    private void clickListner() {
        tv_change_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        img_header_back.setOnClickListener(this);

        // Both breed labels open the same chooser, which writes the chosen breed name back into
        // the label that was tapped; validateAndSubmit later reads that label text.
        tv_father_breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBreedPopUp(tv_father_breed);
            }
        });

        tv_mother_breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBreedPopUp(tv_mother_breed);
            }
        });

        // Keeps animal in step with the radio group. Choosing male clears the pregnancy flag and
        // the animal status, and choosing female resets the pregnancy flag to "no" without
        // touching the status.
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (checkedId == R.id.rb_male) {
                    st_gender = "Male";
                    animal.setGender(st_gender);
                    animal.setIsPregnant("");
                    animal.setAnimal_status("");
                } else if (checkedId == R.id.rb_female) {
                    st_gender = "Female";
                    animal.setGender(st_gender);
                    animal.setIsPregnant("no");
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Passes false, so addAnimal does not call dataSavedInDb on this path.
                validateAndSubmit(false);
                break;
            case R.id.img_bg:
                checkCameraPermission();
                break;
            case R.id.img_header_back:
                finish();
                break;
            // This case is reached only after ImageUploaded has registered this activity as the
            // thumbnail's click listener.
            case R.id.img_video_thumb:
                gotoVideoView(videoUri);
                break;
            case R.id.tv_change_address:
                // Sends the current label ("add" or "change") as the title; onResume reloads the
                // default address when the user comes back.
                startActivity(new Intent(HorseRegister.this, ChangeAddress.class).putExtra("title", tv_change_address.getText().toString()));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
        }
    }

    /**
     * Does nothing while no video has been chosen; otherwise opens PlayVideo with the video's file
     * path and the local-video flag set.
     */
    public void gotoVideoView(Uri video_url) {
        if (video_url != null) {
            startActivity(new Intent(HorseRegister.this, PlayVideo.class).putExtra("path", CommonMethods.getPathFromURI(video_url, HorseRegister.this)).putExtra("isLocalVideo", true));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Copies every non-empty input into animal first and only then validates, so values entered
     * before a failed attempt stay on animal. An emptied field does not clear a value set by an
     * earlier attempt, because only non-empty text is written.
     */
    private void validateAndSubmit(boolean do_db) {

        st_tag_no = et_tag_no.getText().toString();
        st_color = et_color.getText().toString();
        st_nick_name = et_nick_name.getText().toString();
        st_age = et_age.getText().toString();
        st_age_month = et_age_month.getText().toString();
        st_mothers_breed = tv_mother_breed.getText().toString();
        st_fathers_breed = tv_father_breed.getText().toString();
        st_fathers_name = et_fathers_name.getText().toString();
        st_mothers_name = et_mothers_name.getText().toString();
        st_height = et_height.getText().toString();
        st_weight = et_weight.getText().toString();
        st_description = et_description.getText().toString();
        st_color = et_color.getText().toString();


        if (!HelperKt.isStringEmpty(st_description)) {
            animal.setDescription(st_description);
        }

        // The breed label still shows its placeholder string when nothing was chosen; that text,
        // compared without case, is not sent as a breed.
        if (!st_mothers_breed.equalsIgnoreCase(getResources().getString(R.string.mothers_breed))) {
            if (!HelperKt.isStringEmpty(st_mothers_breed)) {
                animal.setSt_mothers_breed(st_mothers_breed);
            }
        }


        if (!st_fathers_breed.equalsIgnoreCase(getResources().getString(R.string.fathers_breed))) {
            if (!HelperKt.isStringEmpty(st_fathers_breed)) {
                animal.setSt_fathers_breed(st_fathers_breed);
            }
        }

        if (!HelperKt.isStringEmpty(st_color)) {
            animal.setSt_color(st_color);
        }
        st_price = et_price.getText().toString();

        if (!HelperKt.isStringEmpty(st_price)) {
            animal.setPrice(st_price);
        }
        if (!HelperKt.isStringEmpty(st_fathers_name)) {
            animal.setFather(st_fathers_name);
        }
        if (!HelperKt.isStringEmpty(st_mothers_name)) {
            animal.setMother(st_mothers_name);
        }
        if (!HelperKt.isStringEmpty(st_height)) {
            animal.setHeight(st_height);
        }
        if (!HelperKt.isStringEmpty(st_weight)) {
            animal.setWeight(st_weight);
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


        // Checks run in a fixed order and only the first failure is shown: nickname, color, age,
        // then price and address in sell mode, then at least one photo.
        if (HelperKt.isStringEmpty(st_nick_name)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_nick_name));
            et_nick_name.requestFocus();
        } else if (HelperKt.isStringEmpty(st_color)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_color));
            et_color.requestFocus();
        } else if (HelperKt.isStringEmpty(st_age) && HelperKt.isStringEmpty(st_age_month)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_age));
            et_age.requestFocus();
        } else if (HelperKt.isStringEmpty(st_price) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_animal_price));
            et_price.requestFocus();
        } else if (tv_address.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_address)) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.no_address));
        } else if (imageLink.size() <= 0) {
            showSnackBarMsg(getResources().getString(R.string.please_add_animal_photo));
        } else {
            // Photos go out as the list of links, while the single video link is serialized to a
            // JSON array string and only set when one was uploaded.
            animal.setAnimals_images(imageLink);
            if (videoLink.size() > 0)
                animal.setAnimals_videos(new Gson().toJson(videoLink));
            addAnimal(do_db);
        }
    }

    /**
     * Logs the outgoing PostAnimal as JSON, then hands it to the presenter; the outcome comes back
     * through one of the animalPosted callbacks.
     */
    private void addAnimal(boolean do_db) {
        Log.e("animal", new Gson().toJson(animal));
        animalPresenter.AddAnimal(animal, true);
        if (do_db)
            dataSavedInDb();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view attached in onCreate.
        animalPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showSnackBarMsg(String msg) {
        HelperKt.showSnack(lnParent, msg, false);
    }

    /**
     * Acts only for the value 0. The placeholder entry from settingRecycle counts toward the size,
     * so with five uploaded photos the size is 6 and the picker is refused.
     */
    @Override
    public void addImage(int add_image) {
        if (add_image == 0) {
            if (dataAnimalList.size() < 6) {
                openPhotoPicker();
            } else {
                showSnackBarMsg(getResources().getString(R.string.max_photo));
            }
        }
    }

    /**
     * Clears pick_video first so a later permissionGranted reopens the photo flow. The chooser
     * appears only when the helper reports that all three permissions are already held; otherwise
     * the result arrives through the PermissionHandler callbacks.
     */
    public void openPhotoPicker() {
        pick_video = false;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (HelperKt.checkAndRequestPermissions(HorseRegister.this, permissionList)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HorseRegister.this);
            builder.setMessage(R.string.choose_option);
            builder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openGallery();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    openCamera();
                }
            });
            // Not cancelable, so the user must pick gallery or camera to dismiss it.
            builder.setCancelable(false);
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * An empty message from the presenter is replaced with a default text chosen by sell or
     * register mode.
     */
    @Override
    public void animalPosted(String msg) {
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
                AnimalCount temp = new AnimalCount();
                // On OK an AnimalCount with actual "kill" and total "0" is posted on the default
                // EventBus before the screen closes through onBackPressed.
                temp.setActual("kill");
                temp.setTotal("0");
                EventBus.getDefault().post(temp);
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
     * Non-cancelable prompt: yes opens this app's details page in system settings, and no finishes
     * the activity.
     */
    private void explain(String msg) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(HorseRegister.this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }


    //opening gallery
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // On KitKat and later the picker is limited to JPEG and PNG through EXTRA_MIME_TYPES.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The result returns to onActivityResult under PICK_IMAGE_GALLERY_REQUEST_CODE and is then
        // cropped into a new file.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);
    }

    //opening camera
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getImageFile also stores the file path in currentPhotoPath, which onActivityResult reads
        // after the capture; a null file means it could not be created, so the camera is not
        // opened.
        File photoFile = getImageFile();
        if (photoFile == null) return;
        Uri outputFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(HorseRegister.this, "com.it.livestoc" + ".provider", photoFile)
                : Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, CAMERA_ACTION_PICK_REQUEST_CODE);

    }

    //storage media file
    private File getImageFile() {
        // File.createTempFile inserts a random part between prefix and suffix and creates the
        // empty file at once, for example JPEG_<millis>_<random>.jpg under DCIM/Camera.
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDirectory.exists()) storageDirectory.mkdirs();
        File file = null;
        try {
            file = File.createTempFile(imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDirectory      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Saved with a "file:" scheme so that Uri.parse in onActivityResult yields a file URI
        // whose getPath is the absolute path.
        String mImageFullPath = "file:" + file.getAbsolutePath();
        currentPhotoPath = mImageFullPath;
        return file;

    }

    //storage media file
    private File getVideoFile() {
        // Same scheme as getImageFile but with an .mp4 suffix, and it also overwrites
        // currentPhotoPath, which the request-code-2 branch of onActivityResult reads.
        String imageFileName = "VIDEO" + System.currentTimeMillis() + "_";
        File storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDirectory.exists()) storageDirectory.mkdirs();
        File file = null;
        try {
            file = File.createTempFile(imageFileName, /* prefix */
                    ".mp4", /* suffix */
                    storageDirectory      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String mImageFullPath = "file:" + file.getAbsolutePath();
        currentPhotoPath = mImageFullPath;
        return file;

    }

    /**
     * Written by getImageFile and getVideoFile, saved in onSaveInstanceState, restored in onCreate
     * and read back in onActivityResult.
     */
    String currentPhotoPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture path across activity recreation while the camera app is in
        // front.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        // Request codes 0, 1, 2, 3 and UCrop.REQUEST_CROP share this method and must stay distinct. For the camera
        // photo, currentPhotoPath was set by getImageFile just before the capture, and the same
        // URI is the crop source and destination, so the crop overwrites the captured file.
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            Uri from_uri = Uri.parse(currentPhotoPath), to_uri = Uri.parse(currentPhotoPath);
            openCropActivity(from_uri, to_uri);
        } else

        // video recorded with the camera
        if (requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {
            // The recorded video sits at the path prepared by getVideoFile, so both the URI and
            // the upload file are derived from currentPhotoPath.
            videoUri = Uri.parse(currentPhotoPath);
            file = new File(videoUri.getPath());
            // The fourth argument is true in both video branches and false for the cropped photo
            // branch.
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // cropped image returned by UCrop
            Uri resultUri = UCrop.getOutput(returnedIntent);
            // UCrop reports the written output file, which is uploaded directly.
            file = new File(resultUri.getPath());
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, false);
        } else

        if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK &&
                returnedIntent != null) {
            // A fresh file in DCIM/Camera becomes the crop destination, so the content URI from
            // the gallery is never written to.
            File cropFile = getImageFile();
            if (cropFile == null) return;
            Uri from_uri = returnedIntent.getData(), to_uri = Uri.fromFile(cropFile);
            openCropActivity(from_uri, to_uri);
        } else
        if (requestCode == GALLERY_ACTION_PICK_VIDEO_CODE &&
                resultCode == Activity.RESULT_OK &&
                returnedIntent != null) {
            Uri uri = returnedIntent.getData();
            // The picked content URI is resolved to a file path through FilePickUtils, and that
            // same path is used both for the upload file and for videoUri.
            file = new File(FilePickUtils.INSTANCE.getRealPath(this, uri));
            videoUri = Uri.parse(FilePickUtils.INSTANCE.getRealPath(this, uri));
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        }
    }


    /**
     * UCrop returns through onActivityResult with UCrop.REQUEST_CROP. Output is capped at the
     * values of getDeviceWidth and getDeviceHeight, and the 5:5 ratio forces a square crop.
     */
    private void openCropActivity(Uri source, Uri destination) {
        UCrop.of(source, destination)
                .withMaxResultSize(getDeviceWidth(), getDeviceHeight())
                .withAspectRatio(5, 5)
                .start(HorseRegister.this);
    }


    @Override
    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
        // The result is passed to HelperKt, which reports back through permissionGranted,
        // permissionDeclined, againShowPermissionDialog or openSetting on this activity.
        HelperKt.requestPermissionsResult(this, paramInt, paramArrayOfString, paramArrayOfInt, this);

    }

    @Override
    public void ImageUploaded(String image_link, File image_path, String uniqueId, boolean is_video) {
        // For a video the thumbnail is built from the file behind videoUri, the play icon is set,
        // tapping the thumbnail starts playback, and the new link replaces any earlier one.
        if (is_video) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(CommonMethods.getPathFromURI(videoUri, HorseRegister.this), MediaStore.Images.Thumbnails.MICRO_KIND);
            img_video_thumb.setImageBitmap(thumbnail);
            img_play.setImageResource(R.drawable.play_button);
            img_video_thumb.setOnClickListener(this);
            videoLink.clear();
            videoLink.add(image_link);

        } else {
            // For a photo the same entry goes to both the adapter and dataAnimalList, and the link
            // goes to imageLink, which validateAndSubmit submits.
            ImagePickerModeil temp = new ImagePickerModeil(image_path, "");
            temp.setUniqueId(uniqueId);
            temp.setLink(image_link);
            animalGalleryAdapter.addSingle(temp);
            dataAnimalList.add(temp);
            imageLink.add(image_link);

        }

    }

    @Override
    public void permissionGranted() {
        // Resumes whichever flow asked for the permissions, as recorded in pick_video.
        if (pick_video)
            openVideo();
        else openPhotoPicker();
    }

    @Override
    public void permissionDeclined() {

    }

    @Override
    public void againShowPermissionDialog() {
        // Rebuilds the same list the interrupted flow used, adding RECORD_AUDIO only for video,
        // and asks again.
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (pick_video)
            permissionList.add(Manifest.permission.RECORD_AUDIO);

        HelperKt.checkAndRequestPermissions(HorseRegister.this, permissionList);
    }

    @Override
    public void openSetting(String[] permissions) {

        // only the first permission that is still denied is looked at
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(HorseRegister.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // A dialog appears only when that first denied permission is camera or storage. If
                // only RECORD_AUDIO is still denied the loop stops there and no dialog is shown.
                if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) ||
                        permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }
                break;
            }
        }
    }


    private void settingRecycle() {
        // The list is recreated here and seeded with one entry holding an empty-path file, which
        // addImage counts in its size check.
        dataAnimalList = new ArrayList<>();
        // Horizontal, non-reversed layout for the photo strip.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(HorseRegister.this, RecyclerView.HORIZONTAL, false);


        ImagePickerModeil obj = new ImagePickerModeil(new File(""), "");
        dataAnimalList.add(obj);
        animalGalleryAdapter = new AnimalGalleryAdapter(this, this);
        animalGalleryAdapter.addingList(dataAnimalList);

        recycler_animal.setAdapter(animalGalleryAdapter);
        recycler_animal.setHasFixedSize(true);
        recycler_animal.setLayoutManager(mLayoutManager);
        recycler_animal.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so that an address changed through ChangeAddress is picked up
        // when this screen returns; only the first default address is used.
        InitialSignupObject object = SharedPrefKt.getInitialLogin();

        if (object.getDefault_address() != null && object.getDefault_address().size() > 0) {
            addressLisitingObject = object.getDefault_address().get(0);
        }

        if (for_sell) {
            if (addressLisitingObject != null) {
                settingAddress();
            } else {
                // With no saved address in sell mode the button reads "add" and the address label
                // keeps its layout text, which validateAndSubmit compares against no_address.
                tv_change_address.setText(getResources().getString(R.string.add));
            }
            tt_price.setVisibility(View.VISIBLE);
            ll_contact_detail.setVisibility(View.VISIBLE);
            tv_sell_price.setVisibility(View.VISIBLE);
            // Purpose "1" is sent for a sale and "0" for a registration, and the price and contact
            // sections are shown only for a sale.
            animal.setAnimal_purpose("1");
            title = getResources().getString(R.string.sell_animal);
        } else {
            tt_price.setVisibility(View.GONE);
            ll_contact_detail.setVisibility(View.GONE);
            tv_sell_price.setVisibility(View.GONE);
            animal.setAnimal_purpose("0");
            title = getResources().getString(R.string.add_animal);
        }

    }

    /**
     * First builds a multi-line label from the address parts and copies the seller name, country,
     * state, coordinates, district and contact onto animal. The contact is the mobile code joined
     * directly to the number, for example "+1" and "5550100" giving "+15550100".
     */
    private void settingAddress() {
        tv_address.setText(addressLisitingObject.getAddress1());
        if (!HelperKt.isStringEmpty(addressLisitingObject.getAddress2())) {
            tv_address.append("," + addressLisitingObject.getAddress2());
        }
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
        animal.setSeller_contact(addressLisitingObject.getMobile_code() + addressLisitingObject.getMobile());

        // Then rebuilds a one-line address from address1, adding city, district, state and postal
        // code only when address1 does not already contain them. Address1 "12 Main Rd, Pune", city
        // "Pune", district "Pune", state "MH" and postal code "411001" give "12 Main Rd, Pune, MH,
        // 411001".
        String address = addressLisitingObject.getAddress1();
        if (!HelperKt.isStringEmpty(address)) {
            if (!HelperKt.isStringEmpty(addressLisitingObject.getCity())) {
                if (!address.contains(addressLisitingObject.getCity()))
                    address += ", " + addressLisitingObject.getCity();
            }

            if (!HelperKt.isStringEmpty(addressLisitingObject.getDistrict())) {
                if (!address.contains(addressLisitingObject.getDistrict()))

                    address += ", " + addressLisitingObject.getDistrict();
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getState_name())) {
                if (!address.contains(addressLisitingObject.getState_name()))
                    address += ", " + addressLisitingObject.getState_name();
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getPostal_code())) {
                if (!address.contains(addressLisitingObject.getPostal_code()))

                    address += ", " + addressLisitingObject.getPostal_code();
            }
            // When address1 is empty this step is skipped and the multi-line label is kept.
            tv_address.setText(address);
        }
        // Set again after the rewrite, so animal ends up with whichever text the label finally
        // shows.
        animal.setAddress1(tv_address.getText().toString());

    }

    /**
     * Sets pick_video so a permission result resumes this flow; the check also covers
     * RECORD_AUDIO, and unlike the photo chooser this one can be dismissed.
     */
    public void openVideo() {
        pick_video = true;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);

        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HorseRegister.this);
            builder.setMessage(R.string.choose_option);
            builder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openVideoGallery();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    openCameraVideo();
                }
            });
            builder.setCancelable(true);
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    private void openCameraVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File videofile = getVideoFile();
        if (videofile == null) return;
        Uri outputFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(HorseRegister.this, "com.it.livestoc" + ".provider", videofile)
                : Uri.fromFile(videofile);

        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // Per MediaStore, the recording is capped at 30 seconds and quality 0 asks for low
        // quality.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // Request code 2 is handled in onActivityResult, which reads the output path from
        // currentPhotoPath.
        startActivityForResult(takeVideoIntent, 2);
    }


    private void openVideoGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The only extra MIME type is the same video wildcard already set as the intent type.
            String[] mimeTypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_PICK_VIDEO_CODE);
    }


    public void dataSavedInDb() {

    }


    public void checkCameraPermission() {

    }

    private String breed_name = "";

    ArrayList<String> names = new ArrayList<>();

    /**
     * Does nothing when no breeds were stored. Otherwise it lists every stored breed name, and a
     * tap dismisses the dialog and writes the name at that index into the label passed in.
     */
    public void openBreedPopUp(final TextView tv) {
        if (breed_list.size() > 0) {
            // names is rebuilt on every call, and the click handler reads it by index, so it must
            // match the array shown in the dialog.
            names.clear();
            for (int i = 0; i < breed_list.size(); i++) {
                names.add(breed_list.get(i).getBreed_name());
            }

            if (breedDialog != null) {
                breedDialog.show().cancel();
                breedDialog = null;
            }

            final String[] itemsArray = new String[names.size()];
            final String[] fields = names.toArray(itemsArray);

            breedDialog = new AlertDialog.Builder(HorseRegister.this);
            breedDialog.setTitle(getResources().getString(R.string.choose_breed));

            // -1 means no item starts checked.
            breedDialog.setSingleChoiceItems(fields, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            tv.setText(names.get(which));
                        }
                    });
            breedDialog.create().show();

        }
    }


    /**
     * Builder of the breed chooser that is currently open, replaced on each call to
     * openBreedPopUp.
     */
    AlertDialog.Builder breedDialog;

    /**
     * Ignores the response data and always shows the default text for the current mode, then on OK
     * posts the same AnimalCount event and closes the screen like the string variant.
     */
    @Override
    public void animalPosted(AddAnimalResData addAnimalResData) {
        String msg = "";
        if (for_sell) {
            msg = getResources().getString(R.string.successfully_added_animal);
        } else {
            msg =getResources().getString(R.string.successfully_added_animal_for_register);
        }
        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick() {
                AnimalCount temp = new AnimalCount();
                temp.setActual("kill");
                temp.setTotal("0");
                EventBus.getDefault().post(temp);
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

}
