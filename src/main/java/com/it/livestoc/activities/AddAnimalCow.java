/*
 * Runs the form for registering a cattle animal or listing it for sale. It gathers the answers
 * into one PostAnimal object and hands that object to the animal presenter. Intent extras set the
 * mode: for_sell, purpose and category choose the defaults, and the purpose can lock the gender to
 * male or female. Radio-group listeners and a lactation watcher show, hide and reset dependent
 * sections, and they write each choice into the PostAnimal as it happens; vaccination answers
 * collect as VaccModel entries. Photos and a video pass through permission checks, a gallery or
 * camera pick, optional cropping and an upload, and only the returned links are sent.
 * validateAndSubmit reads the text fields, checks them in a fixed order and posts; the result
 * callbacks then show a confirmation or open the next screen.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the AddAnimalView for the presenter's upload and post callbacks. It is also the
 * permission handler for HelperKt's permission helpers, and the click listener for the submit,
 * back, address, video-thumbnail and vaccination-arrow views.
 */
public class AddAnimalCow extends BaseActivity implements AddAnimalView, CommonInterface.PermissionHandler, View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult tells the four pickers apart by
     * these codes, so they must stay distinct from one another and from UCrop.REQUEST_CROP, which
     * the same method also handles.
     */
    public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 0;
    public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 1;
    public static final int CAMERA_ACTION_PICK_VIDEO_CODE = 2;
    public static final int GALLERY_ACTION_PICK_VIDEO_CODE = 3;
    AlertDialog.Builder vaccDialog;
    /**
     * Reused for every permission request. openPhotoPicker, openVideo and
     * againShowPermissionDialog each clear and refill it, so it only holds the set from the latest
     * request.
     */
    public ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Index 0 holds a placeholder item with an empty file, added in settingRecycle, and nothing
     * here removes items. Uploaded photos follow from index 1, which animalPosted relies on when
     * it passes the first photo to AddBull.
     */
    private ArrayList<ImagePickerModeil> dataAnimalList = new ArrayList<>();
    /**
     * Server links of the uploaded photos, in upload order. Submit is refused while this list is
     * empty, and the list itself becomes the animal's image list.
     */
    private ArrayList<String> imageLink = new ArrayList<>();
    private TextView title_name, right_text, tv_change_address, tv_sell_price, tv_sex_of_calf, tv_address, tv_vaccination_title;
    private Button btn_back, btn_submit, btn_offline;
    private EditText et_tag_no, et_age, et_nick_name, et_lactaion, et_average_milk, et_age_month,
            et_date_calving, et_age_of_calf, et_pregnancy_month, et_pregnancy_day,
            et_last_calving, et_description, et_black_quarter_date, et_fmd_date, et_dewarming_date, et_brucellousis_date, et_hs_date, et_price;
    private TextInputLayout tt_lactaion, tt_average_milk, tt_black_quarter_date, tt_date_calving, tt_age_of_calf, tt_brucellousis_date, tt_last_calving,
            tt_dewarming_date, tt_fmd_date, tt_hs_date, tt_price;
    private LinearLayout ll_vaccination, ll_calving_period, ll_castration, ll_pragnent, ll_type_breeding,
            ll_sex_of_calf, ll_status_of_animal, ll_status_calf, ll_preg_month, ll_video, ll_gender, ll_contact_detail;
    private LinearLayout lnParent;
    private RadioGroup rg_gender, rg_pragnent, rg_castration, rg_inter_calving, rg_sex_of_calf,
            rg_status_of_animal, rg_hs, rg_brucellousis, rg_fmd,
            rg_black_quarter, rg_calf_any, rg_dewarming,
            rg_breading, rg_calf;
    private RadioButton rb_less_than_1, rb_one_1_5, rb_one_to_2, rb_more_than_2, rb_sex_of_calf_male, rb_sex_of_calf_female, rb_sex_of_calf_na,
            rb_status_milk, rb_status_dry, rb_status_na, rb_pragnent_yes, rb_pragnent_no, rb_ai, rb_ns, rb_hs_yes, rb_hs_no, rb_castration_yes,
            rb_castration_no, rb_brucellousis_yes, rb_brucellousis_no, rb_fmd_yes, rb_fmd_no, rb_black_yes, rb_calf_any_yes, rb_male, rb_female,
            rb_dewarming_yes, rb_dewarming_no;
    private String title = "", category_id = "", purpose = "";
    private File file, file_2;
    /**
     * Records whether the last permission request came from the video picker. permissionGranted
     * and againShowPermissionDialog use it to reopen the same picker, and only a video request
     * asks for RECORD_AUDIO.
     */
    private boolean pick_video = false;
    private ImageView img_slider, img_header_back, img_profile, img_profile_2;
    /**
     * Starts as Female to match the animal.setGender call in onCreate. The gender listener
     * switches it, and validateAndSubmit compares it case-insensitively with "female" to choose
     * the final check.
     */
    private String st_gender = "Female";
    /**
     * Hold the answers of the form. The radio listeners set the choice fields as they change, and
     * validateAndSubmit reads every text field into the rest just before checking them. The *_id
     * fields tag VaccModel entries, so that a later "No" answer or a date can find the matching
     * entry again.
     */
    private String st_inter_calving, st_pregnancy_day, st_last_calving = "", st_inter_calving_val, st_pregnancy_month,
            st_sex_of_calf = "", st_status_of_animal = "", st_tag_no, st_nick_name, st_age, st_age_month, st_lactaion, st_age_of_calf,
            st_average_milk, st_date_calving, st_breading, st_brucellousis, st_castration, st_black_quarter_date = "", st_description,
            st_brucellousis_date, calf_status = "", st_hs, st_hs_date, st_hs_id, st_black_quarter, st_fmd_date, st_fmd, st_fmd_id,
            st_dewarming, st_dewarming_date, st_dewarming_id, st_black_id, st_brucell_id;
    private RecyclerView recycler_animal;
    private AnimalGalleryAdapter animalGalleryAdapter;
    /**
     * Attached to this view in onCreate and detached in onDestroy.
     */
    private AnimalPresenter<AddAnimalView> animalPresenter;
    /**
     * One VaccModel for each vaccination answered "Yes". Each entry carries the id of its kind and
     * status "1", and validateAndSubmit later adds a date and a type. The whole list goes to the
     * server as a JSON string.
     */
    private ArrayList<VaccModel> vaccination = new ArrayList<>();
    /**
     * Request body built up across the whole screen. Listeners and onResume write into it
     * directly, so it must exist before initView runs.
     */
    private PostAnimal animal;
    /**
     * total arrives as a string extra. breed_id keeps "33" when the intent carries no breed_id
     * extra, and breed_name stays empty without its extra.
     */
    private String total = "0", breed_name = "", breed_id = "33", st_price = "", category_name;
    /**
     * Parsed from the total and actual string extras. A value that is not a number prints a stack
     * trace and leaves the field at 0 or 1, and the screen still opens.
     */
    private int total_int = 0, actual = 1;
    ArrayList<String> vaccination_list_one = new ArrayList<>();
    /**
     * Whether the vaccination panel is open. The arrow click flips it and turns the arrow to 270
     * degrees when opening and to 90 when closing.
     */
    private Boolean vacc_visible = false;
    private ImageView img_add_video, img_video_thumb, img_play, img_bottom_arrow;
    /**
     * Read once from the for_sell extra. onResume uses it to show the price and seller contact and
     * to set the animal purpose, and validation then demands a price and an address.
     */
    private boolean for_sell = false;
    /**
     * Default address of the logged-in user, refreshed in every onResume. It stays null while the
     * user has no default address.
     */
    private AddressLisitingObject addressLisitingObject = null;
    /**
     * Local URI of the chosen or recorded video, set before the upload starts. ImageUploaded
     * builds the thumbnail from it and gotoVideoView plays it.
     */
    private Uri videoUri = null;
    /**
     * Holds at most one link, because ImageUploaded clears it before adding; a new video replaces
     * the earlier one.
     */
    private ArrayList<String> videoLink = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes to the file named in currentPhotoPath, and this activity may be
        // destroyed in the meantime. Restoring the saved path lets onActivityResult find that file
        // after the activity is recreated.
        if (savedInstanceState != null) currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
        setContentView(R.layout.add_cow);

        if (getIntent().hasExtra("for_sell")) {
            for_sell = getIntent().getBooleanExtra("for_sell", false);
        }
        if (getIntent().hasExtra("category_id")) {
            category_id = getIntent().getStringExtra("category_id");
        }
        if (getIntent().hasExtra("purpose")) {
            purpose = getIntent().getStringExtra("purpose");
        }
        // Sets the id strings stored in VaccModel entries. The vaccination listeners and
        // validateAndSubmit look entries up by these same strings, so all of them must use the
        // same values.
        if (category_id.equalsIgnoreCase("1")) {
            st_fmd_id = "7";
            st_hs_id = "8";
            st_black_id = "14";
            st_brucell_id = "15";
            st_dewarming_id = "20";
        } else {
            st_fmd_id = "7";
            st_hs_id = "8";
            st_black_id = "14";
            st_brucell_id = "15";
            st_dewarming_id = "20";
        }
        // The PostAnimal and the presenter are built before initView, because initView calls
        // setInterCalvingPeriod, which writes into animal.
        animal = new PostAnimal();
        animalPresenter = new AnimalPresenterImp();
        animalPresenter.attachView(this);
        // Matches the Female default of st_gender, so the request carries a gender even if the
        // user never touches the gender group.
        animal.setGender(st_gender);

        if (getIntent().hasExtra("breed_name"))
            breed_name = (getIntent().getStringExtra("breed_name"));
        if (getIntent().hasExtra("breed_id"))
            breed_id = getIntent().getStringExtra("breed_id");
        // Uses the breed_id extra when present, otherwise the default kept in the field.
        animal.setBreed_id(breed_id);
        // The user id comes from the saved login record that SharedPrefKt returns.
        InitialSignupObject initialSignupObject = SharedPrefKt.getInitialLogin();
        animal.setUsers_id(initialSignupObject.getUsers_id());
        animal.setCategory_id(category_id);
        // Must be read before initView, which puts the category name in the screen title.
        if (getIntent().hasExtra("category_name"))
            category_name = (getIntent().getStringExtra("category_name"));

        if (getIntent().hasExtra("total")) {
            total = (getIntent().getStringExtra("total"));

            try {
                total_int = Integer.parseInt(total);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        if (getIntent().hasExtra("actual")) {

            try {
                actual = Integer.parseInt((getIntent().getStringExtra("actual")));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        // The purpose is applied only after initView has bound the views it toggles.
        initView();
        // A bull purpose forces Male and hides the gender choice; isFemale(false) then also hides
        // castration and stores "0" for it. An AI request forces Female the same way. Any other
        // purpose keeps the choice open with Female selected.
        if (purpose.equalsIgnoreCase(HelperKt.getADD_BULL())) {
            // Checking rb_male also fires the gender listener, which stores Male and hides the
            // female sections. isFemale(false) is then applied once more directly.
            rg_gender.clearCheck();
            rb_male.setChecked(true);
            isFemale(false);
            ll_gender.setVisibility(View.GONE);
        } else if (purpose.equalsIgnoreCase(HelperKt.getAI_REQUEST())) {
            rg_gender.clearCheck();
            rb_male.setChecked(false);
            rb_female.setChecked(true);
            isFemale(true);
            ll_gender.setVisibility(View.GONE);
        } else {
            isFemale(true);
        }
        // The sex-of-calf question starts hidden with no answer stored. Only a "Yes" in the
        // any-calf group shows it.
        showSexOfCalf(false);
    }

    @Override
    public void showSnackBarMsg(String msg) {
        HelperKt.showSnack(lnParent, msg, false);
    }

    /**
     * Only position 0 opens the picker. dataAnimalList counts the placeholder, so a size below 6
     * allows at most five photos: with five uploaded the size is 6 and the limit message shows
     * instead.
     */
    @Override
    public void addImage(int pos) {
        if (pos == 0) {
            if (dataAnimalList.size() < 6) {
                openPhotoPicker();
            } else {
                showSnackBarMsg(getResources().getString(R.string.max_photo));
            }
        }
    }

    /**
     * Runs on every return to the screen, so an address picked in ChangeAddress shows at once; it
     * also re-applies the sell or register mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InitialSignupObject initialSignupObject = SharedPrefKt.getInitialLogin();
        // Takes the first default address. A null or empty list leaves the previous value in
        // place.
        if (initialSignupObject.getDefault_address() != null && initialSignupObject.getDefault_address().size() > 0) {
            addressLisitingObject = initialSignupObject.getDefault_address().get(0);
        }
        if (for_sell) {
            if (addressLisitingObject != null) {
                settingAddress();
            } else {
                // With no address the link reads Add instead of Change, and that text is later
                // passed to ChangeAddress as its title.
                tv_change_address.setText(getResources().getString(R.string.add));
            }
            tt_price.setVisibility(View.VISIBLE);
            ll_contact_detail.setVisibility(View.VISIBLE);
            tv_sell_price.setVisibility(View.VISIBLE);
            // Purpose "1" marks a listing for sale and "0" a registration; the matching title
            // string is kept in title.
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
     * Fills the address card and copies the seller name, contact, place and coordinates into
     * animal. It dereferences addressLisitingObject throughout, so it is only called once that
     * object is non-null.
     */
    private void settingAddress() {
        tv_address.setText(addressLisitingObject.getAddress1());
        if (!HelperKt.isStringEmpty(addressLisitingObject.getAddress2()))
            tv_address.append("," + addressLisitingObject.getAddress2());

        // This multi-line form stays on the card only when address1 is empty; otherwise the
        // one-line form built below replaces it.
        tv_address.append("\n" + addressLisitingObject.getCity() + ", " + addressLisitingObject.getDistrict() + ", " + addressLisitingObject.getState_name() + "-" + addressLisitingObject.getPostal_code());
        tv_address.append(", "
                + addressLisitingObject.getCountry_name());
        tv_address.append("\n" + addressLisitingObject.getFullname());
        tv_change_address.setText(getResources().getString(R.string.change));

        animal.setSeller_name(addressLisitingObject.getFullname());
        animal.setCountry(addressLisitingObject.getCountry_name());
        animal.setState(addressLisitingObject.getState_name());
        animal.setLatitude(addressLisitingObject.getLatitude());
        animal.setLongitude(addressLisitingObject.getLongitude());
        animal.setSale_district(addressLisitingObject.getDistrict());
        // The contact is the mobile code and the number joined with no separator.
        animal.setSeller_contact(addressLisitingObject.getMobile_code() + addressLisitingObject.getMobile());

        // Builds a one-line address from address1, appending city, district, state and postal code
        // only when each is not already contained in it. For example, with address1 "A, B", city
        // "B" and district "C", the city is skipped and the text becomes "A, B, C".
        String address = addressLisitingObject.getAddress1();
        if (!HelperKt.isStringEmpty(address)) {
            if (!HelperKt.isStringEmpty(addressLisitingObject.getCity())) {
                if (!address.contains(addressLisitingObject.getCity())) {
                    address += ", " + addressLisitingObject.getCity();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getDistrict())) {
                if (!address.contains(addressLisitingObject.getDistrict())) {
                    address += ", " + addressLisitingObject.getDistrict();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getState_name())) {
                if (!address.contains(addressLisitingObject.getState_name())) {
                    address += ", " + addressLisitingObject.getState_name();
                }
            }
            if (!HelperKt.isStringEmpty(addressLisitingObject.getPostal_code())) {
                if (!address.contains(addressLisitingObject.getPostal_code())) {
                    address += ", " + addressLisitingObject.getPostal_code();
                }
            }
            tv_address.setText(address);
        }
        // Sends whichever form the card ends with, so this runs after the possible one-line
        // rewrite.
        animal.setAddress1(tv_address.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter, pairing the attachView call in onCreate.
        super.onDestroy();
        animalPresenter.detachView();
    }

    /**
     * Binds the views and sets their starting visibility: average milk, calf age, vaccination
     * dates, pregnancy month, breeding type, calf status and the vaccination panel all start
     * hidden. It then wires the listeners, builds the photo strip and sets the title.
     */
    private void initView() {
        lnParent = findViewById(R.id.ln_parent);
        ll_contact_detail = findViewById(R.id.ll_contact_detail);
        img_header_back = findViewById(R.id.img_header_back);
        title_name = findViewById(R.id.title_name);
        right_text = findViewById(R.id.right_text);
        tv_address = findViewById(R.id.tv_address);
        tv_change_address = findViewById(R.id.tv_change_address);
        tv_sell_price = findViewById(R.id.tv_sell_price);
        tv_sex_of_calf = findViewById(R.id.tv_sex_of_calf);
        recycler_animal = findViewById(R.id.recycler_animal);
        right_text.setVisibility(View.GONE);

        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rb_castration_yes = findViewById(R.id.rb_castration_yes);
        rb_black_yes = findViewById(R.id.rb_black_yes);
        rb_castration_no = findViewById(R.id.rb_castration_no);
        rb_less_than_1 = findViewById(R.id.rb_less_than_1);
        rb_one_1_5 = findViewById(R.id.rb_one_1_5);
        rb_fmd_yes = findViewById(R.id.rb_fmd_yes);
        rb_fmd_no = findViewById(R.id.rb_fmd_no);
        rb_one_to_2 = findViewById(R.id.rb_one_to_2);
        rb_more_than_2 = findViewById(R.id.rb_more_than_2);
        rb_sex_of_calf_male = findViewById(R.id.rb_sex_of_calf_male);
        rb_sex_of_calf_female = findViewById(R.id.rb_sex_of_calf_female);
        rb_sex_of_calf_na = findViewById(R.id.rb_sex_of_calf_na);
        rb_status_na = findViewById(R.id.rb_status_na);
        rb_status_milk = findViewById(R.id.rb_status_milk);
        rb_status_dry = findViewById(R.id.rb_status_dry);
        rb_hs_yes = findViewById(R.id.rb_hs_yes);
        rb_hs_no = findViewById(R.id.rb_hs_no);
        rb_brucellousis_yes = findViewById(R.id.rb_brucellousis_yes);
        rb_brucellousis_no = findViewById(R.id.rb_brucellousis_no);
        rb_dewarming_yes = findViewById(R.id.rb_dewarming_yes);
        rb_dewarming_no = findViewById(R.id.rb_dewarming_no);
        rb_pragnent_yes = findViewById(R.id.rb_pragnent_yes);
        rb_pragnent_no = findViewById(R.id.rb_pragnent_no);
        rb_calf_any_yes = findViewById(R.id.rb_calf_any_yes);
        rb_ai = findViewById(R.id.rb_ai);
        rb_ns = findViewById(R.id.rb_ns);
        tt_lactaion = findViewById(R.id.tt_lactaion);
        tt_average_milk = findViewById(R.id.tt_average_milk);
        tt_average_milk.setVisibility(View.GONE);
        tt_date_calving = findViewById(R.id.tt_date_calving);
        tt_age_of_calf = findViewById(R.id.tt_age_of_calf);
        tt_age_of_calf.setVisibility(View.GONE);
        tt_fmd_date = findViewById(R.id.tt_fmd_date);
        tt_fmd_date.setVisibility(View.GONE);
        tt_dewarming_date = findViewById(R.id.tt_dewarming_date);
        tt_dewarming_date.setVisibility(View.GONE);
        tt_black_quarter_date = findViewById(R.id.tt_black_quarter_date);
        tt_price = findViewById(R.id.tt_price);
        tt_black_quarter_date.setVisibility(View.GONE);
        tt_brucellousis_date = findViewById(R.id.tt_brucellousis_date);
        tt_brucellousis_date.setVisibility(View.GONE);
        tt_hs_date = findViewById(R.id.tt_hs_date);
        tt_last_calving = findViewById(R.id.tt_last_calving);
        ll_video = findViewById(R.id.ll_video);
        ll_gender = findViewById(R.id.ll_gender);
        ll_video.setVisibility(View.VISIBLE);
        tt_date_calving.setVisibility(View.GONE);
        tt_hs_date.setVisibility(View.GONE);
        ll_vaccination = findViewById(R.id.ll_vaccination);
        ll_vaccination.setVisibility(View.GONE);
        ll_castration = findViewById(R.id.ll_castration);
        ll_calving_period = findViewById(R.id.ll_calving_period);
        ll_pragnent = findViewById(R.id.ll_pragnent);
        ll_type_breeding = findViewById(R.id.ll_type_breeding);
        ll_type_breeding.setVisibility(View.GONE);
        ll_preg_month = findViewById(R.id.ll_preg_month);
        ll_preg_month.setVisibility(View.GONE);
        ll_sex_of_calf = findViewById(R.id.ll_sex_of_calf);
        ll_status_calf = findViewById(R.id.ll_status_calf);
        ll_status_calf.setVisibility(View.GONE);
        ll_status_of_animal = findViewById(R.id.ll_status_of_animal);

        et_description = findViewById(R.id.et_description);
        et_pregnancy_month = findViewById(R.id.et_pregnancy_month);
        CommonMethods.setEditLimit(et_pregnancy_month, 11);
        et_pregnancy_day = findViewById(R.id.et_pregnancy_day);
        CommonMethods.setEditLimit(et_pregnancy_day, 31);
        et_tag_no = findViewById(R.id.et_tag_no);
        et_age_month = findViewById(R.id.et_age_month);
        CommonMethods.setEditLimit(et_age_month, 11);
        et_nick_name = findViewById(R.id.et_nick_name);
        et_age = findViewById(R.id.et_age);
        CommonMethods.setEditLimit(et_age, 30);
        et_lactaion = findViewById(R.id.et_lactaion);
        CommonMethods.setEditLimit(et_lactaion, 10);
        et_date_calving = findViewById(R.id.et_date_calving);
        et_age_of_calf = findViewById(R.id.et_age_of_calf);
        CommonMethods.setEditLimit(et_age_of_calf, 30);
        et_average_milk = findViewById(R.id.et_average_milk);
        et_last_calving = findViewById(R.id.et_last_calving);
        et_black_quarter_date = findViewById(R.id.et_black_quarter_date);
        et_price = findViewById(R.id.et_price);
        CommonMethods.setEditLimit(et_black_quarter_date, 12);
        CommonMethods.setEditLimit(et_last_calving, 30);
        et_fmd_date = findViewById(R.id.et_fmd_date);
        CommonMethods.setEditLimit(et_fmd_date, 12);
        et_dewarming_date = findViewById(R.id.et_dewarming_date);
        CommonMethods.setEditLimit(et_dewarming_date, 12);
        et_brucellousis_date = findViewById(R.id.et_brucellousis_date);
        CommonMethods.setEditLimit(et_brucellousis_date, 12);
        et_hs_date = findViewById(R.id.et_hs_date);
        CommonMethods.setEditLimit(et_hs_date, 12);

        rg_gender = findViewById(R.id.rg_gender);
        rg_pragnent = findViewById(R.id.rg_pragnent);
        rg_castration = findViewById(R.id.rg_castration);
        rg_inter_calving = findViewById(R.id.rg_inter_calving);
        rg_sex_of_calf = findViewById(R.id.rg_sex_of_calf);
        rg_status_of_animal = findViewById(R.id.rg_status_of_animal);
        rg_hs = findViewById(R.id.rg_hs);
        rg_brucellousis = findViewById(R.id.rg_brucellousis);
        rg_fmd = findViewById(R.id.rg_fmd);
        rg_black_quarter = findViewById(R.id.rg_black_quarter);
        rg_calf_any = findViewById(R.id.rg_calf_any);
        rg_dewarming = findViewById(R.id.rg_dewarming);
        rg_breading = findViewById(R.id.rg_breading);
        rg_calf = findViewById(R.id.rg_calf);
        btn_submit = findViewById(R.id.btn_submit);
        // Hides and clears the calving-period choice before the listeners are set. isFemale(true)
        // in onCreate shows it again with its default.
        setInterCalvingPeriod(false);
        clickListner();
        settingRecycle();
        // The title is the register string followed by the category name in word case, drawn in
        // white.
        title_name.setText(getResources().getString(R.string.register_r) + " " + CommonMethods.capWordCase(category_name));
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        title_name.setVisibility(View.VISIBLE);
        img_add_video = findViewById(R.id.img_add_video);
        img_video_thumb = findViewById(R.id.img_video_thumb);
        img_play = findViewById(R.id.img_play);
        img_bottom_arrow = findViewById(R.id.img_bottom_arrow);

        // The add-video icon goes through the same permission flow as photos, with pick_video set.
        img_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo();
            }
        });
        // The arrow opens and closes the vaccination panel through onClick.
        img_bottom_arrow.setOnClickListener(this);
    }

    /**
     * Registers each radio-group listener and the lactation watcher. The listeners update their
     * fields and animal at once, so those answers reach animal without validateAndSubmit reading
     * them.
     */
    private void clickListner() {
        btn_submit.setOnClickListener(this);
        img_header_back.setOnClickListener(this);
        tv_change_address.setOnClickListener(this);
        // Each calf-status choice hides the calf-age field and clears its text; only the status
        // word stored in calf_status differs.
        rg_calf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = findViewById(checkedId);

                if (checkedId == R.id.rb_dead) {
                    tt_age_of_calf.setVisibility(View.GONE);
                    et_age_of_calf.setText(null);
                    calf_status = "Died";
                } else if (checkedId == R.id.rb_age) {
                    tt_age_of_calf.setVisibility(View.GONE);
                    et_age_of_calf.setText(null);
                    calf_status = "Sold";
                } else if (checkedId == R.id.rb_rearing) {
                    tt_age_of_calf.setVisibility(View.GONE);
                    et_age_of_calf.setText(null);
                    calf_status = "Rearing";
                }
            }
        });

        // Maps the status choice to "in-milk", "dry" or "na" and writes it to animal. In-milk and
        // dry show the average-milk field, dry also clears its text, and na hides it.
        rg_status_of_animal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_status_milk) {
                    st_status_of_animal = "in-milk";
                    animal.setAnimal_status(st_status_of_animal);
                    tt_average_milk.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_status_dry) {
                    st_status_of_animal = "dry";
                    animal.setAnimal_status(st_status_of_animal);
                    tt_average_milk.setVisibility(View.VISIBLE);
                    et_average_milk.setText(null);
                } else if (checkedId == R.id.rb_status_na) {
                    st_status_of_animal = "na";
                    animal.setAnimal_status(st_status_of_animal);
                    tt_average_milk.setVisibility(View.GONE);
                    et_average_milk.setText(null);
                }
            }
        });

        // Yes shows the month and breeding sections. No hides the month section, clears day, month
        // and the breeding choice, and resets the breed type in animal, so a later Yes starts
        // blank.
        rg_pragnent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = findViewById(checkedId);

                if (checkedId == R.id.rb_pragnent_yes) {
                    animal.setIsPregnant("Yes");
                    ll_preg_month.setVisibility(View.VISIBLE);
                    ll_type_breeding.setVisibility(View.VISIBLE);
                    et_pregnancy_month.requestFocus();
                } else if (checkedId == R.id.rb_pragnent_no) {

                    ll_preg_month.setVisibility(View.GONE);
                    animal.setIsPregnant("No");
                    st_pregnancy_day = ("");
                    st_pregnancy_month = ("");
                    animal.setPreg_day(st_pregnancy_day);
                    et_pregnancy_day.setText(null);
                    et_pregnancy_month.setText(null);
                    ll_type_breeding.setVisibility(View.GONE);
                    st_breading = ("");
                    animal.setBreed_type(st_breading);
                    rg_breading.clearCheck();
                    et_pregnancy_month.requestFocus();
                }
            }
        });

        // Stores the conception method as "AI" or "NS". A clearCheck from the pregnancy listener
        // fires this with no matching id, so st_breading keeps the empty value that listener set.
        rg_breading.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = findViewById(checkedId);

                if (checkedId == R.id.rb_ai) {
                    st_breading = "AI";
                    animal.setBreed_type(st_breading);
                } else if (checkedId == R.id.rb_ns) {
                    st_breading = "NS";
                    animal.setBreed_type(st_breading);
                }
            }
        });

        // Yes adds a VaccModel with the dewarming id and status "1", shows the date field and
        // focuses it. No removes entries with that id, hides the date field and empties both its
        // text and st_dewarming_date.
        rg_dewarming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_dewarming_yes) {
                    VaccModel vaccModel = new VaccModel();
                    vaccModel.setVaccination_id(st_dewarming_id);
                    vaccModel.setVaccination_status("1");
                    vaccination.add(vaccModel);
                    st_dewarming = (radioButton.getText().toString());
                    tt_dewarming_date.setVisibility(View.VISIBLE);
                    et_dewarming_date.requestFocus();
                } else if (checkedId == R.id.rb_dewarming_no) {
                    for (int i = 0; i < vaccination.size(); i++) {
                        if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarming_id)) {
                            vaccination.remove(i);
                        }
                    }
                    st_dewarming = (radioButton.getText().toString());
                    tt_dewarming_date.setVisibility(View.GONE);
                    et_dewarming_date.setText(null);
                    st_dewarming_date = ("");
                }
            }
        });

        // Same pattern as the dewarming listener, for the brucellosis id; unlike the other
        // vaccination listeners it does not move focus to the date field on Yes.
        rg_brucellousis.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_brucellousis_yes) {
                    VaccModel vaccModel = new VaccModel();
                    vaccModel.setVaccination_id(st_brucell_id);
                    vaccModel.setVaccination_status("1");
                    vaccination.add(vaccModel);
                    st_brucellousis = (radioButton.getText().toString());
                    tt_brucellousis_date.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_brucellousis_no) {
                    for (int i = 0; i < vaccination.size(); i++) {
                        if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_brucell_id)) {
                            vaccination.remove(i);
                        }
                    }
                    st_brucellousis = (radioButton.getText().toString());
                    tt_brucellousis_date.setVisibility(View.GONE);
                    st_brucellousis_date = ("");
                    et_brucellousis_date.setText(null);
                }
            }
        });


        // Same pattern for the HS id. A No sets st_hs_date to null rather than empty;
        // validateAndSubmit refills it from the text field before reading it.
        rg_hs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_hs_yes) {
                    VaccModel vaccModel = new VaccModel();
                    vaccModel.setVaccination_id(st_hs_id);
                    vaccModel.setVaccination_status("1");
                    vaccination.add(vaccModel);
                    st_hs = (radioButton.getText().toString());
                    tt_hs_date.setVisibility(View.VISIBLE);
                    et_hs_date.requestFocus();
                } else if (checkedId == R.id.rb_hs_no) {
                    for (int i = 0; i < vaccination.size(); i++) {
                        if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_hs_id)) {
                            vaccination.remove(i);
                        }
                    }
                    st_hs = (radioButton.getText().toString());
                    tt_hs_date.setVisibility(View.GONE);
                    st_hs_date = (null);
                    et_hs_date.setText(null);
                }
            }
        });


        // Same pattern for the FMD id; a No nulls st_fmd_date and clears its text field.
        rg_fmd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_fmd_yes) {
                    VaccModel vaccModel = new VaccModel();
                    vaccModel.setVaccination_id(st_fmd_id);
                    vaccModel.setVaccination_status("1");
                    vaccination.add(vaccModel);
                    st_fmd = (radioButton.getText().toString());
                    tt_fmd_date.setVisibility(View.VISIBLE);
                    et_fmd_date.requestFocus();
                } else if (checkedId == R.id.rb_fmd_no) {
                    for (int i = 0; i < vaccination.size(); i++) {
                        if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_fmd_id)) {
                            vaccination.remove(i);
                        }
                    }
                    tt_fmd_date.setVisibility(View.GONE);
                    st_fmd_date = (null);
                    st_fmd = (radioButton.getText().toString());
                    et_fmd_date.setText(null);
                }
            }
        });

        // Same pattern for the black-quarter id; a No nulls st_black_quarter_date and clears its
        // text field.
        rg_black_quarter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_black_yes) {
                    VaccModel vaccModel = new VaccModel();
                    vaccModel.setVaccination_id(st_black_id);
                    vaccModel.setVaccination_status("1");
                    vaccination.add(vaccModel);
                    st_black_quarter = (radioButton.getText().toString());
                    tt_black_quarter_date.setVisibility(View.VISIBLE);
                    et_black_quarter_date.requestFocus();
                } else if (checkedId == R.id.rb_black_no) {
                    for (int i = 0; i < vaccination.size(); i++) {
                        if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_black_id)) {
                            vaccination.remove(i);
                        }
                    }
                    tt_black_quarter_date.setVisibility(View.GONE);
                    st_black_quarter_date = (null);
                    st_black_quarter = (radioButton.getText().toString());
                    et_black_quarter_date.setText(null);
                }
            }
        });

        // Any choice other than Yes, including the -1 that clearCheck reports, hides the
        // sex-of-calf question and clears its answer.
        rg_calf_any.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_calf_any_yes) {
                    showSexOfCalf(true);
                } else {
                    showSexOfCalf(false);
                }
            }
        });

        // Male and female store the button's label as the calf sex and show the calf-status
        // section. Na stores "na", hides calf status and calf age, and clears the status choice.
        rg_sex_of_calf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_sex_of_calf_male) {
                    st_sex_of_calf = radioButton.getText().toString();
                    animal.setCalf_sex(st_sex_of_calf);
                    ll_status_calf.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_sex_of_calf_female) {
                    st_sex_of_calf = radioButton.getText().toString();
                    animal.setCalf_sex(st_sex_of_calf);
                    ll_status_calf.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_sex_of_calf_na) {
                    st_sex_of_calf = "na";
                    animal.setCalf_sex(st_sex_of_calf);
                    tt_age_of_calf.setVisibility(View.GONE);
                    et_age_of_calf.setText(null);
                    ll_status_calf.setVisibility(View.GONE);
                    rg_calf.clearCheck();
                    calf_status = "";
                }
            }
        });


        // Male resets the female-only answers through isFemale(false) and stores pregnancy "no"
        // and status "dry". Female restores the female sections and stores pregnancy "no".
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_male) {
                    st_gender = "Male";
                    animal.setGender(st_gender);
                    isFemale(false);
                    animal.setIsPregnant("no");
                    animal.setAnimal_status("dry");
                    st_pregnancy_day = ("");
                    st_pregnancy_month = ("");
                    animal.setPreg_day(st_pregnancy_day);
                    et_pregnancy_day.setText(null);
                    et_pregnancy_month.setText(null);
                } else if (checkedId == R.id.rb_female) {
                    st_gender = "Female";
                    animal.setGender(st_gender);
                    isFemale(true);
                    animal.setIsPregnant("no");
                }
            }
        });


        // Stores castration as "1" or "0". validateAndSubmit refuses a male animal while
        // st_castration is empty.
        rg_castration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_castration_yes) {
                    st_castration = ("1");
                    animal.setCastration(st_castration);
                } else if (checkedId == R.id.rb_castration_no) {
                    st_castration = ("0");
                    animal.setCastration(st_castration);
                }
            }
        });


        // Maps the four period buttons, in button order, to the codes "0" to "3" and writes the
        // code to animal. The button label is kept in st_inter_calving.
        rg_inter_calving.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                if (checkedId == R.id.rb_less_than_1) {
                    st_inter_calving_val = "0";
                    st_inter_calving = radioButton.getText().toString();

                    animal.setSt_inter_calving(st_inter_calving_val);
                } else if (checkedId == R.id.rb_one_1_5) {

                    st_inter_calving_val = "1";
                    st_inter_calving = radioButton.getText().toString();

                    animal.setSt_inter_calving(st_inter_calving_val);
                } else if (checkedId == R.id.rb_one_to_2) {

                    st_inter_calving_val = "2";
                    st_inter_calving = radioButton.getText().toString();

                    animal.setSt_inter_calving(st_inter_calving_val);
                } else if (checkedId == R.id.rb_more_than_2) {

                    st_inter_calving_val = "3";
                    st_inter_calving = radioButton.getText().toString();

                    animal.setSt_inter_calving(st_inter_calving_val);
                }
            }
        });
        // Decides from the lactation count whether the calving answers apply, and shows or resets
        // them.
        et_lactaion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString() != null) {
                    // Blank text returns before any change, so clearing the field leaves the
                    // sections as they were.
                    if (editable.toString().trim().length() == 0) return;
                    try {
                        int value = Integer.parseInt(editable.toString().trim());
                        // A count of 0 or 1 hides and clears the calving period, calf and
                        // animal-status answers; for example, typing 1 empties calf status and
                        // calf sex and hides average milk. The watcher runs on every keystroke, so
                        // typing 12 passes through 1 and clears those answers before 12 shows the
                        // sections again.
                        if (value == 0 || value == 1) {
                            st_status_of_animal = "";
                            animal.setAnimal_status("");
                            setInterCalvingPeriod(false);
                            rg_calf.clearCheck();
                            calf_status = "";
                            rg_calf_any.clearCheck();
                            rg_sex_of_calf.clearCheck();
                            st_sex_of_calf = "";
                            animal.setCalf_sex(st_sex_of_calf);
                            tt_age_of_calf.setVisibility(View.GONE);
                            et_age_of_calf.setText(null);
                            ll_status_of_animal.setVisibility(View.GONE);
                            et_last_calving.setText(null);
                            tt_last_calving.setVisibility(View.GONE);
                            rg_status_of_animal.clearCheck();
                            tt_average_milk.setVisibility(View.GONE);
                            ll_sex_of_calf.setVisibility(View.GONE);
                            ll_status_calf.setVisibility(View.GONE);
                        } else {
                            // A count of 2 or more shows the calving sections again, and
                            // setInterCalvingPeriod(true) re-selects the first period as the
                            // default.
                            setInterCalvingPeriod(true);
                            ll_sex_of_calf.setVisibility(View.VISIBLE);
                            ll_status_of_animal.setVisibility(View.VISIBLE);
                            tt_last_calving.setVisibility(View.VISIBLE);
                            if (!st_sex_of_calf.equalsIgnoreCase("na") || !st_sex_of_calf.equalsIgnoreCase("")) {
                                tt_age_of_calf.setVisibility(View.GONE);
                            }
                            // Average milk shows again only for a status that is set and is
                            // neither na nor dry; the null status left by isFemale(false) skips
                            // it.
                            if (st_status_of_animal != null && !st_status_of_animal.equalsIgnoreCase("na") && !st_status_of_animal.equalsIgnoreCase("dry")) {
                                tt_average_milk.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A value that is not a number, or too long for an int, only prints the
                        // trace and changes nothing.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts the photo list with one placeholder item built from an empty path. addImage reacts to
     * position 0, and real photos are appended after the placeholder. The list is replaced here,
     * so anything added to it before initView is dropped.
     */
    private void settingRecycle() {

        dataAnimalList = new ArrayList<>();
        // Horizontal strip, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ImagePickerModeil imagePickerModeil = new ImagePickerModeil(new File(""), "");
        dataAnimalList.add(imagePickerModeil);
        animalGalleryAdapter = new AnimalGalleryAdapter(this, this);
        animalGalleryAdapter.addingList(dataAnimalList);
        recycler_animal.setAdapter(animalGalleryAdapter);
        recycler_animal.setHasFixedSize(true);
        recycler_animal.setLayoutManager(linearLayoutManager);
        recycler_animal.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * For true, shows the female-only sections. For false, hides them and resets every related
     * answer in both the views and animal: lactation, calf, status, pregnancy, breeding and the
     * calving period.
     */
    public void isFemale(boolean isFemale) {
        if (isFemale) {
            ll_castration.setVisibility(View.GONE);
            ll_sex_of_calf.setVisibility(View.VISIBLE);
            ll_status_of_animal.setVisibility(View.VISIBLE);
            tt_last_calving.setVisibility(View.VISIBLE);
            tt_lactaion.setVisibility(View.VISIBLE);
            tt_date_calving.setVisibility(View.GONE);
            setInterCalvingPeriod(true);
            tt_age_of_calf.setVisibility(View.GONE);
            ll_pragnent.setVisibility(View.VISIBLE);
            ll_preg_month.setVisibility(View.GONE);
            rb_castration_no = findViewById(R.id.rb_castration_no);
            // The breeding type stays visible only when animal already records a pregnancy of
            // "yes", compared without case.
            if (animal.getIsPregnant().equalsIgnoreCase("yes")) {
                ll_type_breeding.setVisibility(View.VISIBLE);
            } else {
                ll_type_breeding.setVisibility(View.GONE);
            }
        } else {
            // For a bull, the castration question is hidden and answered "0", so the submit check
            // for males passes; any other male must choose an answer.
            if (purpose.equalsIgnoreCase(HelperKt.getADD_BULL())) {
                ll_castration.setVisibility(View.GONE);
                st_castration = "0";
                animal.setCastration(st_castration);
            } else {
                ll_castration.setVisibility(View.VISIBLE);
            }
            ll_sex_of_calf.setVisibility(View.GONE);
            ll_status_calf.setVisibility(View.GONE);
            rg_calf.clearCheck();
            calf_status = "";
            ll_status_of_animal.setVisibility(View.GONE);
            tt_last_calving.setVisibility(View.GONE);
            et_last_calving.setText(null);
            tt_lactaion.setVisibility(View.GONE);
            et_lactaion.setText(null);
            rg_status_of_animal.clearCheck();
            tt_average_milk.setVisibility(View.GONE);
            et_average_milk.setText(null);
            tt_date_calving.setVisibility(View.GONE);
            tt_age_of_calf.setVisibility(View.GONE);
            ll_pragnent.setVisibility(View.GONE);
            ll_preg_month.setVisibility(View.GONE);
            rg_breading.clearCheck();
            rg_pragnent.clearCheck();
            ll_type_breeding.setVisibility(View.GONE);
            st_breading = "";
            animal.setBreed_type(st_breading);
            rb_less_than_1.setChecked(false);
            rb_one_1_5.setChecked(false);
            rb_one_to_2.setChecked(false);
            rb_more_than_2.setChecked(false);
            rb_sex_of_calf_male.setChecked(false);
            rb_sex_of_calf_female.setChecked(false);
            rb_sex_of_calf_na.setChecked(false);
            rb_status_milk.setChecked(false);
            rb_status_dry.setChecked(false);
            rb_status_na.setChecked(false);
            et_age_of_calf.setText(null);
            animal.setIsPregnant("no");
            st_pregnancy_day = ("");
            st_pregnancy_month = ("");
            animal.setPreg_day(st_pregnancy_day);
            et_pregnancy_day.setText(null);
            et_pregnancy_month.setText(null);
            // The status and calf-sex fields are set to null here. The calf sex is set back to ""
            // a few lines below, but st_status_of_animal stays null, which the lactation watcher
            // checks for.
            st_status_of_animal = null;
            st_inter_calving = null;
            st_inter_calving_val = "";
            st_sex_of_calf = null;
            st_age_of_calf = null;
            setInterCalvingPeriod(false);
            ll_sex_of_calf.setVisibility(View.GONE);
            ll_status_calf.setVisibility(View.GONE);
            rg_calf_any.clearCheck();
            rg_sex_of_calf.clearCheck();
            st_sex_of_calf = "";
            animal.setCalf_sex(st_sex_of_calf);
        }
    }

    @Override
    public void permissionGranted() {
        if (pick_video) openVideo();
        else openPhotoPicker();
    }

    @Override
    public void againShowPermissionDialog() {
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (pick_video) permissionList.add(Manifest.permission.RECORD_AUDIO);
        HelperKt.checkAndRequestPermissions(this, permissionList);
    }

    @Override
    public void permissionDeclined() {
    }

    // Offers the app settings screen for the first mandatory permission that is still not granted
    @Override
    public void openSetting(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equalsIgnoreCase(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                break;
            }
        }
    }

    /**
     * True shows the period choice and preselects rb_less_than_1, storing code "0" in both the
     * field and animal. False hides the choice, clears the check and stores an empty code.
     */
    public void setInterCalvingPeriod(boolean is_visiable) {
        if (is_visiable) {
            st_inter_calving_val = "0";
            st_inter_calving = getResources().getString(R.string.less_than_1);
            animal.setSt_inter_calving(st_inter_calving_val);
            rb_less_than_1.setChecked(true);
            ll_calving_period.setVisibility(View.VISIBLE);
        } else {
            ll_calving_period.setVisibility(View.GONE);
            rg_inter_calving.clearCheck();
            st_inter_calving = "";
            st_inter_calving_val = "";
            animal.setSt_inter_calving(st_inter_calving_val);
        }
    }

    /**
     * The dialog cannot be cancelled. Yes opens this app's system settings page, and No finishes
     * the activity, so the form is not used without the mandatory permissions.
     */
    private void explain(String msg) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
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

    /**
     * Sets pick_video to false, then asks for storage and camera permissions. When
     * checkAndRequestPermissions returns true, the gallery-or-camera choice shows at once;
     * otherwise permissionGranted calls this method again after a grant.
     */
    public void openPhotoPicker() {
        pick_video = false;
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        if (HelperKt.checkAndRequestPermissions(this, permissionList)) {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.choose_option);
            builder.setPositiveButton(getResources().getString(R.string.gallery), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openGallery();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    openCamera();
                }
            });
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    /**
     * Same flow as openPhotoPicker but for video. It sets pick_video and adds RECORD_AUDIO, since
     * camera recording captures sound.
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
                public void onClick(DialogInterface dialog, int which) {
                    openVideoGallery();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.camera), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    openCameraVideo();
                }
            });
            builder.setCancelable(true);
            builder.create().show();

        }
    }

    /**
     * Lets the user pick a single picture; from API 19 the choice is limited to JPEG and PNG. The
     * result returns with PICK_IMAGE_GALLERY_REQUEST_CODE and is cropped before upload.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE);
    }

    /**
     * Opens the system picker for any video type. The result returns with
     * GALLERY_ACTION_PICK_VIDEO_CODE and is uploaded without cropping.
     */
    private void openVideoGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_PICK_VIDEO_CODE);
    }


    /**
     * Creates the target file first and gives its URI to the camera, so the photo is written there
     * and onActivityResult reads it back through currentPhotoPath. If the file cannot be created,
     * no camera opens.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureFile = getImageFile();
        if (pictureFile == null) return;
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24)
            imageUri = FileProvider.getUriForFile(AddAnimalCow.this, "com.it.livestoc".concat(".provider"), pictureFile);
        else
            imageUri = Uri.fromFile(pictureFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, CAMERA_ACTION_PICK_REQUEST_CODE);

    }


    private void openCameraVideo() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File videoFile = getVideoFile();
        if (videoFile == null) return;
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= 24)
            videoUri = FileProvider.getUriForFile(AddAnimalCow.this, "com.it.livestoc".concat(".provider"), videoFile);
        else
            videoUri = Uri.fromFile(videoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // Limits recording to 30 seconds; a quality value of 0 asks the camera for low quality.
        takePictureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(takePictureIntent, CAMERA_ACTION_PICK_VIDEO_CODE);
    }

    /**
     * Path of the last file made by getImageFile or getVideoFile. The file: prefix makes Uri.parse
     * return a file URI. onSaveInstanceState carries the path across activity recreation.
     */
    String currentPhotoPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * Creates an empty, uniquely named .jpg in DCIM/Camera, making the folder if needed, and
     * records it in currentPhotoPath. The name is JPEG_ plus the current milliseconds plus a
     * random part added by createTempFile. It returns null after a snackbar if the file cannot be
     * made.
     */
    private File getImageFile() {

        File imageFile = null;
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ex) {
            ex.printStackTrace();
            showSnackBarMsg("Unable to create a file for the photo");
            return null;
        }
        currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Same as getImageFile, but for an .mp4 with the VIDEO prefix. It also overwrites
     * currentPhotoPath, so the photo and video flows share that one slot.
     */
    private File getVideoFile() {
        File videoFile = null;

        String videoFileName = "VIDEO" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        try {
            videoFile = File.createTempFile(videoFileName, ".mp4", storageDir);
        } catch (IOException ex) {
            ex.printStackTrace();
            showSnackBarMsg("Unable to create a file for the video");
            return null;
        }
        currentPhotoPath = "file:" + videoFile.getAbsolutePath();
        return videoFile;
    }

    /**
     * Routes each finished picker: a camera photo is cropped in place, a gallery photo is cropped
     * into a new file, and a cropped photo or any video is uploaded. Results other than RESULT_OK
     * fail every branch and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            // Source and destination are the same file, so the crop overwrites the captured photo.
            Uri uri = Uri.parse(currentPhotoPath);
            openCropActivity(uri, uri);
        } else if (requestCode == CAMERA_ACTION_PICK_VIDEO_CODE && resultCode == RESULT_OK) {
            videoUri = Uri.parse(currentPhotoPath);
            // getPath drops the file: scheme, which leaves the plain path of the recording.
            File file = new File(videoUri.getPath());
            // The last argument marks this as a video upload; ImageUploaded branches on its own
            // is_video flag to show a thumbnail instead of adding a photo.
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            File file = new File(resultUri.getPath());
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, false);
        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // A new file in DCIM/Camera receives the crop, which leaves the picked original
            // untouched; if that file cannot be made, nothing is cropped.
            File cropTarget = getImageFile();
            if (cropTarget != null) openCropActivity(data.getData(), Uri.fromFile(cropTarget));
        } else if (requestCode == GALLERY_ACTION_PICK_VIDEO_CODE && resultCode == RESULT_OK && data != null) {
            Uri selectedVideoUri = data.getData();

            // FilePickUtils resolves the content URI to a file path. videoUri keeps that plain
            // path for the thumbnail and the player.
            File file = new File(FilePickUtils.INSTANCE.getRealPath(this, selectedVideoUri));
            videoUri = Uri.parse(FilePickUtils.INSTANCE.getRealPath(this, selectedVideoUri));
            animalPresenter.uploadImage(file, LiveStocApp.Companion.getRandomUniqueId(), true, true);
        }
    }

    /**
     * Starts uCrop with a square 5:5 ratio and the result capped at the device's width and height.
     * uCrop reports back to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void openCropActivity(Uri sourceUri, Uri destinationUri) {
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(getDeviceWidth(), getDeviceHeight())
                .withAspectRatio(5f, 5f)
                .start(AddAnimalCow.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission results to the HelperKt helper, with this activity as the
        // PermissionHandler whose methods handle the outcome.
        HelperKt.requestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    public void ImageUploaded(String link, File file, String unique_ID, boolean is_video) {
        // For a video, shows a thumbnail of videoUri, makes it clickable for playback and keeps
        // only the new link. For a photo, builds an item with its file, id and link and adds it to
        // the strip, to dataAnimalList and to imageLink.
        if (is_video) {
            Bitmap bitmap;
            // From Android Q, CommonMethods.createThumbnail makes the thumbnail from the URI.
            // Older versions use ThumbnailUtils with a file path at micro size.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bitmap = CommonMethods.createThumbnail(this, videoUri);
            } else {
                bitmap = ThumbnailUtils.createVideoThumbnail(CommonMethods.getPathFromURI(videoUri, this), MediaStore.Images.Thumbnails.MICRO_KIND);
            }
            img_video_thumb.setImageBitmap(bitmap);
            img_play.setImageResource(R.drawable.play_button);
            img_video_thumb.setOnClickListener(this);
            videoLink.clear();
            videoLink.add(link);
            return;
        }
        ImagePickerModeil imagePickerModeil = new ImagePickerModeil(file, "");
        imagePickerModeil.setUniqueId(unique_ID);
        imagePickerModeil.setLink(link);
        animalGalleryAdapter.addSingle(imagePickerModeil);
        dataAnimalList.add(imagePickerModeil);
        imageLink.add(link);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                validateAndSubmit(false);
                break;
            case R.id.img_header_back:
                onBackPressed();
                break;

            case R.id.tv_change_address:
                Intent intent = new Intent(this, ChangeAddress.class);
                // The link text, Add or Change, becomes the title of ChangeAddress. The address
                // chosen there is picked up in onResume.
                intent.putExtra("title", tv_change_address.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                break;
            case R.id.img_video_thumb:
                gotoVideoView(videoUri);
                break;
            case R.id.img_bottom_arrow:
                if (vacc_visible) {
                    ll_vaccination.setVisibility(View.GONE);
                    vacc_visible = false;
                    img_bottom_arrow.setRotation(90);
                } else {
                    vacc_visible = true;
                    img_bottom_arrow.setRotation(270);
                    ll_vaccination.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Reads every text field, writes the non-empty values into animal and dates the vaccination
     * entries. It then checks the answers in order and posts only when all pass; the first failing
     * check shows its message and, for most checks, focuses its field.
     */
    private void validateAndSubmit(boolean is_video) {
        // Empty values are not written, so animal keeps whatever a listener stored earlier.
        if (!HelperKt.isStringEmpty(st_inter_calving_val)) {
            animal.setSt_inter_calving(st_inter_calving_val);
        }
        st_description = et_description.getText().toString();
        if (!HelperKt.isStringEmpty(st_description)) {
            animal.setDescription(st_description);
        }
        st_price = et_price.getText().toString();
        if (!HelperKt.isStringEmpty(st_price)) {
            animal.setPrice(st_price);
        }
        st_tag_no = et_tag_no.getText().toString();
        // The tag and nick name are always written, defaulting to empty strings.
        if (HelperKt.isStringEmpty(st_tag_no)) st_tag_no = "";
        st_nick_name = et_nick_name.getText().toString();
        if (HelperKt.isStringEmpty(st_nick_name)) st_nick_name = "";
        if (!HelperKt.isStringEmpty(calf_status)) {
            animal.setCalf_status(calf_status);
        }

        st_age = et_age.getText().toString();
        st_age_month = et_age_month.getText().toString();
        st_lactaion = et_lactaion.getText().toString();
        st_age_of_calf = et_age_of_calf.getText().toString();
        st_average_milk = et_average_milk.getText().toString();
        st_last_calving = et_last_calving.getText().toString();
        if (!HelperKt.isStringEmpty(st_last_calving)) {
            animal.setLast_calving(st_last_calving);
        }
        if (HelperKt.isStringEmpty(st_average_milk)) st_average_milk = "";
        st_fmd_date = et_fmd_date.getText().toString();
        st_dewarming_date = et_dewarming_date.getText().toString();
        st_hs_date = et_hs_date.getText().toString();
        st_black_quarter_date = et_black_quarter_date.getText().toString();
        st_brucellousis_date = et_brucellousis_date.getText().toString();
        st_pregnancy_day = et_pregnancy_day.getText().toString();
        if (!HelperKt.isStringEmpty(st_pregnancy_day)) {
            animal.setPreg_day(st_pregnancy_day);
        }
        st_pregnancy_month = et_pregnancy_month.getText().toString();
        if (!HelperKt.isStringEmpty(st_pregnancy_month)) {
            animal.setPreg_month(st_pregnancy_month);
        }
        // A date is copied onto every entry with the matching id. The type is "1" for dewarming
        // and "2" for the other vaccinations.
        if (!HelperKt.isStringEmpty(st_fmd_date)) {
            animal.setSt_fmd_date(st_fmd_date);
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_fmd_id)) {
                    VaccModel model = vaccination.get(i);
                    model.setVaccination_date(st_fmd_date);
                    model.setType("2");
                    vaccination.set(i, model);
                }
            }
        }
        if (!HelperKt.isStringEmpty(st_dewarming_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_dewarming_id)) {
                    VaccModel model = vaccination.get(i);
                    model.setVaccination_date(st_dewarming_date);
                    model.setType("1");
                    vaccination.set(i, model);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_hs_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_hs_id)) {
                    VaccModel model = vaccination.get(i);
                    model.setVaccination_date(st_hs_date);
                    model.setType("2");
                    vaccination.set(i, model);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_black_quarter_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_black_id)) {
                    VaccModel model = vaccination.get(i);
                    model.setType("2");
                    model.setVaccination_date(st_black_quarter_date);
                    vaccination.set(i, model);
                }
            }
        }

        if (!HelperKt.isStringEmpty(st_brucellousis_date)) {
            for (int i = 0; i < vaccination.size(); i++) {
                if (vaccination.get(i).getVaccination_id().equalsIgnoreCase(st_brucell_id)) {
                    VaccModel model = vaccination.get(i);
                    model.setType("2");
                    model.setVaccination_date(st_brucellousis_date);
                    vaccination.set(i, model);
                }
            }
        }


        animal.setTag_no(st_tag_no);
        animal.setTitle(st_nick_name);
        if (!HelperKt.isStringEmpty(st_age)) {
            animal.setAge(st_age);
        }
        if (!HelperKt.isStringEmpty(st_age_month)) {
            animal.setAge_month(st_age_month);
        }
        animal.setLactation(st_lactaion);
        if (!HelperKt.isStringEmpty(st_age_of_calf)) {
            animal.setCalf_age(st_age_of_calf);
        }
        animal.setYield(st_average_milk);

        File file = this.file;
        File file2 = this.file_2;
        Gson gson = new Gson();
        // The vaccination list is serialised before the checks run, so the JSON already holds the
        // dates just applied.
        animal.setVaccinations(gson.toJson(vaccination));
        // One of nick name or tag number is enough, and so is one of age in years or months. For
        // example, tag "T1" with no nick name, and age months "6" with no years, passes both
        // checks.
        if (HelperKt.isStringEmpty(st_nick_name) && HelperKt.isStringEmpty(st_tag_no)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_nick_name));
            et_nick_name.requestFocus();
        } else if (HelperKt.isStringEmpty(st_age) && HelperKt.isStringEmpty(st_age_month)) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_age));
            et_age.requestFocus();
        } else if (HelperKt.isStringEmpty(st_lactaion) && rb_female.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_lactation));
            et_lactaion.requestFocus();
        } else if (HelperKt.isStringEmpty(st_pregnancy_day) && HelperKt.isStringEmpty(st_pregnancy_month) && rb_female.isChecked() && rb_pragnent_yes.isChecked()) {
            // Only pregnant females need a pregnancy period, and either the month or the day is
            // enough.
            showSnackBarMsg(getResources().getString(R.string.please_enter_pregnancy_month));
            et_pregnancy_month.requestFocus();
        } else if (HelperKt.isStringEmpty(st_breading) && rb_female.isChecked() && rb_pragnent_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.please_select_method_of_conception));
        } else if (HelperKt.isStringEmpty(st_fmd_date) && rb_fmd_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.fmd_vaccination_done_before));
            et_fmd_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_hs_date) && rb_hs_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.hs_date_done_before));
            et_hs_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_black_quarter_date) && rb_black_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.black_quarter_done_before));
            et_black_quarter_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_dewarming_date) && rb_dewarming_yes.isChecked()) {
            showSnackBarMsg(getResources().getString(R.string.dewarming_date_done_before));
            et_dewarming_date.requestFocus();
        } else if (HelperKt.isStringEmpty(st_price) && for_sell) {
            showSnackBarMsg(getResources().getString(R.string.please_enter_animal_price));
            et_price.requestFocus();
        } else if (tv_address.getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_address)) && for_sell) {
            // Compares the address card text with the no_address string; the check applies only
            // when selling.
            showSnackBarMsg(getResources().getString(R.string.no_address));
        } else if (imageLink.size() <= 0) {
            // At least one uploaded photo link is needed; a photo still uploading has no link yet
            // and does not count.
            showSnackBarMsg(getResources().getString(R.string.please_add_animal_photo));
        } else {
            animal.setAnimals_images(imageLink);
            // The video goes as a JSON array string holding the single kept link, while the images
            // go as the list itself.
            if (videoLink.size() > 0) {
                Gson g = new Gson();
                animal.setAnimals_videos(g.toJson(videoLink));
            }
            // Females need a lactation count, and males need a castration answer; for a bull,
            // isFemale(false) already stored "0".
            if (st_gender.equalsIgnoreCase("female")) {
                if (HelperKt.isStringEmpty(st_lactaion)) {
                    showSnackBarMsg(getResources().getString(R.string.please_enter_lactation));
                } else {
                    addAnimal(is_video);
                }
            } else {
                if (HelperKt.isStringEmpty(st_castration)) {
                    showSnackBarMsg(getResources().getString(R.string.please_select_castration));
                } else {
                    addAnimal(is_video);
                }
            }
        }
    }

    /**
     * Logs the full request as JSON under the tag "animal", then hands animal to the presenter.
     */
    private void addAnimal(boolean is_video) {
        Log.e("animal", new Gson().toJson(animal));
        animalPresenter.AddAnimal(animal, true);
    }

    /**
     * An empty message is replaced by the sell or register success text. OK posts an AnimalCount
     * with actual "kill" and total "0" on the default EventBus for any subscriber, then goes back.
     */
    @Override
    public void animalPosted(String message) {
        if (HelperKt.isStringEmpty(message)) {
            if (for_sell) {
                message = (getResources().getString(R.string.successfully_added_animal));
            } else {
                message = (getResources().getString(R.string.successfully_added_animal_for_register));
            }
        }
        DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), message, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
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
     * Does nothing until a video has been chosen; otherwise opens PlayVideo with the resolved
     * local path and marks the video as local.
     */
    public void gotoVideoView(Uri videoUri) {
        if (videoUri != null) {
            Intent intent = new Intent(this, PlayVideo.class);
            intent.putExtra("path", CommonMethods.getPathFromURI(videoUri, AddAnimalCow.this));
            intent.putExtra("isLocalVideo", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    @Override
    public void animalPosted(AddAnimalResData data) {
        String message;
        if (for_sell) {
            message = (getResources().getString(R.string.successfully_added_animal));
        } else {
            message = (getResources().getString(R.string.successfully_added_animal_for_register));
        }
        if (purpose.equalsIgnoreCase(HelperKt.getADD_BULL())) {

            Log.e("photo", new Gson().toJson(dataAnimalList));

            // The new id is sent as a JSON array with one item.
            ArrayList<String> list = new ArrayList<>();
            list.add(data.getAnimal_id());
            Intent intent = new Intent(AddAnimalCow.this, AddBull.class);

            intent.putExtra("animal_id", new Gson().toJson(list));
            // Index 1 is the first uploaded photo, since index 0 is the placeholder. Submission
            // required a photo link, and ImageUploaded adds to dataAnimalList along with each
            // link, so this index exists.
            intent.putExtra("animal_image", dataAnimalList.get(1).getFile().getAbsolutePath());
            startActivity(intent);

        } else {
            DialogKt.dialogWithSingle(this, getResources().getString(R.string.confirmation), message, getResources().getString(R.string.ok), new DialogInterfaces.AlertCallBackWithButtonsInterface() {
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

    }

    /**
     * Hiding also clears the check and the stored calf sex, so an answer does not survive being
     * hidden here.
     */
    public void showSexOfCalf(boolean is_visiable) {
        if (is_visiable) {
            tv_sex_of_calf.setVisibility(View.VISIBLE);
            rg_sex_of_calf.setVisibility(View.VISIBLE);

        } else {
            tv_sex_of_calf.setVisibility(View.GONE);
            rg_sex_of_calf.setVisibility(View.GONE);
            rg_sex_of_calf.clearCheck();
            st_sex_of_calf = "";
            animal.setCalf_sex(st_sex_of_calf);
        }
    }

}
