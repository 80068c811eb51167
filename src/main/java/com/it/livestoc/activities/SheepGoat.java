/*
 * Form screen that registers one animal or a herd of males and females, optionally for sale, and
 * posts it through AnimalPresenter. Photos and a video are picked or captured behind a
 * runtime-permission check, photos pass through a square UCrop step, and each file is uploaded by
 * the presenter, whose ImageUploaded callback stores the returned link in imageLink or videoLink.
 * On submit, the herd rows from the two MaleFemaleAdapter lists are joined into comma-separated
 * count and breed strings, and validateAndSubmit copies the non-empty form fields into one shared
 * PostAnimal. It posts that object only when every check passes, including at least one uploaded
 * photo link. onResume reloads the sale address from saved preferences each time the screen comes
 * back, and the success dialog posts an AnimalCount event before leaving.
 */
package com.it.livestoc.activities;

import android.Manifest;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.it.livestoc.adapter.MaleFemaleAdapter;
import com.it.livestoc.common_interface.DialogInterfaces;
import com.it.livestoc.model.AddAnimalResData;
import com.it.livestoc.model.AddressLisitingObject;
import com.it.livestoc.model.AnimalCount;
import com.it.livestoc.model.BreedObject;
import com.it.livestoc.model.ImagePickerModeil;
import com.it.livestoc.model.InitialSignupObject;
import com.it.livestoc.model.MaleAdapterValidate;
import com.it.livestoc.model.MaleFemaleModel;
import com.it.livestoc.model.PostAnimal;
import com.it.livestoc.presenter.AnimalPresenter;
import com.it.livestoc.utils.CommonInterface;
import com.it.livestoc.utils.CommonMethods;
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

import static com.it.livestoc.HelperKt.isStringEmpty;
import static com.it.livestoc.HelperKt.requestPermissionsResult;
import static com.it.livestoc.HelperKt.showSnack;
import static com.it.livestoc.utils.DialogKt.dialogWithSingle;

/**
 * Acts as the listener for its own views, the presenter's view callbacks (upload results, post
 * results, snackbars) and the permission helper, and is handed to both adapters in onCreate and
 * settingRecycle so their rows can call back into openBreed, addMaleFemale and addImage.
 */
public class SheepGoat extends BaseActivity implements View.OnClickListener, AddAnimalView, SheepGoatView, CommonInterface.PermissionHandler {

    /**
     * Request codes 0, 1 and 3, together with CAMERA_VIDEO_REQUEST_CODE (2) further down, keep
     * each picker's result apart in onActivityResult, so any new picker needs a value not already
     * in this set.
     */
    public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 0;
    public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 1;
    public static final int GALLERY_ACTION_PICK_VIDEO_CODE = 3;
    /**
     * Request body that collects values over the screen's lifetime. onCreate sets the ids, the
     * listeners set gender and the herd flag, onResume sets purpose and address, and
     * validateAndSubmit copies the form fields. Setters run only for non-empty input, so a value
     * copied by an earlier submit attempt stays in place if the field is cleared before the next
     * attempt.
     */
    private PostAnimal animal;
    /**
     * Builder of the breed chooser shown last; both openBreedPopUp overloads check it and replace
     * it with a new one.
     */
    AlertDialog.Builder breedDialog;
    /**
     * Rebuilt before each permission request; it holds RECORD_AUDIO only on the video path, so its
     * contents follow pick_video.
     */
    public ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Loaded from shared preferences in onCreate; the breed dialogs rely on its order matching the
     * names list index for index.
     */
    public ArrayList<BreedObject> breed_list = new ArrayList<>();
    /**
     * Both category values come from the launching intent; category_id also picks the herd-count
     * message and is passed to the two row adapters.
     */
    public String category_name = "";
    public String category_id = "";
    /**
     * Starts as "Female" to match the gender set on animal in onCreate before the radio group has
     * been touched.
     */
    private String st_gender = "Female", st_tag_no, st_color, st_nick_name;
    private String st_age, st_age_month, st_fathers_name, st_mothers_name;
    private String st_height, st_weight;
    private String st_mothers_breed, st_fathers_breed, st_description, st_price;
    private AnimalGalleryAdapter animalGalleryAdapter;
    /**
     * Gallery items. settingRecycle replaces this list with one that starts with a placeholder,
     * and addImage refuses new photos once the size reaches six. With the placeholder present,
     * five uploaded photos therefore fill it.
     */
    private ArrayList<ImagePickerModeil> dataAnimalList = new ArrayList<>();
    /**
     * Server links of uploaded photos, added in ImageUploaded; validateAndSubmit stops while this
     * list is empty and sends it as the animal's images.
     */
    private ArrayList<String> imageLink = new ArrayList<>();
    private AnimalPresenter<AddAnimalView> animalPresenter;
    /**
     * Read from the intent. It switches the price, contact and sell-price views and the purpose
     * value in onResume, and it turns on the price and address checks in validateAndSubmit.
     */
    private boolean for_sell = false;
    private TextView tv_address, tv_change_address;
    /**
     * First entry of the user's saved default addresses, filled in onResume; it stays null when
     * the user has none.
     */
    private AddressLisitingObject addressLisitingObject = null;
    /**
     * Remembers whether the last permission request came from the video or the photo picker, so
     * permissionGranted and againShowPermissionDialog resume the right path.
     */
    private boolean pick_video = false;
    private File file;
    /**
     * Set by both video pickers. ImageUploaded reads it to build the thumbnail and gotoVideoView
     * reads it for playback, so it must be set before the upload result arrives.
     */
    private Uri videoUri = null;
    /**
     * Holds at most the latest video link, because ImageUploaded clears it before adding; it is
     * sent as a JSON array string.
     */
    private ArrayList<String> videoLink = new ArrayList<>();
    private ImageView img_header_back, img_profile, img_add_video,
            img_play, img_herd, img_single, img_video_thumb;
    private EditText et_tag_no, et_nick_name, et_age, et_fathers_name, et_mothers_name, et_color,
            et_height, et_weight, et_age_month;

    private RadioGroup rg_gender;
    private RadioButton rb_male, rb_female, rb_registered_yes;
    private TextView tv_mother_breed, tv_father_breed, title_name, right_text;
    private TextInputLayout tt_color, tt_height, tt_weight, tt_price,
            tt_father_name, tt_mothers_name, tt_club_name, tt_reg_num;
    private RecyclerView recycler_animal, recycler_male, recycler_female;
    private TextView tv_add_male, tv_add_female;
    /**
     * Chooses which section validateAndSubmit checks: age for a single animal, male/female counts
     * for a herd.
     */
    private boolean is_herd = false;
    private LinearLayout ll_single_animal, ll_herd_section, ll_herd, ll_single;
    private Button btn_submit;
    private LinearLayout ll_contact_detail, ll_video;
    /**
     * Comma-joined herd counts and breed ids. The submit click builds them, the single-animal tap
     * resets them, and validateAndSubmit combines them.
     */
    private String numberOfMales = "", numberOfFemales = "";
    private String breedMales = "", breedFemales = "";
    private String breed_name = "";
    /**
     * Breed passed in by the launching screen. It is the initial breed_id on the request and the
     * fallback id for herd rows that have no breed chosen.
     */
    private String breed_id;
    private TextView tv_sell_price;
    private MaleFemaleAdapter maleAdapter, femaleAdapter;
    private RelativeLayout lnParent;
    private String title = "";
    private NestedScrollView scroll;
    /**
     * Snackbar text shown when herd mode is submitted with no counts; chosen once in onCreate from
     * category_id.
     */
    private String no_of_male_female_msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed and recreated, so the pending
        // capture path is restored here for onActivityResult to parse.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        setContentView(R.layout.sheep_goat);
        // Registration is undone in onDestroy. It is accepted because this class declares a
        // @Subscribe method, dashboardUpdate.
        EventBus.getDefault().register(this);
        breed_list = SharedPrefKt.getBreeds();

        if (getIntent().hasExtra("for_sell")) {
            for_sell = getIntent().getBooleanExtra("for_sell", false);
        }

        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }

        if (getIntent().hasExtra("category_name")) {
            category_name = getIntent().getStringExtra("category_name");
        }


        // Category ids "7" and "10" each select their own message resource, and every other id
        // falls back to the generic male-count message.
        if (category_id.equals("7")) {
            no_of_male_female_msg = getResources().getString((R.string.please_enter_number_of_sheep_males_female));

        } else if (category_id.equals("10")) {
            no_of_male_female_msg = getResources().getString((R.string.please_enter_number_of_goat_female));

        } else {
            no_of_male_female_msg = getResources().getString((R.string.please_enter_number_of_males));

        }
        // The second argument, 1 for males and 2 for females, matches the from value that
        // openBreedPopUp later uses to pick the adapter that receives a chosen breed. Both
        // adapters must exist before init, because settingRecycle attaches them to their
        // RecyclerViews.
        maleAdapter = new MaleFemaleAdapter(this, 1, this, category_id);
        femaleAdapter = new MaleFemaleAdapter(this, 2, this, category_id);

        // Attached before any upload or post can start and detached in onDestroy; every upload and
        // post result comes back through this view.
        animalPresenter = new AnimalPresenterImp();
        animalPresenter.attachView(this);

        animal = new PostAnimal();
        animal.setGender(st_gender);

        if (getIntent().hasExtra("breed_name")) {
            breed_name = getIntent().getStringExtra("breed_name");
        }

        if (getIntent().hasExtra("breed_id")) {
            breed_id = getIntent().getStringExtra("breed_id");
        }

        // Runs after the adapters, presenter and animal exist, because init wires listeners and
        // recyclers that use all three.
        init();
        animal.setBreed_id(breed_id);
        // The user id comes from the stored initial login, so that login must already be saved
        // before this screen opens.
        animal.setUsers_id(SharedPrefKt.getInitialLogin().getUsers_id());
        animal.setCategory_id(category_id);
    }

    /**
     * Binds every view and sets the starting layout: video row shown, colour field hidden, height
     * and weight shown, and the single-animal section visible with the herd section hidden. It
     * ends by setting up the recyclers and then the click listeners.
     */
    private void init() {
        ll_video = (LinearLayout) findViewById(R.id.ll_video);

        ll_video.setVisibility(View.VISIBLE);
        lnParent = (RelativeLayout) findViewById(R.id.lnParent);
        ll_contact_detail = (LinearLayout) findViewById(R.id.ll_contact_detail);

        recycler_animal = (RecyclerView) findViewById(R.id.recycler_animal);
        recycler_male = (RecyclerView) findViewById(R.id.recycler_male);
        recycler_female = (RecyclerView) findViewById(R.id.recycler_female);

        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        rb_registered_yes = (RadioButton) findViewById(R.id.rb_registered_yes);
        tt_price = (TextInputLayout) findViewById(R.id.tt_price);

        tt_color = (TextInputLayout) findViewById(R.id.tt_color);
        tt_color.setVisibility(View.GONE);
        tt_father_name = (TextInputLayout) findViewById(R.id.tt_father_name);
        tt_weight = (TextInputLayout) findViewById(R.id.tt_weight);
        tt_height = (TextInputLayout) findViewById(R.id.tt_height);
        tt_mothers_name = (TextInputLayout) findViewById(R.id.tt_mothers_name);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_change_address = (TextView) findViewById(R.id.tv_change_address);
        tv_sell_price = (TextView) findViewById(R.id.tv_sell_price);
        tt_weight.setVisibility(View.VISIBLE);
        tt_height.setVisibility(View.VISIBLE);

        title_name = (TextView) findViewById(R.id.title_name);
        right_text = (TextView) findViewById(R.id.right_text);
        et_description = (EditText) findViewById(R.id.et_description);
        et_price = (EditText) findViewById(R.id.et_price);
        et_color = (EditText) findViewById(R.id.et_color);

        tt_club_name = (TextInputLayout) findViewById(R.id.tt_club_name);
        tt_reg_num = (TextInputLayout) findViewById(R.id.tt_reg_num);

        // The header reads as the register label followed by the category name taken from the
        // intent.
        title_name.setText(getResources().getString(R.string.register_r) + " " + category_name);
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);
        img_header_back = (ImageView) findViewById(R.id.img_header_back);
        et_tag_no = (EditText) findViewById(R.id.et_tag_no);
        et_age_month = (EditText) findViewById(R.id.et_age_month);
        CommonMethods.setEditLimit(et_age_month, 11);
        et_nick_name = (EditText) findViewById(R.id.et_nick_name);
        et_age = (EditText) findViewById(R.id.et_age);
        CommonMethods.setEditLimit(et_age, 20);
        et_fathers_name = (EditText) findViewById(R.id.et_fathers_name);
        et_mothers_name = (EditText) findViewById(R.id.et_mothers_name);
        et_height = (EditText) findViewById(R.id.et_height);
        et_weight = (EditText) findViewById(R.id.et_weight);
        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_father_breed = (TextView) findViewById(R.id.tv_father_breed);
        tv_mother_breed = (TextView) findViewById(R.id.tv_mother_breed);
        tv_add_male = (TextView) findViewById(R.id.tv_add_male);
        tv_add_female = (TextView) findViewById(R.id.tv_add_female);

        img_add_video = (ImageView) findViewById(R.id.img_add_video);
        img_video_thumb = (ImageView) findViewById(R.id.img_video_thumb);
        img_play = (ImageView) findViewById(R.id.img_play);
        // Adding a video goes through openVideo, which asks for permissions before offering camera
        // or gallery.
        img_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo();
            }
        });
        ll_single = (LinearLayout) findViewById(R.id.ll_single);
        ll_herd = (LinearLayout) findViewById(R.id.ll_herd);
        ll_single_animal = (LinearLayout) findViewById(R.id.ll_single_animal);
        ll_herd_section = (LinearLayout) findViewById(R.id.ll_herd_section);
        ll_herd_section.setVisibility(View.GONE);
        ll_single_animal.setVisibility(View.VISIBLE);
        img_single = (ImageView) findViewById(R.id.img_single);
        img_herd = (ImageView) findViewById(R.id.img_herd);
        settingRecycle();
        clickListner();
    }

    /**
     * Wires the remaining views. Two handlers change state shared with submit: the single/herd
     * toggle resets the herd strings and the herd flag on animal, and the gender group changes the
     * gender fields.
     */
    private void clickListner() {
        tv_change_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        img_header_back.setOnClickListener(this);

        // Both parent-breed fields use the TextView overload of openBreedPopUp, which only writes
        // the chosen name into the field.
        tv_father_breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBreedPopUp(tv_father_breed);
            }
        });

        tv_mother_breed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBreedPopUp(tv_mother_breed);
            }
        });
        tv_add_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMaleFemale(true);
            }
        });

        tv_add_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMaleFemale(false);
            }
        });

        // Going back to a single animal empties both row lists and the joined strings. Without
        // this, herd counts left over from herd mode would still be copied into the request by
        // validateAndSubmit. Herd flag "1" marks a single animal.
        ll_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_herd = false;
                img_single.setImageResource(R.drawable.d_2);
                img_herd.setImageResource(R.drawable.d_1);
                ll_single_animal.setVisibility(View.VISIBLE);
                ll_herd_section.setVisibility(View.GONE);
                femaleAdapter.clearingTheList();
                maleAdapter.clearingTheList();
                numberOfMales = "";
                numberOfFemales = "";
                breedMales = "";
                breedFemales = "";
                animal.setHerd("1");
            }
        });
        // Each tap on the herd option appends one empty male row and one empty female row, so
        // tapping it again adds more rows. Herd flag "2" marks a herd.
        ll_herd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_herd = true;
                img_single.setImageResource(R.drawable.d_1);
                img_herd.setImageResource(R.drawable.d_2);
                ll_single_animal.setVisibility(View.GONE);
                ll_herd_section.setVisibility(View.VISIBLE);
                addMaleFemale(true);
                addMaleFemale(false);
                animal.setHerd("2");
            }
        });
        // Choosing male blanks the pregnancy and status values, while choosing female resets
        // pregnancy to "no".
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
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

    /**
     * Handles the submit, back, change-address and video-thumbnail clicks registered on this
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Log.e("female", new Gson().toJson(femaleAdapter.getSelectedList()));
                Log.e("male", new Gson().toJson(maleAdapter.getSelectedList()));
                // Counts and breed ids are joined as comma-separated lists; rows without a breed use the main breed
                ArrayList<MaleFemaleModel> male = maleAdapter.getSelectedList();
                // Worked example with breed_id "5" and two male rows: counts 3 and 2, the first
                // with no breed name and the second with breed id "12". That gives numberOfMales
                // "3,2" and breedMales "5,12". Emptiness is judged on the breed name, but the id
                // is what gets appended. An empty list leaves both strings at their previous
                // values.
                if (male.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringBreedBuilder = new StringBuilder();
                    for (int i = 0; i < male.size(); i++) {
                        stringBuilder.append(male.get(i).getCount());
                        if (HelperKt.isStringEmpty(male.get(i).getBreed())) {
                            stringBreedBuilder.append(breed_id);
                        } else {
                            stringBreedBuilder.append(male.get(i).getBreed_id());
                        }
                        // The separator goes only between entries, so the strings never end with a
                        // comma.
                        if (i != male.size() - 1) {
                            stringBuilder.append(",");
                            stringBreedBuilder.append(",");
                        }
                    }
                    numberOfMales = stringBuilder.toString();
                    breedMales = stringBreedBuilder.toString();
                    Log.e("male_id", "" + numberOfMales);
                    Log.e("male_breed_id", "" + breedMales);
                }

                ArrayList<MaleFemaleModel> female = femaleAdapter.getSelectedList();
                if (female.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringBreedBuilder = new StringBuilder();

                    for (int i = 0; i < female.size(); i++) {
                        stringBuilder.append(female.get(i).getCount());
                        if (HelperKt.isStringEmpty(female.get(i).getBreed())) {
                            stringBreedBuilder.append(breed_id);
                        } else {
                            stringBreedBuilder.append(female.get(i).getBreed_id());
                        }
                        if (i != female.size() - 1) {
                            stringBuilder.append(",");
                            stringBreedBuilder.append(",");
                        }
                    }
                    numberOfFemales = stringBuilder.toString();
                    breedFemales = stringBreedBuilder.toString();
                    Log.e("male_id", "" + numberOfMales);
                }
                // Submitting passes save as false, so addAnimal posts the animal without the extra
                // dataSavedInDb call.
                validateAndSubmit(false);
                break;
            case R.id.img_header_back:
                finish();
                break;
            case R.id.img_add_animal:
                checkCameraPermission();
                break;
            // This listener is set on the thumbnail only in ImageUploaded, after a video upload
            // has finished.
            case R.id.img_video_thumb:
                gotoVideoView(videoUri);
                break;
            // The label passed as title is whatever the button currently shows ("Add" or
            // "Change"); on return, onResume reloads the default address.
            case R.id.tv_change_address:
                startActivity(new Intent(this, ChangeAddress.class).putExtra("title", tv_change_address.getText().toString()));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
        }
    }

    public void checkCameraPermission() {
    }

    /**
     * Does nothing when no video has been chosen. Otherwise it opens the player with the file path
     * resolved from the URI and marks the video as local.
     */
    public void gotoVideoView(Uri videoUri) {
        if (videoUri != null) {
            startActivity(new Intent(this, PlayVideo.class).putExtra("path", CommonMethods.getPathFromURI(videoUri, this)).putExtra("isLocalVideo", true));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Reads every field and copies the non-empty ones into animal before any check, so animal
     * changes even when validation fails. The checks then run in a fixed order: age (single only),
     * counts (herd only), price and address (sale only), then photos. Only the first failure is
     * reported. When all checks pass, the image and video links are attached and the animal is
     * posted.
     */
    private void validateAndSubmit(boolean save) {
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

        if (!isStringEmpty(numberOfFemales))
            animal.setNo_of_females(numberOfFemales);

        if (!isStringEmpty(numberOfMales))
            animal.setNo_of_males(numberOfMales);

        if (!isStringEmpty(breedFemales))
            animal.setBreedFemales(breedFemales);

        if (!isStringEmpty(breedMales))
            animal.setBreedMales(breedMales);

        // Herd values are sent as "males-females"
        if (!isStringEmpty(numberOfMales) && !isStringEmpty(numberOfFemales)) {
            // Worked example: males "3,2" with breeds "5,12", and females "4" with breed "7", give
            // counts "3,2-4" and breed_id "5,12-7". Males alone give "3,2" and "5,12-". Females
            // alone give "4" and "-7", so only the breed string marks which side is missing. With
            // no counts at all, as in single mode, breed_id keeps the value set in onCreate.
            animal.setNo_of_males_females(numberOfMales + "-" + numberOfFemales);
            animal.setBreed_id(breedMales + "-" + breedFemales);
        } else if (!isStringEmpty(numberOfMales) && isStringEmpty(numberOfFemales)) {
            animal.setNo_of_males_females(numberOfMales);
            animal.setBreed_id(breedMales + "-");
        } else if (isStringEmpty(numberOfMales) && !isStringEmpty(numberOfFemales)) {
            animal.setNo_of_males_females(numberOfFemales);
            animal.setBreed_id("-" + breedFemales);
        }

        st_description = et_description.getText().toString();
        st_color = et_color.getText().toString();

        if (!isStringEmpty(st_description))
            animal.setDescription(st_description);

        if (!isStringEmpty(st_color))
            animal.setSt_color(st_color);

        st_price = et_price.getText().toString();
        if (!isStringEmpty(st_price))
            animal.setPrice(st_price);

        if (!isStringEmpty(st_fathers_name))
            animal.setFather(st_fathers_name);

        if (!isStringEmpty(st_mothers_name))
            animal.setMother(st_mothers_name);

        if (!isStringEmpty(st_height))
            animal.setHeight(st_height);

        if (!isStringEmpty(st_weight))
            animal.setWeight(st_weight);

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

        // Either years or months is enough for a single animal; herd mode skips the age check.
        if (HelperKt.isStringEmpty(st_age)
                && HelperKt.isStringEmpty(st_age_month)
                && !is_herd) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_age));
            et_age.requestFocus();
        } else if (HelperKt.isStringEmpty(numberOfMales) && HelperKt.isStringEmpty(numberOfFemales)
                && is_herd) {
            showSnackBarMsg(no_of_male_female_msg);
        } else if (HelperKt.isStringEmpty(st_price) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_animal_price));
            et_price.requestFocus();
        } else if (tv_address.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_address)) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.no_address));
        } else if (imageLink.size() <= 0) {
            showSnackBarMsg(getResources().getString(R.string.please_add_animal_photo));
        } else {
            animal.setAnimals_images(imageLink);
            if (videoLink.size() > 0) {
                // The video link list goes out as a JSON array string with one element.
                animal.setAnimals_videos("" + new Gson().toJson(videoLink));
            }
            addAnimal(save);
        }
    }

    /**
     * The presenter's result arrives later through one of the animalPosted overloads.
     * dataSavedInDb runs right after the post call is made, not after it succeeds.
     */
    private void addAnimal(boolean save) {
        Log.e("animal", new Gson().toJson(animal));
        animalPresenter.AddAnimal(animal, true);
        if (save) {
            dataSavedInDb();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animalPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showSnackBarMsg(String msg) {
        // Snackbars are anchored to the root layout lnParent.
        showSnack(lnParent, msg, false);
    }

    /**
     * Only from value 0 opens the photo flow; other values are ignored. The limit counts the
     * placeholder entry, so at most five photos get in through here.
     */
    @Override
    public void addImage(int from) {
        if (from == 0) {
            if (dataAnimalList.size() < 6) {
                openPhotoPicker();
            } else {
                showSnackBarMsg(getResources().getString(R.string.max_photo));
            }
        }
    }

    /**
     * Clears pick_video first so that permissionGranted reopens the photo picker. The chooser
     * opens at once only when HelperKt.checkAndRequestPermissions returns true; otherwise the
     * result is handled later through onRequestPermissionsResult.
     */
    public void openPhotoPicker() {
        pick_video = false;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {
            final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.choose_option);
            alertDialog.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openGallery();
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openCamera();
                }
            });
            // Not cancelable, so the user must choose gallery or camera, unlike the video chooser
            // which can be dismissed.
            alertDialog.setCancelable(false);
            alertDialog.create().show();
        }
    }

    @Override
    public void animalPosted(String msg) {
        if (HelperKt.isStringEmpty(msg)) {
            if (for_sell) {
                msg = getResources().getString(R.string.successfully_added_animal);
            } else {
                msg = getResources().getString(R.string.successfully_added_animal_for_register);
            }
        }
        dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick() {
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

    /**
     * Yes opens this app's page in system settings so the user can grant permissions by hand. No
     * closes the screen, because the photo and video flows cannot continue without them.
     */
    private void explain(String msg) {
        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);

    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile();
        if (file == null) return;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, CAMERA_ACTION_PICK_REQUEST_CODE);
    }

    /**
     * Creates a uniquely named JPEG in the public DCIM/Camera folder, creating the folder if
     * needed. createTempFile adds its own random part after the time-based prefix. The path is
     * stored with a "file:" prefix so Uri.parse in onActivityResult yields a file URI. On
     * IOException it shows a snackbar and returns null, and every caller stops on null.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            showSnackBarMsg("Unable to create image file");
            return null;
        }
        currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Same as getImageFile but with an .mp4 suffix. It writes the same currentPhotoPath field, so
     * whichever capture started last owns that path.
     */
    private File getVideoFile() {
        String videoFileName = "VIDEO" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(videoFileName, ".mp4", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            showSnackBarMsg("Unable to create video file");
            return null;
        }
        currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Results with a code other than RESULT_OK are ignored in every branch. Camera photos and
     * gallery photos both go through UCrop, while videos are uploaded directly. The upload result
     * comes back in ImageUploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri file = Uri.parse(currentPhotoPath);
                // Source and destination are the same file, so the cropped image overwrites the
                // capture.
                openCropActivity(file, file);
            }
        } else if (requestCode == CAMERA_VIDEO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                videoUri = Uri.parse(currentPhotoPath);
                File file = new File(videoUri.getPath());
                // The last upload argument is true here and for gallery videos, and false for
                // cropped photos, matching the two branches of ImageUploaded.
                animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Uri outputUri = UCrop.getOutput(data);
                // The crop destination is always a file URI, so getPath gives a usable file path.
                File file = new File(outputUri.getPath());
                animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, false);
            }
        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A gallery pick returns a content URI, so an empty file in DCIM/Camera is
                    // made first to serve as the crop destination.
                    File imageFile = getImageFile();
                    if (imageFile == null) return;
                    openCropActivity(selectedImage, Uri.fromFile(imageFile));
                }
            }
        } else if (requestCode == GALLERY_ACTION_PICK_VIDEO_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The gallery video's content URI is turned into a file path by FilePickUtils;
                    // that path both builds the upload file and becomes videoUri.
                    File file = new File(FilePickUtils.INSTANCE.getRealPath(this, selectedImage));
                    videoUri = Uri.parse(FilePickUtils.INSTANCE.getRealPath(this, selectedImage));
                    animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
                }
            }
        }
    }

    /**
     * Crops to a square (a 5:5 ratio is 1:1), capped at the device's width and height. UCrop
     * returns its result under UCrop.REQUEST_CROP.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(getDeviceWidth(), getDeviceHeight())
                .withAspectRatio(5.0F, 5.0F)
                .start(SheepGoat.this);
    }

    /**
     * Path of the file the current capture or crop writes to. It is saved in onSaveInstanceState
     * and restored in onCreate so it survives recreation.
     */
    String currentPhotoPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Forwards the outcome to HelperKt.requestPermissionsResult with this activity as the handler,
     * which leads back to permissionGranted, againShowPermissionDialog or openSetting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    /**
     * For a video, it builds a micro thumbnail from videoUri's path, shows the play icon, makes
     * the thumbnail clickable, and keeps only this link. For a photo, it wraps the uploaded file
     * with its link and upload id and adds it to the adapter, the gallery list and imageLink,
     * which validateAndSubmit reads.
     */
    @Override
    public void ImageUploaded(String s, File f, String uniqueId, boolean isVideo) {
        if (isVideo) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(CommonMethods.getPathFromURI(videoUri, this),
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            img_video_thumb.setImageBitmap(bitmap);
            img_play.setImageResource(R.drawable.play_button);
            img_video_thumb.setOnClickListener(this);
            videoLink.clear();
            videoLink.add(s);
        } else {
            ImagePickerModeil newImageModeil = new ImagePickerModeil(f, "");
            newImageModeil.setUniqueId(uniqueId);
            newImageModeil.setLink(s);
            animalGalleryAdapter.addSingle(newImageModeil);
            dataAnimalList.add(newImageModeil);
            imageLink.add(s);
        }
    }

    public void dataSavedInDb() {
    }

    /**
     * Resumes whichever picker asked for permission, using pick_video.
     */
    @Override
    public void permissionGranted() {
        if (pick_video) {
            openVideo();
        } else {
            openPhotoPicker();
        }
    }

    /**
     * Builds the same permission set as the picker that asked, adding RECORD_AUDIO only for video,
     * and requests it again.
     */
    @Override
    public void againShowPermissionDialog() {
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (pick_video) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        HelperKt.checkAndRequestPermissions(SheepGoat.this, permissionList);
    }

    @Override
    public void permissionDeclined() {

    }

    @Override
    public void openSetting(String[] permission) {
        // Only the first denied permission decides whether the settings dialog is shown
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                // A settings prompt appears only when the first denied permission is camera or
                // storage. If RECORD_AUDIO is the first one denied, the loop still ends without a
                // dialog.
                if (permission[i].equalsIgnoreCase(Manifest.permission.CAMERA)
                        || permission[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || permission[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String msg = "You need to give some mandatory permissions to continue. Do you want to go to app settings?";
                    explain(msg);
                }
                break;
            }
        }
    }

    /**
     * The photo gallery scrolls horizontally and starts with one placeholder entry built from an
     * empty File, which also counts toward addImage's six-item limit. The male and female lists
     * have nested scrolling turned off so they scroll together with the outer NestedScrollView.
     */
    private void settingRecycle() {
        dataAnimalList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        ImagePickerModeil upload = new ImagePickerModeil(new File(""), "");
        dataAnimalList.add(upload);

        animalGalleryAdapter = new AnimalGalleryAdapter(this, this);
        animalGalleryAdapter.addingList(dataAnimalList);

        recycler_animal.setAdapter(animalGalleryAdapter);
        recycler_animal.setHasFixedSize(true);
        recycler_animal.setLayoutManager(linearLayoutManager1);
        recycler_animal.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        recycler_male.setAdapter(maleAdapter);
        recycler_male.setHasFixedSize(true);
        recycler_male.setNestedScrollingEnabled(false);
        recycler_male.setLayoutManager(linearLayoutManager2);
        recycler_male.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        recycler_female.setAdapter(femaleAdapter);
        recycler_female.setHasFixedSize(true);
        recycler_female.setNestedScrollingEnabled(false);
        recycler_female.setLayoutManager(linearLayoutManager3);
        recycler_female.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Bound in init along with the other fields, and read in validateAndSubmit for the description
     * and sale price.
     */
    private EditText et_description, et_price;

    /**
     * Re-reads the saved default address on every resume, so a change made in ChangeAddress shows
     * up when the user comes back. In sale mode it shows the price and contact views and sets
     * purpose "1"; otherwise it hides them and sets purpose "0". With no saved address the button
     * reads Add, and the no-address check in validateAndSubmit can still block the submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InitialSignupObject user = SharedPrefKt.getInitialLogin();

        if (user.getDefault_address() != null && user.getDefault_address().size() > 0) {
            addressLisitingObject = user.getDefault_address().get(0);
        }
        if (for_sell) {
            if (addressLisitingObject != null) {
                settingAddress();
            } else {
                tv_change_address.setText(getResources().getString(R.string.add));
            }
            tt_price.setVisibility(View.VISIBLE);
            ll_contact_detail.setVisibility(View.VISIBLE);
            tv_sell_price.setVisibility(View.VISIBLE);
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
     * Fills the seller fields on animal and shows the address. A multi-line text is built first,
     * then replaced by a single comma-joined line when address1 is not empty. City, district,
     * state and postal code are appended only if address1 does not already contain them. For
     * example, address1 "Plot 4, X" with city "X" and district "Y" becomes "Plot 4, X, Y". The
     * contact is the mobile code and number joined with no separator.
     */
    private void settingAddress() {
        tv_address.setText(addressLisitingObject.getAddress1());
        if (!isStringEmpty(addressLisitingObject.getAddress2())) {
            tv_address.append("," + addressLisitingObject.getAddress2());
        }
        tv_address.append("\n" + addressLisitingObject.getCity() + ", " + addressLisitingObject.getDistrict()
                + ", " + addressLisitingObject.getState_name() + "-" + addressLisitingObject.getPostal_code());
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


        String fullAddress = addressLisitingObject.getAddress1();
        if (!isStringEmpty(fullAddress)) {
            if (!isStringEmpty(addressLisitingObject.getCity())) {
                if (!fullAddress.contains(addressLisitingObject.getCity())) {
                    fullAddress = fullAddress + ", " + addressLisitingObject.getCity();
                }
            }
            if (!isStringEmpty(addressLisitingObject.getDistrict())) {
                if (!fullAddress.contains(addressLisitingObject.getDistrict())) {
                    fullAddress = fullAddress + ", " + addressLisitingObject.getDistrict();
                }
            }
            if (!isStringEmpty(addressLisitingObject.getState_name())) {
                if (!fullAddress.contains(addressLisitingObject.getState_name())) {
                    fullAddress = fullAddress + ", " + addressLisitingObject.getState_name();
                }
            }
            if (!isStringEmpty(addressLisitingObject.getPostal_code())) {
                if (!fullAddress.contains(addressLisitingObject.getPostal_code())) {
                    fullAddress = fullAddress + ", " + addressLisitingObject.getPostal_code();
                }
            }
            tv_address.setText(fullAddress);
        }

        // address1 is set again so the request carries whichever text is finally shown.
        animal.setAddress1(tv_address.getText().toString());
    }

    private static final int CAMERA_VIDEO_REQUEST_CODE = 2;

    /**
     * Sets pick_video and also asks for RECORD_AUDIO, since camera video records sound. Unlike the
     * photo chooser, this one can be dismissed.
     */
    public void openVideo() {
        pick_video = true;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);
        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {
            final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.choose_option);
            alertDialog.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openVideoGallery();
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openCameraVideo();
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.create().show();

        }
    }


    /**
     * Breed names rebuilt from breed_list each time a chooser opens, so the chosen index which
     * points to the same entry in both lists.
     */
    ArrayList<String> names = new ArrayList<>();

    /**
     * Does nothing when no breeds are stored. The chosen name is only written into the given
     * field; no breed id is kept for the parent breeds.
     */
    public void openBreedPopUp(final TextView tv_breed) {

        if (breed_list.size() > 0) {
            names.clear();
            for (int i = 0; i < breed_list.size(); i++) {
                names.add(breed_list.get(i).getBreed_name());
            }

            // show() shows a dialog from the previous builder and cancel() closes it at once; the
            // old builder is then dropped before a new one is made.
            if (breedDialog != null) {
                breedDialog.show().cancel();
                breedDialog = null;
            }
            String[] duraitonArr = new String[names.size()];
            duraitonArr = names.toArray(duraitonArr);
            breedDialog = new AlertDialog.Builder(this);
            breedDialog.setTitle(getResources().getString(R.string.choose_breed));
            // -1 leaves no item preselected, and choosing an item closes the dialog right away, so
            // there is no confirm button.
            breedDialog.setSingleChoiceItems(duraitonArr, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_breed.setText(names.get(which));
                }
            });
            breedDialog.create().show();
        }
    }

    /**
     * Breed chooser for one herd row. from 1 sends the choice to maleAdapter and any other value
     * to femaleAdapter. The chosen name and the breed id at the same index go back to that adapter
     * with the row position and count, and those ids later end up in breedMales and breedFemales.
     */
    public void openBreedPopUp(final int position, final int from, final int count) {
        if (breed_list.size() > 0) {
            names.clear();
            for (int i = 0; i < breed_list.size(); i++) {
                names.add(breed_list.get(i).getBreed_name());
            }
            if (breedDialog != null) {
                breedDialog.show().cancel();
                breedDialog = null;
            }
            String[] duraitonArr = new String[names.size()];
            duraitonArr = names.toArray(duraitonArr);
            breedDialog = new AlertDialog.Builder(this);
            breedDialog.setTitle(getResources().getString(R.string.choose_breed));
            breedDialog.setSingleChoiceItems(duraitonArr, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (from == 1) {
                        maleAdapter.addCategory(position, names.get(which), breed_list.get(which).getBreed_id(), count);
                    } else {
                        femaleAdapter.addCategory(position, names.get(which), breed_list.get(which).getBreed_id(), count);
                    }
                }
            });
            breedDialog.create().show();
        }

    }


    @Override
    public void addMaleFemale(boolean isMale) {
        if (isMale) {
            MaleFemaleModel maleFemaleModel = new MaleFemaleModel(0, "", "", true);
            maleAdapter.addingOneitem(maleFemaleModel);
        } else {
            MaleFemaleModel maleFemaleModel = new MaleFemaleModel(0, "", "", true);
            femaleAdapter.addingOneitem(maleFemaleModel);
        }
    }

    @Override
    public void openBreed(int from, int position, int count) {
        openBreedPopUp(position, from, count);
    }

    @Override
    public void animalPosted(AddAnimalResData addAnimalResData) {
        String msg;
        if (for_sell) {
            msg = getResources().getString(R.string.successfully_added_animal);
        } else {
            msg = getResources().getString(R.string.successfully_added_animal_for_register);
        }
        dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dashboardUpdate(MaleAdapterValidate msg) {
    }

    /**
     * Captures into a pre-created .mp4 file, shared through FileProvider from Android N, with a
     * 30-second limit. MediaStore's quality value 0 asks for low quality.
     */
    private void openCameraVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File file = getVideoFile();
        if (file == null) return;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(takeVideoIntent, CAMERA_VIDEO_REQUEST_CODE);
    }

    /**
     * Lists any video type, and the result is uploaded directly under
     * GALLERY_ACTION_PICK_VIDEO_CODE.
     */
    private void openVideoGallery() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_PICK_VIDEO_CODE);

    }

}
