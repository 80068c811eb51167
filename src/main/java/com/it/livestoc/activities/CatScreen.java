/*
 * Runs a form screen that registers a cat or dog, or lists it for sale, and sends the result
 * through an AnimalPresenter. The category picks which of two vaccination sections is visible, and
 * validation later uses that visibility to decide which answers are required. Radio-group
 * listeners keep the shared `vaccination` list in step with yes/no answers. On submit, dates are
 * stamped onto the matching entries, the list becomes JSON on the PostAnimal, and an ordered chain
 * of checks shows only the first failure. Photos and a video go from picker through crop (photos
 * only) to presenter upload, and the ImageUploaded callback fills imageLink and videoLink. At
 * least one uploaded photo link is needed before the animal is posted.
 */
package com.it.livestoc.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.it.livestoc.model.ImagePickerModeil;
import com.it.livestoc.model.InitialSignupObject;
import com.it.livestoc.model.PostAnimal;
import com.it.livestoc.model.VaccModel;
import com.it.livestoc.presenter.AnimalPresenter;
import com.it.livestoc.utils.CommonInterface;
import com.it.livestoc.utils.CommonMethods;
import com.it.livestoc.utils.DialogKt;
import com.it.livestoc.utils.FilePickUtils;
import com.it.livestoc.utils.SharedPrefKt;
import com.it.livestoc.views.AddAnimalView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Is its own click listener for the header back button, submit, address link and video thumbnail.
 * It receives presenter callbacks through AddAnimalView and permission outcomes from HelperKt
 * through PermissionHandler.
 */
public class CatScreen extends BaseActivity implements View.OnClickListener, AddAnimalView, CommonInterface.PermissionHandler {
    /**
     * st_gender starts as "Female" so it agrees with the gender onCreate puts on the animal before
     * the user touches the gender group. Most other st_* strings are filled from the edit texts
     * only when submit is pressed.
     */
    private String st_gender="Female",st_is_registered,st_fathers_name,st_mothers_name,st_reg_num,st_club_name,st_height,st_price;
    private String st_weight,st_5_in_1,st_six_in_1,st_nine_in_1,st_c_nine_in_1,st_c_seven_date,st_c_six_in_1,st_dewarming,st_nick_name,st_tag_no,description;
    private String st_dewarming_date,st_age,st_age_month,st_seven_in_1,st_eight_in_1,st_rabies,st_seven_date,st_cat_five_date,st_cat_rabies_date,st_cat_rabies,st_five_in_1,st_cat_dewarming,st_cat_dewarming_date;
    private String st_annual_bird_sale = "0";
    private TextInputLayout tt_price,tt_father_name,tt_weight,tt_height,tt_mothers_name;
    /**
     * Two sets of groups answer only one of their members "yes" at a time. rg_nine_in_1,
     * rg_six_in_1, rg_5_in_1 and rg_seven_in_1 form one set. rg_c_nine_in_1, rg_c_six_in_1,
     * rg_c_seven_in_1 and rg_five_in_1 form the other. A "yes" in any of them checks "no" on the
     * other three.
     */
    private RadioGroup rg_gender,rg_six_in_1,rg_c_nine_in_1,rg_c_seven_in_1,rg_c_six_in_1, rg_seven_in_1,rg_dewarming, rg_eight_in_1, rg_rabies,rg_cat_rabies,rg_cat_dewarming,rg_registered, rg_5_in_1, rg_nine_in_1,rg_fvcrp,rg_felv,rg_five_in_1;
    private  RadioButton rb_male, rb_female, rb_fmd_yes, rb_dewarming_no, rb_dewarming_yes, rb_five_no, rb_five_yes, rb_rabies_no, rb_rabies_yes, rb_registered_yes , rb_c_nine_yes , rb_c_nine_no , rb_c_seven_yes , rb_c_seven_no , rb_c_six_yes , rb_c_six_no,rb_eight_no, rb_eight_yes, rb_seven_no, rb_seven_yes, rb_nine_no, rb_nine_yes, rb_six_no, rb_six_yes, rb_5_no, rb_5_yes;
    private RadioButton rb_felv_yes,rb_fvcrp_yes,rb_felv_no,rb_fvcrp_no,rb_cat_dewarming_yes,rb_cat_dewarming_no,rb_cat_rabies_yes,rb_cat_rabies_no;
    private RecyclerView  recycler_animal;
    private TextView title_name,right_text;
    private ImageView img_header_back;
    private LinearLayout dog_vaccination,cat_vaccination,ll_8_dog,ll_c_6_dog,ll_c_9_dog,ll_9_dog,ll_5_dog,ll_6_dog,ll_registered,ll_contact_detail;
    private LinearLayout ll_video;
    private TextInputLayout  tt_fmd_date , tt_cat_fmd_date , tt_rabies_date, tt_c_six_in_1 , tt_c_seven_date , tt_c_nine_in_1 , tt_six_in_1 , tt_nine_in_1 , tt_club_name, tt_reg_num, tt_eight_in_1, tt_5_in_1 , tt_cat_rabies_date,   tt_cat_dewarming_date, tt_dewarming_date,tt_fvcrp,tt_felv;
    private EditText et_tag_no, et_nick_name,et_seven_date, et_rabies_date, et_cat_rabies_date,et_felv,et_fvcrp,et_age,et_age_month, et_dewarming_date,et_cat_dewarming_date, et_cat_five_date,et_price,et_5_in_1,et_reg_num,et_eight_in_1, et_six_in_1 , et_nine_in_1 , et_c_nine_in_1 ,et_c_six_in_1 , et_c_seven_date ;
    private Button btn_submit;

    private String breed_name = "";
    private EditText et_fathers_name,et_mothers_name,et_height,et_weight,et_club_name,et_description;
    private ScrollView scroll;
    private String breed_id;
    /**
     * These start as "" rather than null, unlike most st_* fields, but validateAndSubmit
     * overwrites all three from their edit texts before reading them.
     */
    private String st_rabies_date="",st_fvcrp_date="",st_felv_date="";
    private TextView tv_address,tv_change_address,tv_sell_price;
    /**
     * Shared state for every vaccination listener. A "yes" appends a VaccModel with status "1" and
     * that vaccine's id, and a "no" removes entries with the same id. validateAndSubmit adds dates
     * and a type to the entries, then serialises the list into the animal.
     */
    private ArrayList<VaccModel> vaccination = new ArrayList<>();
    /**
     * Rebuilt from scratch before each permission request, so it only holds the permissions of the
     * flow asking now.
     */
    public ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Attached in onCreate before any upload or post can start, and detached in onDestroy.
     */
    private AnimalPresenter<AddAnimalView> animalPresenter;
    /**
     * One PostAnimal is built up over the screen's life by onCreate, the gender and registration
     * listeners, onResume, settingAddress and validateAndSubmit. Text fields are copied onto it
     * only when non-empty, so a value set by an earlier submit stays if the field is later
     * emptied.
     */
    private PostAnimal animal;
    private File file;


    public String category_name = "";
    public String category_id = "";
    /**
     * Vaccination ids sent to the server. They are set in onCreate by category and are read when a
     * radio button changes, not when the listener is registered. In the dog branch, st_fvcrp and
     * st_felv stay "", and in the cat branch st_8_1 is "".
     */
    public String st_7_1 = "",st_5_1="", st_8_1 = "",st_rabiessss = "",st_dewarminggggg = "",st_6_1 = "",st_9_1 = "",st_fvcrp = "",st_felv = "";
    /**
     * Each holds the label text of the chosen button in its group and stays null until that group
     * gets a choice. Validation only tests these for emptiness, so the label text itself is never
     * sent.
     */
    private  String sg_felv, sg_fvcrp, sg_eight_in_1, sg_nine_in_1, sg_5_in_1, sg_c_six_in_1, sg_c_seven_in_1,sg_six_in_1,sg_c_nine_in_1;
    /**
     * Request codes for startActivityForResult. Camera video uses the literal 2, and crop results
     * arrive under UCrop.REQUEST_CROP.
     */
    public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 0;
    public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 1;
    public static final int GALLERY_ACTION_PICK_VIDEO_CODE = 3;
    private AnimalGalleryAdapter animalGalleryAdapter;
    /**
     * Replaced in settingRecycle by a list whose first entry is the "add" placeholder. Each
     * finished photo upload adds one entry, and addImage compares the size against 6.
     */
    private ArrayList<ImagePickerModeil> dataAnimalList = new ArrayList<>();
    /**
     * Server links of uploaded photos, in upload order. Submission is refused while this is empty.
     */
    private ArrayList<String> imageLink = new ArrayList<>();
    /**
     * Read from the intent. It switches price, contact and address on or off, sets the animal
     * purpose in onResume, and makes price and address required.
     */
    private boolean for_sell = false;
    /**
     * First default address of the stored login. It is set in onResume and is only replaced when
     * the stored list is non-empty.
     */
    private AddressLisitingObject addressLisitingObject = null;
    /**
     * Records whether the video or the photo flow asked for permissions, so permissionGranted and
     * againShowPermissionDialog resume the right one.
     */
    private boolean pick_video = false;
    /**
     * Local uri of the last recorded or picked video. It is used for the thumbnail after upload
     * and for playback.
     */
    private Uri videoUri = null;
    /**
     * Holds at most one link, because ImageUploaded clears it before adding a new video link.
     */
    private ArrayList<String> videoLink = new ArrayList<>();
    private ImageView img_slider, img_video_thumb,img_play,img_add_video,img_profile;
    private RelativeLayout lnParent;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first because the activity can be recreated while the camera app is in front.
        // onActivityResult then parses this saved path to find the captured photo or video.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        setContentView(R.layout.cat_screen);

        // Each extra is read only when present, so fields keep their defaults ("" or false) when
        // the caller leaves one out.
        if (getIntent().hasExtra("for_sell")) {
            for_sell = getIntent().getBooleanExtra("for_sell", false);
        }

        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }

        if (getIntent().hasExtra("category_name")) {
            category_name = getIntent().getStringExtra("category_name");
        }

        // The presenter must be attached before the user can start an upload or a submit, because
        // both report back through this view.
        animalPresenter = new AnimalPresenterImp();
        animalPresenter.attachView(this);
        // A fresh PostAnimal gets the default gender at once, so a submit without touching the
        // gender group still sends "Female".
        animal = new PostAnimal();
        animal.setGender(st_gender);

        if (getIntent().hasExtra("breed_name"))
            breed_name = getIntent().getStringExtra("breed_name");

        if (getIntent().hasExtra("breed_id"))
            breed_id = getIntent().getStringExtra("breed_id");
        // init must run first because isCat needs the cat_vaccination and dog_vaccination views it
        // looks up. isCat(false) shows the dog section until the category test below decides.
        init();
        isCat(false);
        // Vaccination ids differ between cats and dogs
        if (category_name.equalsIgnoreCase("Cat") || category_id.equalsIgnoreCase("14")) {
            // Cat branch, taken for category name "cat" in any letter case or category id "14". It
            // sets the FVCRP and FeLV ids and leaves st_8_1 empty, then shows only the cat
            // section.
            st_5_1= "13"; st_rabiessss = "16"; st_7_1 = "12"; st_8_1 = ""; st_dewarminggggg = "17"; st_6_1 = "10"; st_9_1 = "11"; st_fvcrp = "45";st_felv = "46";
            isCat(true);
        } else {
            // Dog branch. It uses the same ids as cats for the shared vaccines, adds st_8_1, and
            // leaves st_fvcrp and st_felv as "".
            st_5_1= "13"; st_rabiessss = "16"; st_7_1 = "12"; st_8_1 = "22"; st_dewarminggggg = "17"; st_6_1 = "10"; st_9_1 = "11";
            isCat(false);
        }
        // breed_id stays null when the intent had no "breed_id" extra. The user id comes from the
        // login stored in shared preferences.
        animal.setBreed_id(breed_id);
        animal.setUsers_id(SharedPrefKt.getInitialLogin().getUsers_id());
        animal.setCategory_id(category_id);
    }

    private void init() {
        // The video row is always shown on this screen. Its add button is wired at the end of
        // init.
        ll_video = findViewById(R.id.ll_video);
        ll_video.setVisibility(View.VISIBLE);
        // rl_parent is the view every snackbar from showSnackBarMsg is attached to.
        lnParent = findViewById(R.id.rl_parent);
        ll_contact_detail = findViewById(R.id.ll_contact_detail);
        recycler_animal = findViewById(R.id.recycler_animal);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rb_fmd_yes = findViewById(R.id.rb_fmd_yes);
        rb_registered_yes = findViewById(R.id.rb_registered_yes);
        rb_cat_dewarming_no = findViewById(R.id.rb_cat_dewarming_no);
        rb_cat_dewarming_yes = findViewById(R.id.rb_cat_dewarming_yes);
        rb_cat_rabies_no = findViewById(R.id.rb_cat_rabies_no);
        rb_cat_rabies_yes = findViewById(R.id.rb_cat_rabies_yes);
        rb_five_no = findViewById(R.id.rb_five_no);
        rb_five_yes = findViewById(R.id.rb_five_yes);
        rb_rabies_no = findViewById(R.id.rb_rabies_no);
        rb_rabies_yes = findViewById(R.id.rb_rabies_yes);
        rb_dewarming_yes = findViewById(R.id.rb_dewarming_yes);
        rb_dewarming_no = findViewById(R.id.rb_dewarming_no);
        rb_eight_no = findViewById(R.id.rb_eight_no);
        rb_eight_yes = findViewById(R.id.rb_eight_yes);
        rb_seven_no = findViewById(R.id.rb_seven_no);
        rb_seven_yes = findViewById(R.id.rb_seven_yes);
        tt_price = findViewById(R.id.tt_price);
        tt_father_name = findViewById(R.id.tt_father_name);
        tt_weight = findViewById(R.id.tt_weight);
        tt_height = findViewById(R.id.tt_height);
        tt_mothers_name = findViewById(R.id.tt_mothers_name);
        scroll = findViewById(R.id.scroll);
        tv_address = findViewById(R.id.tv_address);
        tv_change_address = findViewById(R.id.tv_change_address);
        tv_sell_price = findViewById(R.id.tv_sell_price);

        // Parent name fields are hidden, so their values are normally empty and animal.setFather
        // and setMother are skipped on submit.
        tt_father_name.setVisibility(View.GONE);
        tt_weight.setVisibility(View.VISIBLE);
        tt_height.setVisibility(View.VISIBLE);
        tt_mothers_name.setVisibility(View.GONE);
        title_name = findViewById(R.id.title_name);
        right_text = findViewById(R.id.right_text);
        et_description = findViewById(R.id.et_description);
        et_reg_num = findViewById(R.id.et_reg_num);
        et_club_name = findViewById(R.id.et_club_name);

        et_rabies_date = findViewById(R.id.et_rabies_date);
        // Every vaccination and deworming date field gets the same setEditLimit value of 12.
        CommonMethods.setEditLimit(et_rabies_date, 12);
        et_cat_rabies_date = findViewById(R.id.et_cat_rabies_date);
        et_cat_five_date = findViewById(R.id.et_cat_five_date);
        et_price = findViewById(R.id.et_price);
        CommonMethods.setEditLimit(et_cat_rabies_date, 12);
        CommonMethods.setEditLimit(et_cat_five_date, 12);

        tt_club_name = findViewById(R.id.tt_club_name);
        tt_reg_num = findViewById(R.id.tt_reg_num);

        et_fvcrp = findViewById(R.id.et_fvcrp);
        et_felv = findViewById(R.id.et_felv);
        CommonMethods.setEditLimit(et_fvcrp, 12);
        CommonMethods.setEditLimit(et_felv, 12);

        tt_fvcrp = findViewById(R.id.tt_fvcrp);
        tt_felv = findViewById(R.id.tt_felv);

        tt_cat_dewarming_date = findViewById(R.id.tt_cat_dewarming_date);
        tt_cat_fmd_date = findViewById(R.id.tt_cat_fmd_date);
        tt_cat_rabies_date = findViewById(R.id.tt_cat_rabies_date);


        ll_9_dog = findViewById(R.id.ll_9_dog);

        ll_5_dog = findViewById(R.id.ll_5_dog);
        ll_6_dog = findViewById(R.id.ll_6_dog);
        ll_c_9_dog = findViewById(R.id.ll_c_9_dog);
        ll_c_6_dog = findViewById(R.id.ll_c_6_dog);

        rb_nine_yes = findViewById(R.id.rb_nine_yes);
        rb_nine_no = findViewById(R.id.rb_nine_no);

        rb_six_yes = findViewById(R.id.rb_six_yes);
        rb_six_no = findViewById(R.id.rb_six_no);

        rb_5_yes = findViewById(R.id.rb_5_yes);
        rb_5_no = findViewById(R.id.rb_5_no);


        rb_c_nine_yes = findViewById(R.id.rb_c_nine_yes);
        rb_c_nine_no = findViewById(R.id.rb_c_nine_no);

        rb_c_seven_yes = findViewById(R.id.rb_c_seven_yes);
        rb_c_seven_no = findViewById(R.id.rb_c_seven_no);

        rb_c_six_yes = findViewById(R.id.rb_c_six_yes);
        rb_felv_yes = findViewById(R.id.rb_felv_yes);
        rb_fvcrp_yes = findViewById(R.id.rb_fvcrp_yes);
        rb_felv_no = findViewById(R.id.rb_felv_no);
        rb_fvcrp_no = findViewById(R.id.rb_fvcrp_no);

        rb_c_six_no = findViewById(R.id.rb_c_six_no);
        rg_eight_in_1 = findViewById(R.id.rg_eight_in_1);


        rg_nine_in_1 = findViewById(R.id.rg_nine_in_1);
        rg_six_in_1 = findViewById(R.id.rg_six_in_1);

        rg_5_in_1 = findViewById(R.id.rg_5_in_1);

        rg_c_nine_in_1 = findViewById(R.id.rg_c_nine_in_1);
        rg_c_seven_in_1 = findViewById(R.id.rg_c_seven_in_1);
        rg_c_six_in_1 = findViewById(R.id.rg_c_six_in_1);

        et_5_in_1 = findViewById(R.id.et_5_in_1);
        et_eight_in_1 = findViewById(R.id.et_eight_in_1);
        CommonMethods.setEditLimit(et_eight_in_1, 12);
        et_six_in_1 = findViewById(R.id.et_six_in_1);
        CommonMethods.setEditLimit(et_six_in_1, 12);
        et_nine_in_1 = findViewById(R.id.et_nine_in_1);
        CommonMethods.setEditLimit(et_nine_in_1, 12);
        et_c_nine_in_1 = findViewById(R.id.et_c_nine_in_1);
        CommonMethods.setEditLimit(et_c_nine_in_1, 12);
        et_c_seven_date = findViewById(R.id.et_c_seven_date);
        CommonMethods.setEditLimit(et_c_seven_date, 12);
        et_c_six_in_1 = findViewById(R.id.et_c_six_in_1);
        CommonMethods.setEditLimit(et_c_six_in_1, 12);

        tt_5_in_1 = findViewById(R.id.tt_5_in_1);
        tt_eight_in_1 = findViewById(R.id.tt_eight_in_1);
        tt_six_in_1 = findViewById(R.id.tt_six_in_1);
        tt_nine_in_1 = findViewById(R.id.tt_nine_in_1);
        tt_c_nine_in_1 = findViewById(R.id.tt_c_nine_in_1);
        tt_c_seven_date = findViewById(R.id.tt_c_seven_date);
        tt_c_six_in_1 = findViewById(R.id.tt_c_six_in_1);

        tt_fmd_date = findViewById(R.id.tt_fmd_date);
        tt_dewarming_date = findViewById(R.id.tt_dewarming_date);
        tt_rabies_date = findViewById(R.id.tt_rabies_date);
        // The header reads the register_r string, a space, then the category name from the intent.
        // For category "Cat" that gives register_r followed by " Cat".
        title_name.setText(getResources().getString(R.string.register_r) + " " + category_name);
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setVisibility(View.VISIBLE);
        right_text.setVisibility(View.GONE);
        // Dog deworming and rabies date inputs start hidden. Their listeners show them only after
        // a "yes".
        tt_dewarming_date.setVisibility(View.GONE);
        tt_rabies_date.setVisibility(View.GONE);
        img_header_back = findViewById(R.id.img_header_back);
        ll_registered = findViewById(R.id.ll_registered);
        cat_vaccination = findViewById(R.id.cat_vaccination);
        dog_vaccination = findViewById(R.id.dog_vaccination);
        ll_8_dog = findViewById(R.id.ll_8_dog);
        // The row holding rg_eight_in_1 is hidden, but its listener is still registered in
        // clickListner.
        ll_8_dog.setVisibility(View.GONE);

        et_tag_no = findViewById(R.id.et_tag_no);
        et_age_month = findViewById(R.id.et_age_month);
        // Months and years get different limits, 11 and 20. The nickname field is looked up on
        // this same line.
        CommonMethods.setEditLimit(et_age_month, 11);        et_nick_name = findViewById(R.id.et_nick_name);
        et_age = findViewById(R.id.et_age);
        CommonMethods.setEditLimit(et_age, 20);
        et_fathers_name = findViewById(R.id.et_fathers_name);
        et_mothers_name = findViewById(R.id.et_mothers_name);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);

        et_seven_date = findViewById(R.id.et_seven_date);
        CommonMethods.setEditLimit(et_seven_date, 12);
        et_dewarming_date = findViewById(R.id.et_dewarming_date);
        CommonMethods.setEditLimit(et_dewarming_date, 12);

        et_cat_dewarming_date = findViewById(R.id.et_cat_dewarming_date);
        CommonMethods.setEditLimit(et_cat_dewarming_date, 12);

        rg_gender = findViewById(R.id.rg_gender);
        rg_seven_in_1 = findViewById(R.id.rg_seven_in_1);
        rg_eight_in_1 = findViewById(R.id.rg_eight_in_1);
        rg_rabies = findViewById(R.id.rg_rabies);
        rg_five_in_1 = findViewById(R.id.rg_five_in_1);
        rg_cat_rabies = findViewById(R.id.rg_cat_rabies);
        rg_cat_dewarming = findViewById(R.id.rg_cat_dewarming);
        rg_registered = findViewById(R.id.rg_registered);
        rg_dewarming = findViewById(R.id.rg_dewarming);
        rg_fvcrp = findViewById(R.id.rg_fvcrp);
        rg_felv = findViewById(R.id.rg_felv);
        btn_submit = findViewById(R.id.btn_submit);

        // Both calls need views found above: settingRecycle needs recycler_animal, and
        // clickListner attaches listeners to the radio groups and text inputs, which must not be
        // null.
        settingRecycle();
        clickListner();

        img_add_video = findViewById(R.id.img_add_video);
        img_video_thumb = findViewById(R.id.img_video_thumb);
        img_play = findViewById(R.id.img_play);
        // The add-video button has its own listener and does not go through onClick, so it opens
        // the video flow directly.
        img_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo();
            }
        });
    }

    /**
     * Registers the listeners that keep `vaccination` and the date inputs in step with each yes/no
     * group. Groups that share an id field act on the same entries. rg_nine_in_1 and
     * rg_c_nine_in_1 both use st_9_1, so a "no" in either removes entries added by either; the
     * same holds for the six, five, seven, rabies and deworming pairs.
     */
    private void clickListner() {
        tv_change_address.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        img_header_back.setOnClickListener(this);
        // Checking yes on nine also checks "no" on seven, six and 5. Their listeners then strip
        // entries with st_7_1, st_6_1 and st_5_1, leaving nine as the only one of the four in
        // `vaccination`.
        rg_nine_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            // If checkedId is -1 because the group was cleared, neither branch runs, so the null
            // lookup is never used.
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_nine_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_9_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_nine_in_1 = radioButton.getText().toString();
                tt_nine_in_1.setVisibility(View.VISIBLE);
                et_nine_in_1.requestFocus();
                rb_seven_no.setChecked(true);
                rb_six_no.setChecked(true);
                rb_5_no.setChecked(true);
            } else if (checkedId == R.id.rb_nine_no) {
                // Walks the list and removes entries whose id equals st_9_1 without regard to
                // case.
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_9_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_nine_in_1 = radioButton.getText().toString();
                tt_nine_in_1.setVisibility(View.GONE);
            }
        });

        // Same pattern as nine. A yes on six forces nine, seven and 5 to "no", and with them their
        // vaccination entries.
        rg_six_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_six_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_6_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_six_in_1 = radioButton.getText().toString();
                tt_six_in_1.setVisibility(View.VISIBLE);
                et_six_in_1.requestFocus();
                rb_nine_no.setChecked(true);
                rb_seven_no.setChecked(true);
                rb_5_no.setChecked(true);
            } else if (checkedId == R.id.rb_six_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_6_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_six_in_1 = radioButton.getText().toString();
                tt_six_in_1.setVisibility(View.GONE);
            }
        });

        // A yes on 5 forces nine, seven and six to "no". The id st_5_1 is shared with
        // rg_five_in_1, so a "no" here also drops an entry added there.
        rg_5_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_5_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_5_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_5_in_1 = radioButton.getText().toString();
                tt_5_in_1.setVisibility(View.VISIBLE);
                et_5_in_1.requestFocus();
                rb_nine_no.setChecked(true);
                rb_seven_no.setChecked(true);
                rb_six_no.setChecked(true);
            } else if (checkedId == R.id.rb_5_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_5_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_5_in_1 = radioButton.getText().toString();
                tt_5_in_1.setVisibility(View.GONE);
            }
        });
        // The second set starts here: c-nine, c-seven, c-six and rg_five_in_1 exclude one another
        // in the same way as the first set.
        rg_c_nine_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_c_nine_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_9_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_c_nine_in_1 = radioButton.getText().toString();
                tt_c_nine_in_1.setVisibility(View.VISIBLE);
                et_c_nine_in_1.requestFocus();
                rb_c_seven_no.setChecked(true);
                rb_c_six_no.setChecked(true);
                rb_five_no.setChecked(true);
            } else if (checkedId == R.id.rb_c_nine_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_9_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_c_nine_in_1 = radioButton.getText().toString();
                tt_c_nine_in_1.setVisibility(View.GONE);
            }
        });
        // Uses st_7_1, the id rg_seven_in_1 also uses. Its date comes from et_c_seven_date at
        // submit.
        rg_c_seven_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_c_seven_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_7_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_c_seven_in_1 = radioButton.getText().toString();
                tt_c_seven_date.setVisibility(View.VISIBLE);
                et_c_seven_date.requestFocus();
                rb_c_nine_no.setChecked(true);
                rb_c_six_no.setChecked(true);
                rb_five_no.setChecked(true);
            } else if (checkedId == R.id.rb_c_seven_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_7_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_c_seven_in_1 = radioButton.getText().toString();
                tt_c_seven_date.setVisibility(View.GONE);
            }
        });
        // FVCRP has no exclusive partners, so it can be "yes" together with any other vaccine. In
        // the dog branch st_fvcrp is "", so an entry added here has an empty id.
        rg_fvcrp.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_fvcrp_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_fvcrp);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_fvcrp = radioButton.getText().toString();
                tt_fvcrp.setVisibility(View.VISIBLE);
                et_fvcrp.requestFocus();
            } else if (checkedId == R.id.rb_fvcrp_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_fvcrp)) {
                        vaccination.remove(i);
                    }
                }
                sg_fvcrp = radioButton.getText().toString();
                tt_fvcrp.setVisibility(View.GONE);
            }
        });
        // FeLV follows the same independent pattern as FVCRP, under id st_felv.
        rg_felv.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_felv_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_felv);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_felv = radioButton.getText().toString();
                tt_felv.setVisibility(View.VISIBLE);
                et_felv.requestFocus();
            } else if (checkedId == R.id.rb_felv_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_felv)) {
                        vaccination.remove(i);
                    }
                }
                sg_felv = radioButton.getText().toString();
                tt_felv.setVisibility(View.GONE);
            }
        });
        // A yes on c-six forces c-nine, c-seven and the cat five group to "no". It shares st_6_1
        // with rg_six_in_1.
        rg_c_six_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_c_six_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_6_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                sg_c_six_in_1 = radioButton.getText().toString();
                tt_c_six_in_1.setVisibility(View.VISIBLE);
                et_c_six_in_1.requestFocus();
                rb_c_nine_no.setChecked(true);
                rb_c_seven_no.setChecked(true);
                rb_five_no.setChecked(true);
            } else if (checkedId == R.id.rb_c_six_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_6_1)) {
                        vaccination.remove(i);
                    }
                }
                sg_c_six_in_1 = radioButton.getText().toString();
                tt_c_six_in_1.setVisibility(View.GONE);
            }
        });
        // Cat rabies shares st_rabiessss with the dog rabies group. It fills st_cat_rabies, which
        // validation needs when the cat section is visible.
        rg_cat_rabies.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_cat_rabies_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_rabiessss);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                st_cat_rabies = radioButton.getText().toString();
                tt_cat_rabies_date.setVisibility(View.VISIBLE);
                et_cat_rabies_date.requestFocus();
            } else if (checkedId == R.id.rb_cat_rabies_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_rabiessss)) {
                        vaccination.remove(i);
                    }
                }
                st_cat_rabies = radioButton.getText().toString();
                tt_cat_rabies_date.setVisibility(View.GONE);
            }
        });
        // A "no" also clears the cat deworming date text. Submit stamps a date only from non-empty
        // text, so an old date is not sent after switching to "no".
        rg_cat_dewarming.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_cat_dewarming_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_dewarminggggg);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                st_cat_dewarming = radioButton.getText().toString();
                tt_cat_dewarming_date.setVisibility(View.VISIBLE);
                et_cat_dewarming_date.requestFocus();
            } else if (checkedId == R.id.rb_cat_dewarming_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarminggggg)) {
                        vaccination.remove(i);
                    }
                }
                st_cat_dewarming = radioButton.getText().toString();
                tt_cat_dewarming_date.setVisibility(View.GONE);
                et_cat_dewarming_date.setText(null);
            }
        });
        // The cat five group adds st_5_1. Its yes forces c-nine, c-seven and c-six to "no", and
        // its date input is tt_cat_fmd_date / et_cat_five_date.
        rg_five_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_five_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_5_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                st_five_in_1 = radioButton.getText().toString();
                tt_cat_fmd_date.setVisibility(View.VISIBLE);
                et_cat_five_date.requestFocus();
                rb_c_nine_no.setChecked(true);
                rb_c_seven_no.setChecked(true);
                rb_c_six_no.setChecked(true);
            } else if (checkedId == R.id.rb_five_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_5_1)) {
                        vaccination.remove(i);
                    }
                }
                st_five_in_1 = radioButton.getText().toString();
                tt_cat_fmd_date.setVisibility(View.GONE);
            }
        });
        // Seven's date input is tt_fmd_date with et_seven_date. Its yes forces nine, six and 5 to
        // "no".
        rg_seven_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_seven_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_7_1);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                st_seven_in_1 = radioButton.getText().toString();
                tt_fmd_date.setVisibility(View.VISIBLE);
                et_seven_date.requestFocus();
                rb_nine_no.setChecked(true);
                rb_six_no.setChecked(true);
                rb_5_no.setChecked(true);
            } else if (checkedId == R.id.rb_seven_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_7_1)) {
                        vaccination.remove(i);
                    }
                }
                st_seven_in_1 = radioButton.getText().toString();
                tt_fmd_date.setVisibility(View.GONE);
            }
        });
        // The eight group shows no date input and only records its label. In the cat branch st_8_1
        // is "", so a yes adds an entry with an empty id.
        rg_eight_in_1.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_eight_yes) {
                VaccModel vaccModel = new VaccModel();
                vaccModel.setVaccination_id(st_8_1);
                vaccModel.setVaccination_status("1");
                vaccination.add(vaccModel);
                st_eight_in_1 = radioButton.getText().toString();
            } else if (checkedId == R.id.rb_eight_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_8_1)) {
                        vaccination.remove(i);
                    }
                }
                st_eight_in_1 = radioButton.getText().toString();
            }
        });
        // Either answer also hides the dog deworming date field. A yes shows and focuses the
        // rabies date.
        rg_rabies.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_rabies_yes) {
                VaccModel model1 = new VaccModel();
                model1.setVaccination_id(st_rabiessss);
                model1.setVaccination_status("1");
                vaccination.add(model1);
                st_rabies = radioButton.getText().toString();
                tt_dewarming_date.setVisibility(View.GONE);
                tt_rabies_date.setVisibility(View.VISIBLE);
                et_rabies_date.requestFocus();
            } else if (checkedId == R.id.rb_rabies_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_rabiessss)) {
                        vaccination.remove(i);
                    }
                }
                st_rabies = radioButton.getText().toString();
                tt_dewarming_date.setVisibility(View.GONE);
                tt_rabies_date.setVisibility(View.GONE);
            }
        });
        // A "no" clears the deworming date text for the same reason as the cat deworming group:
        // submit stamps dates only from non-empty text.
        rg_dewarming.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_dewarming_yes) {
                VaccModel vaccModel = new VaccModel();
                vaccModel.setVaccination_id(st_dewarminggggg);
                vaccModel.setVaccination_status("1");
                vaccination.add(vaccModel);
                st_dewarming = radioButton.getText().toString();
                tt_dewarming_date.setVisibility(View.VISIBLE);
                et_dewarming_date.requestFocus();
            } else if (checkedId == R.id.rb_dewarming_no) {
                for (int i = 0; i < vaccination.size(); i++) {
                    if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarminggggg)) {
                        vaccination.remove(i);
                    }
                }
                st_dewarming = radioButton.getText().toString();
                tt_dewarming_date.setVisibility(View.GONE);
                et_dewarming_date.setText(null);
            }
        });
        // Male clears isPregnant and animal_status to "". Female sets isPregnant to "no" and
        // leaves animal_status as it was.
        rg_gender.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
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
        });
        // The animal gets "1" or "0", while st_is_registered holds "yes" or "no" for the
        // dog-section check on submit. "No" empties and hides the club and registration-number
        // inputs.
        rg_registered.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            if (checkedId == R.id.rb_registered_yes) {
                tt_club_name.setVisibility(View.VISIBLE);
                tt_reg_num.setVisibility(View.VISIBLE);
                animal.setSt_is_registered("1");
                st_is_registered = "yes";
            } else if (checkedId == R.id.rb_registered_no) {
                et_reg_num.setText(null);
                et_club_name.setText(null);
                tt_club_name.setVisibility(View.GONE);
                tt_reg_num.setVisibility(View.GONE);
                st_is_registered = "no";
                animal.setSt_is_registered("0");
            }
        });
    }



    /**
     * Dispatches clicks for the views registered with this listener. The video thumbnail is only
     * registered after a video upload completes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header_back:
                finish();
                break;
            case R.id.btn_submit:
                validateAndSubmit(false);
                break;

            case R.id.img_plus:
                checkCameraPermission();
                break;
            case R.id.img_video_thumb:
                gotoVideoView(videoUri);
                break;
            // Passes the link's current text, the add or change string, to ChangeAddress as
            // "title". On return, onResume reloads the stored default address.
            case R.id.tv_change_address:
                Intent intent = new Intent(this, ChangeAddress.class);
                intent.putExtra("title", tv_change_address.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
        }
    }

    public void checkCameraPermission() {
    }

    /**
     * Does nothing before any video exists (uri null). Otherwise it converts the uri to a file
     * path and opens PlayVideo in local-video mode.
     */
    public void gotoVideoView(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(this, PlayVideo.class);
            String path = CommonMethods.getPathFromURI(uri, this);
            intent.putExtra("path", path);
            intent.putExtra("isLocalVideo", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Reads every input, copies non-empty text onto the animal, stamps vaccination dates, picks
     * the file, and serialises the vaccination list. Only then does it run the checks, so the
     * animal is updated even when a check fails. The first failing check shows a snackbar and
     * stops. When all pass, the links are attached and addAnimal gets isValid; onClick always
     * passes false.
     */
    private void validateAndSubmit(boolean isValid) {
        st_tag_no = et_tag_no.getText().toString();
        st_nick_name = et_nick_name.getText().toString();
        st_age = et_age.getText().toString();
        st_age_month = et_age_month.getText().toString();
        st_dewarming_date = et_dewarming_date.getText().toString();
        st_cat_dewarming_date = et_cat_dewarming_date.getText().toString();
        st_fathers_name = et_fathers_name.getText().toString();
        st_mothers_name = et_mothers_name.getText().toString();
        st_height = et_height.getText().toString();
        st_weight = et_weight.getText().toString();
        st_seven_date = et_seven_date.getText().toString();
        st_rabies_date = et_rabies_date.getText().toString();

        st_felv_date = et_felv.getText().toString();
        st_fvcrp_date = et_fvcrp.getText().toString();

        st_cat_rabies_date = et_cat_rabies_date.getText().toString();
        st_cat_five_date = et_cat_five_date.getText().toString();

        st_club_name = et_club_name.getText().toString();
        st_reg_num = et_reg_num.getText().toString();
        description = et_description.getText().toString();

        // Each optional field is set on the animal only when its text is non-empty, so empty
        // inputs leave whatever the animal already held.
        if (!HelperKt.isStringEmpty(description)) {
            animal.setDescription(description);
        }
        if (!HelperKt.isStringEmpty(st_club_name)) {
            animal.setSt_club_name(st_club_name);
        }
        st_price = et_price.getText().toString();
        if (!HelperKt.isStringEmpty(st_price)) {
            animal.setPrice(st_price);
        }
        if (!HelperKt.isStringEmpty(st_reg_num)) {
            animal.setSt_reg_num(st_reg_num);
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
        // These date texts are applied to `vaccination` below. Pairs that share an id are applied
        // in a fixed order, so the later block wins when both fields hold text.
        st_5_in_1 = et_5_in_1.getText().toString();
        st_six_in_1 = et_six_in_1.getText().toString();
        st_nine_in_1 = et_nine_in_1.getText().toString();
        st_c_nine_in_1 = et_c_nine_in_1.getText().toString();
        st_c_seven_date = et_c_seven_date.getText().toString();
        st_c_six_in_1 = et_c_six_in_1.getText().toString();

        // Example: after a yes on c-six, `vaccination` holds {id "10", status "1"}. With
        // et_c_six_in_1 text "x", that entry gains date "x" and type "2". The set call stores the
        // same object the setters already changed.
        if (!HelperKt.isStringEmpty(st_c_six_in_1)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_6_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_c_six_in_1);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_c_seven_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_7_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_c_seven_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_felv_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_felv)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_felv_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_fvcrp_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_fvcrp)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_fvcrp_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }
        // Both nine fields stamp entries with st_9_1. This block runs first, so a non-empty
        // et_nine_in_1 in the next block overwrites its date.
        if (!HelperKt.isStringEmpty(st_c_nine_in_1)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_9_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_c_nine_in_1);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }
        if (!HelperKt.isStringEmpty(st_nine_in_1)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_9_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_nine_in_1);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }
        // Runs after the c-six block, so et_six_in_1 text wins over et_c_six_in_1 for entries with
        // st_6_1.
        if (!HelperKt.isStringEmpty(st_six_in_1)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_6_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_six_in_1);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }
        // Dog 5 dates are stamped before cat five dates. A non-empty et_cat_five_date later
        // overwrites entries with st_5_1.
        if (!HelperKt.isStringEmpty(st_5_in_1)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_5_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_5_in_1);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        // Deworming entries get type "1", where vaccines get "2". Only the dog deworming date is
        // also copied to the animal's St_dewarming field.
        if (!HelperKt.isStringEmpty(st_dewarming_date)) {
            animal.setSt_dewarming(st_dewarming_date);

            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarminggggg)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_dewarming_date);
                    vaccModel.setType("1");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_rabies_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_rabiessss)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_rabies_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        // Runs after the dog rabies block, so cat rabies date text overwrites any dog rabies date
        // on entries with st_rabiessss.
        if (!HelperKt.isStringEmpty(st_cat_rabies_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_rabiessss)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_cat_rabies_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_cat_five_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_5_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_cat_five_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_seven_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_7_1)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_seven_date);
                    vaccModel.setType("2");
                    vaccination.set(i, vaccModel);
                }
            }
        }
        // Cat deworming runs last among the deworming stamps and also uses type "1". It overwrites
        // a dog deworming date on the same id.
        if (!HelperKt.isStringEmpty(st_cat_dewarming_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id() != null && vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarminggggg)) {
                    VaccModel vaccModel = vaccination.get(i);
                    vaccModel.setVaccination_date(st_cat_dewarming_date);
                    vaccModel.setType("1");
                    vaccination.set(i, vaccModel);
                }
            }
        }

        // Without a picked image, a placeholder image is written to storage and sent instead
        if (file == null) {
            // Decodes the no_image drawable and writes it as PNG at quality 100 under the name
            // img1.jpg in the external storage root, replacing any earlier copy. Write failures
            // are only printed, and the path is still set on the animal; when the file is missing
            // it is logged under the tag "file".
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
            FileOutputStream fOutputStream = null;
            // This local `file` is the storage root and hides the field of the same name. The
            // rebuilt path therefore equals file2's path.
            File file = Environment.getExternalStorageDirectory();
            File file2 = new File(file, "img1.jpg");

            try {
                fOutputStream = new FileOutputStream(file2);
                icon.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String path = file.getAbsolutePath().toString() + "/img1.jpg";
            Log.i("hiya", "Your IMAGE ABSOLUTE PATH:-" + path);
            File mainObgectfile = new File(path);
            if (!mainObgectfile.exists()) {
                Log.e("file", "" + path);
            }
            animal.setFile(mainObgectfile);
        } else {
            animal.setFile(file);
        }
        // The whole list, including any entries whose dates were never stamped, is serialised with
        // Gson on every submit.
        animal.setVaccinations(new Gson().toJson(vaccination));

        // Checks run in a fixed order: nickname, age, dog registration, dog vaccines, cat
        // vaccines, deworming, then sale price and address, then photos. Questions are gated on
        // which section is visible, and date inputs are required only while "yes" is checked and
        // the date field is visible.
        if (HelperKt.isStringEmpty(st_nick_name)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_nick_name));
            et_nick_name.requestFocus();
        } else if (HelperKt.isStringEmpty(st_age) && HelperKt.isStringEmpty(st_age_month)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_age));
            et_age.requestFocus();
        }  else if (dog_vaccination.getVisibility() == View.VISIBLE && HelperKt.isStringEmpty(st_is_registered)) {
            showSnackBarMsg(getResources().getString(R.string.please_select_is_your_animal_registered));
            ll_registered.requestFocus();
        } else if (dog_vaccination.getVisibility() == View.VISIBLE && rb_registered_yes.isChecked() && HelperKt.isStringEmpty(st_club_name)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_register_club_name));
            et_club_name.requestFocus();
        } else if (dog_vaccination.getVisibility() == View.VISIBLE && rb_registered_yes.isChecked() && HelperKt.isStringEmpty(st_reg_num)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_register_number));
            et_reg_num.requestFocus();
        } else if (HelperKt.isStringEmpty(sg_nine_in_1) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.nine_in_one_done));
        } else if (HelperKt.isStringEmpty(st_nine_in_1) && rb_nine_yes.isChecked() && tt_nine_in_1.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.nine_in_one_done_before));
            et_nine_in_1.requestFocus();
        } else if (HelperKt.isStringEmpty(st_seven_in_1) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.seven_in_1_done));
        } else if (HelperKt.isStringEmpty(st_seven_date) && rb_seven_yes.isChecked() && tt_fmd_date.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.seven_in_1_done_before));
            et_seven_date.requestFocus();
        } else if (HelperKt.isStringEmpty(sg_six_in_1) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.six_in_one_done));
        } else if (HelperKt.isStringEmpty(st_six_in_1) && rb_six_yes.isChecked() && tt_six_in_1.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.six_in_one_done_before));
            et_six_in_1.requestFocus();
        } else if (HelperKt.isStringEmpty(sg_5_in_1) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.five_in_1_done));
        } else if (HelperKt.isStringEmpty(st_5_in_1) && rb_5_yes.isChecked() && tt_5_in_1.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.five_in_1_done_before));
            et_5_in_1.requestFocus();
        } else if (HelperKt.isStringEmpty(st_rabies) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_select_rabbies));
        } else if (HelperKt.isStringEmpty(st_rabies_date) && rb_rabies_yes.isChecked() && tt_rabies_date.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_rabies_vaccination_date));
            et_rabies_date.requestFocus();
        } else if (HelperKt.isStringEmpty(sg_fvcrp) && cat_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.fvcrp_done));
        } else if (HelperKt.isStringEmpty(st_fvcrp_date) && rb_fvcrp_yes.isChecked() && tt_fvcrp.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.fvcrp_done_before));
            et_fvcrp.requestFocus();
        } else if (HelperKt.isStringEmpty(sg_felv) && cat_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.felv_one_done));
        } else if (HelperKt.isStringEmpty(st_felv_date) && rb_felv_yes.isChecked() && tt_felv.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.felv_done_before));
            et_felv.requestFocus();
        } else if (HelperKt.isStringEmpty(st_cat_rabies) && cat_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_select_rabbies));
        } else if (HelperKt.isStringEmpty(st_cat_rabies_date) && rb_cat_rabies_yes.isChecked() && tt_cat_rabies_date.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_rabies_vaccination_date));
            et_cat_rabies_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_dewarming) && dog_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_select_dewarming));
        } else if (HelperKt.isStringEmpty(st_cat_dewarming) && cat_vaccination.getVisibility() == View.VISIBLE) {
            showSnackBarMsg(getResources().getString(R.string.please_select_dewarming));
        } else if (HelperKt.isStringEmpty(st_dewarming_date) && rb_dewarming_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.dewarming_date_done_before));
            et_dewarming_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_cat_dewarming_date) && rb_cat_dewarming_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.dewarming_date_done_before));
            et_cat_dewarming_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_price) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_animal_price));
            et_price.requestFocus();
        } else if (tv_address.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_address)) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.no_address));
        } else if (imageLink.size() <= 0) {
            showSnackBarMsg(getResources().getString(R.string.please_add_animal_photo));
        } else {
            // Photo links go over as a list, while video links are sent as a JSON string and only
            // when a video was uploaded.
            animal.setAnimals_images(imageLink);
            if (videoLink.size() > 0) {
                animal.setAnimals_videos(new Gson().toJson(videoLink));
            }
            if (isValid) {
                addAnimal(true);
            } else {
                addAnimal(false);
            }
        }
    }

    public void dataSavedInDb() {
    }

    /**
     * Logs the animal as JSON and asks the presenter to post it. The outcome comes back through an
     * animalPosted callback, and dataSavedInDb is called only for the offline path.
     */
    private void addAnimal(boolean isSaveOffline) {
        Log.e("animal", new Gson().toJson(animal));
        animalPresenter.AddAnimal(animal, true);
        if (isSaveOffline) {
            dataSavedInDb();
        }
    }

    /**
     * Section visibility is what validateAndSubmit tests to choose cat or dog checks, so this call
     * decides which answers are required.
     */
    public void isCat(boolean cat) {
        if (cat) {
            cat_vaccination.setVisibility(View.VISIBLE);
            dog_vaccination.setVisibility(View.GONE);
        } else {
            cat_vaccination.setVisibility(View.GONE);
            dog_vaccination.setVisibility(View.VISIBLE);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed activity.
        animalPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void showSnackBarMsg(String msg) {
        HelperKt.showSnack(lnParent, msg,false);
    }

    /**
     * The gallery adapter reports taps by position, and only position 0, the placeholder entry,
     * opens the picker. Uploads add to dataAnimalList, so once it holds the placeholder plus five
     * uploaded photos (size 6), the max_photo message appears instead.
     */
    @Override
    public void addImage(int position) {
        if (position == 0) {
            if (dataAnimalList.size() < 6) {
                openPhotoPicker();
            } else {
                showSnackBarMsg(getResources().getString(R.string.max_photo));
            }
        }
    }
    /**
     * Resets pick_video so a permission grant resumes the photo flow. The choice dialog appears
     * only when checkAndRequestPermissions returns true; otherwise the permission callbacks reopen
     * this method later. The dialog cannot be dismissed without picking gallery or camera.
     */
    public void openPhotoPicker(){
        pick_video = false;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);

        if (HelperKt.checkAndRequestPermissions(this,permissionList)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.choose_option);
            dialogBuilder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openGallery();

                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCamera();
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.create().show();
        }
    }

    /**
     * An empty server message is replaced with a success text that depends on for_sell. Pressing
     * OK posts an AnimalCount with actual "kill" and total "0" on the default EventBus, then
     * leaves through onBackPressed.
     */
    @Override
    public void animalPosted(String msg) {
        if(HelperKt.isStringEmpty(msg)) {
            if (for_sell) {
                msg = getResources().getString(R.string.successfully_added_animal);
            } else {
                msg = getResources().getString(R.string.successfully_added_animal_for_register);
            }
        }
        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick() {

                AnimalCount count = new AnimalCount();
                count.setActual("kill");
                count.setTotal("0");
                EventBus.getDefault().post(count);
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
     * The dialog cannot be dismissed. Yes opens this app's system settings page, and No finishes
     * the activity.
     */
    private void explain(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    /**
     * Asks for openable image content. On KitKat and later, EXTRA_MIME_TYPES narrows the picker to
     * JPEG and PNG. The result arrives under PICK_IMAGE_GALLERY_REQUEST_CODE.
     */
    private void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("image/*");
        pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            pickPhoto.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);
    }

    /**
     * getImageFile also sets currentPhotoPath, and the camera result is later found from that path
     * rather than from the returned intent. From Android N a FileProvider content uri is passed,
     * because file uris cannot be handed to other apps there.
     */
    private void openCamera() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getImageFile();
        if (file == null) return;
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(pictureIntent,
                CAMERA_ACTION_PICK_REQUEST_CODE);
    }

    /**
     * Creates an empty file named like JPEG_<millis>_<random>.jpg in DCIM/Camera, making the
     * folder if needed. It records "file:" plus its absolute path in currentPhotoPath so Uri.parse
     * later yields a file uri. It returns null if creation fails.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Same as getImageFile with a VIDEO prefix and .mp4 suffix. It also overwrites
     * currentPhotoPath, which the request-code-2 branch of onActivityResult reads.
     */
    private File getVideoFile() {
        String imageFileName = "VIDEO" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".mp4",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        currentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Path of the newest capture or crop target, saved in onSaveInstanceState and restored in
     * onCreate. The gallery-photo branch also rewrites it through getImageFile.
     */
    String currentPhotoPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Camera photos are cropped in place (source equals destination), while gallery photos are
     * cropped into a new DCIM file. Crop output and both video sources go straight to uploadImage
     * with the last argument true for video. Cancelled results and unknown codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri myUri = Uri.parse(currentPhotoPath);
            openCropActivity(myUri, myUri);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri myUri = Uri.parse(currentPhotoPath);
            videoUri = myUri;
            File file = new File(myUri.getPath());
            // Each upload gets a fresh id from LiveStocApp, which comes back in ImageUploaded and
            // is stored on the photo model.
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            File file = new File(resultUri.getPath());
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, false);
        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && (resultCode == RESULT_OK && data != null)) {
            Uri uri = data.getData();
            File imageFile = getImageFile();
            if (imageFile != null) openCropActivity(uri, Uri.fromFile(imageFile));
        } else if (requestCode == GALLERY_ACTION_PICK_VIDEO_CODE && (resultCode == RESULT_OK && data != null)) {
            Uri webviewUploadUri = data.getData();
            // The picked content uri is resolved to a real file path twice, once for the upload
            // file and once for videoUri, which the thumbnail code later reads.
            File file = new File(FilePickUtils.INSTANCE.getRealPath(this, webviewUploadUri));
            videoUri = Uri.parse(FilePickUtils.INSTANCE.getRealPath(this, webviewUploadUri));
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        }
    }

    /**
     * Limits the crop to the device's width and height and fixes a 5:5 ratio, so every photo comes
     * out square.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(getDeviceWidth(), getDeviceHeight())
                .withAspectRatio(5f, 5f)
                .start(this);
    }

    /**
     * Results are handed to HelperKt with this activity as handler, which may call back into the
     * permission methods below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HelperKt.requestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    /**
     * For a video, it builds a micro thumbnail from videoUri's file path, makes the thumbnail open
     * playback, and keeps only the new link. For a photo, it adds the model to the adapter, the
     * link to imageLink, and the model to dataAnimalList, which feeds the size check in addImage.
     */
    @Override
    public void ImageUploaded(final String uri, File image, String uniqueId, boolean isVideo) {
        if (isVideo) {
            String documentPath = CommonMethods.getPathFromURI(videoUri, this);
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(documentPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            img_video_thumb.setImageBitmap(thumb);
            img_play.setImageResource(R.drawable.play_button);
            img_video_thumb.setOnClickListener(this);
            videoLink.clear();
            videoLink.add(uri);

        } else {
            ImagePickerModeil imagePickerModel = new ImagePickerModeil(image, "");
            imagePickerModel.setUniqueId(uniqueId);
            imagePickerModel.setLink(uri);
            animalGalleryAdapter.addSingle(imagePickerModel);
            dataAnimalList.add(imagePickerModel);
            imageLink.add(uri);
        }
    }

    /**
     * Resumes whichever flow asked, using the pick_video flag set by openVideo or openPhotoPicker.
     */
    @Override
    public void permissionGranted() {
        if(pick_video){
            openVideo();
        } else {
            openPhotoPicker();
        }
    }

    @Override
    public void permissionDeclined() {

    }

    /**
     * Rebuilds the same permissions the current flow needs; RECORD_AUDIO is only added for the
     * video flow, as openVideo does.
     */
    @Override
    public void againShowPermissionDialog() {
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        permissionList.add(Manifest.permission.CAMERA);

        if(pick_video){
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        HelperKt.checkAndRequestPermissions(this, permissionList);
    }

    /**
     * Looks only at the first permission that is still denied. If it is camera or storage, the
     * settings prompt appears; otherwise nothing is shown. Example: WRITE granted and RECORD_AUDIO
     * denied stops the loop at audio with no dialog.
     */
    @Override
    public void openSetting(String[] permissions) {
        // Only the first permission that is still denied is looked at
        for(int i = 0;  i < permissions.length; i++){
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                if(permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) ||
                        permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }
                break;
            }
        }
    }


    /**
     * Starts the gallery with one placeholder entry (an empty-path File) at index 0. That is the
     * item addImage answers at position 0. The list scrolls horizontally.
     */
    private void settingRecycle() {
        dataAnimalList = new ArrayList<>();
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ImagePickerModeil imagePickerModel = new ImagePickerModeil(new File(""), "");
        dataAnimalList.add(imagePickerModel);
        animalGalleryAdapter = new AnimalGalleryAdapter(this, this);
        animalGalleryAdapter.addingList(dataAnimalList);
        recycler_animal.setAdapter(animalGalleryAdapter);
        recycler_animal.setHasFixedSize(true);
        recycler_animal.setLayoutManager(horizontalLayoutManagaer);
        recycler_animal.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Runs on every resume, so returning from ChangeAddress picks up a new default address.
     * Purpose "1" marks a sale and "0" plain registration, together with price, contact and
     * address visibility. With no stored address, the link reads "add".
     */
    @Override
    protected void onResume() {
        super.onResume();
        InitialSignupObject initialSignupObject = SharedPrefKt.getInitialLogin();
        if(initialSignupObject.getDefault_address() != null && initialSignupObject.getDefault_address().size() > 0) {
            addressLisitingObject = initialSignupObject.getDefault_address().get(0);
        }
        if (for_sell) {
            if(addressLisitingObject != null){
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
     * First fills the display and seller fields from the stored address. The seller contact is
     * mobile code and number joined with no separator. Then it rebuilds the display text from
     * address1, which also overwrites the animal's address1 set earlier.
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
        animal.setSeller_contact(addressLisitingObject.getMobile_code() + addressLisitingObject.getMobile());
        animal.setLatitude(addressLisitingObject.getLatitude());
        animal.setLongitude(addressLisitingObject.getLongitude());
        animal.setSale_district(addressLisitingObject.getDistrict());

        // Each of city, district, state and postal code is appended only when address1 does not
        // already contain it. Example: address1 "A, C" with city "C", district "D", state "S" and
        // code "P" gives "A, C, D, S, P". An empty address1 keeps the multi-line text built above.
        String address = addressLisitingObject.getAddress1();

        // Append the parts of the address that address1 does not already contain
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
        animal.setAddress1(tv_address.getText().toString());
    }


    /**
     * Sets pick_video so permission callbacks resume this flow, and also asks for RECORD_AUDIO.
     * Unlike the photo dialog, this choice dialog can be dismissed.
     */
    public void openVideo() {
        pick_video = true;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);

        if (HelperKt.checkAndRequestPermissions(this,permissionList)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.choose_option);
            dialogBuilder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openVideoGallery();

                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openCameraVideo();
                }
            });
            dialogBuilder.setCancelable(true);
            dialogBuilder.create().show();
        }
    }

    /**
     * Records to a new DCIM file whose path is kept in currentPhotoPath. Recording is capped at 30
     * seconds with MediaStore's low quality value 0, and the result comes back under request code
     * 2.
     */
    private void openCameraVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File file = getVideoFile();
        if (file == null) return;
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(takeVideoIntent, 2);
    }

    /**
     * Asks for any openable video. The chooser title text is shared with the photo picker, and the
     * result arrives under GALLERY_ACTION_PICK_VIDEO_CODE.
     */
    private void openVideoGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        pickPhoto.setType("video/*");
        pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"video/*"};
            pickPhoto.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), GALLERY_ACTION_PICK_VIDEO_CODE);
    }

    /**
     * Ignores the response object and always shows the default success text for sale or
     * registration. OK then posts the same AnimalCount event and goes back, as the message-based
     * callback does.
     */
    @Override
    public void animalPosted(AddAnimalResData loginResObject) {
        String msg = "";
        if (for_sell) {
            msg = getResources().getString(R.string.successfully_added_animal);
        } else {
            msg = getResources().getString(R.string.successfully_added_animal_for_register);
        }
        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), msg, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick() {

                AnimalCount count = new AnimalCount();
                count.setActual("kill");
                count.setTotal("0");
                EventBus.getDefault().post(count);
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
