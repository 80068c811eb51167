/*
 * Keeps app state on the device in the PaperDB key-value store, using the string constants below
 * as keys in two books: the default book and a separate one named by USER_LOGIN. Each save
 * function overwrites the whole value under its key, and the matching get reads it back. When the
 * key was never written or has been cleared, the get returns a fixed default instead: an empty
 * list, a string, a freshly built model or null. logouot destroys only the USER_LOGIN book, so
 * entries in the default book outlast a logout. The JvmName-annotated properties forward to the
 * getter functions and read storage again on every access. Paper must be initialised before any of
 * these calls.
 */
package com.it.livestoc.utils

import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BannerObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CityModel
import com.it.livestoc.model.ConfirmAIPayment
import com.it.livestoc.model.CountryCodeData
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.model.DogMatingSendParam
import com.it.livestoc.model.DropDownDistrictManager
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FeedListModel
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.model.WalletModel
import com.it.livestoc.model.ZoneModel

import io.paperdb.Paper

import java.util.ArrayList

/**
 * Renaming one of these strings changes where data is looked up: values saved under the old string
 * are no longer found, and reads fall back to their defaults.
 */
private val COUNTRY_CODE_RESPONSE = "ccode_response"
private val DEVICE_TOKEN = "device_token"
private val OTP_CODE = "otp_code"
/**
 * This value and DEVICE_TYPE are never passed to Paper in this file; their getters hand them out
 * as fixed values rather than as storage keys.
 */
private val COUNTRY_CODE_DEFAULT = "+91"
private val ZONE = "zone"
private val DEVICE_TYPE = "ANDROID"
/**
 * This string is used as a book name, not a key. Every Paper.book(USER_LOGIN) call below opens
 * this separate store, and logouot wipes it as a whole.
 */
private val USER_LOGIN = "user_login"
private val LOGIN_DETAIL = "login_detail"
private val EDIT_ADDRESS = "edit_address"
private val BANNER_SCREENS = "banner_screens"
private val ANIMAL_CATEGORY = "animal_category"
private val HOME_SECTION = "home_section"
private val ANIMAL_LISTING_DATA = "animal_listing_data"
private val ARTICLE_OBJECT = "article_object"
private val EVENT_OBJECT = "event_object"
private val BREED_OBJECT = "breed_object"
private val LANGUAGE_LIST = "language_list"
private val SELECTED_LANGUAGE = "selected_language"
private val EXPERT_DOC_DETAIl = "expert_doc_detail"
private val FEED_COMPANY_DETAIL = "feed_company_detail"
private val SEMEN_MODEL = "semen_model"
private val CONFIRM_AIPAYMENT = "confirm_aipayment"
private val CHIP_MODEL = "chip_model"
private val SEMEN_CART_LIST = "semen_cart_list"
private val SECTION_CAT_ID = "section_category_id"
private val SECTION_ID = "section_id"
private val DOCTOR_CONTACT_NO = "doctor_contact_no"
private val SELECTED_CITY = "selected_city"
private val JOB_CATEGORY_LIST = "job_category_list"
private val ADD_BULL_OBJ = "add_bull_obj"
private val WALLET_BALANCE = "wallet_balance"
private val DOC_CAT_TYPE = "doc_cat_type"
private val CALLING_DOC_MODEL = "calling_doc_model"
private val PLAYSTORE_RATING = "playstore_rating"
private val CURRENT_DATE = "current_date"
private val LAB_FORM_RESPONSE = "lab_form_response"
private val AI_REQUEST_MODEL = "ai_request_model"
private val UPGRADE_USER_DATA = "upgrade_userdata"
private val MATING_SENDPARAM = "mating_sendparam"
private val USER_PACKAGE_MODEL = "user_pack_model"
private val DROP_DOWN_DIST = "drop_down_dist"
private val Mark_AsSold_Model = "mark_as_sold_model"
private val VACCINATION_PACKAGE = "vaccination_package"
private val LEAD_COUNT = "lead_count"
private val USERS_ID = "users_id"
private val ANIMAL_ID = "animal_id"
private val ADDRESS_MODEL = "address_model"

/**
 * These accessors return the key or book-name string itself, not the stored value; the data is
 * read through the save/get functions further down.
 */
fun getCOUNTRY_CODE_RESPONSE(): String {
    return COUNTRY_CODE_RESPONSE
}

fun getDEVICE_TOKEN(): String {
    return DEVICE_TOKEN
}

fun getZONE(): String {
    return ZONE
}

fun getDEVICE_TYPE(): String {
    return DEVICE_TYPE
}

fun getUSER_LOGIN(): String {
    return USER_LOGIN
}

fun getLOGIN_DETAIL(): String {
    return LOGIN_DETAIL
}

fun getEDIT_ADDRESS(): String {
    return EDIT_ADDRESS
}

fun getCOUNTRY_CODE_DEFAULT(): String {
    return COUNTRY_CODE_DEFAULT
}

fun getBANNER_SCREENS(): String {
    return BANNER_SCREENS
}

fun getANIMAL_CATEGORY(): String {
    return ANIMAL_CATEGORY
}

fun getHOME_SECTION(): String {
    return HOME_SECTION
}

fun getANIMAL_LISTING_DATA(): String {
    return ANIMAL_LISTING_DATA
}

fun getARTICLE_OBJECT(): String {
    return ARTICLE_OBJECT
}

fun getEVENT_OBJECT(): String {
    return EVENT_OBJECT
}

fun getBREED_OBJECT(): String {
    return BREED_OBJECT
}

fun getLANGUAGE_LIST(): String {
    return LANGUAGE_LIST
}

fun getSELECTED_LANGUAGE(): String {
    return SELECTED_LANGUAGE
}

fun getEXPERT_DOC_DETAIl(): String {
    return EXPERT_DOC_DETAIl
}

fun getFEED_COMPANY_DETAIL(): String {
    return FEED_COMPANY_DETAIL
}

fun getSEMEN_MODEL(): String {
    return SEMEN_MODEL
}

fun getCONFIRM_AIPAYMENT(): String {
    return CONFIRM_AIPAYMENT
}

fun getCHIP_MODEL(): String {
    return CHIP_MODEL
}

fun getSEMEN_CART_LIST(): String {
    return SEMEN_CART_LIST
}

fun getSECTION_CAT_ID(): String {
    return SECTION_CAT_ID
}

fun getSECTION_ID(): String {
    return SECTION_ID
}

fun getDOCTOR_CONTACT_NO(): String {
    return DOCTOR_CONTACT_NO
}

fun getSELECTED_CITY(): String {
    return SELECTED_CITY
}

fun getJOB_CATEGORY_LIST(): String {
    return JOB_CATEGORY_LIST
}

fun getADD_BULL_OBJ(): String {
    return ADD_BULL_OBJ
}

fun getWALLET_BALANCE(): String {
    return WALLET_BALANCE
}

fun getDOC_CAT_TYPE(): String {
    return DOC_CAT_TYPE
}

fun getCALLING_DOC_MODEL(): String {
    return CALLING_DOC_MODEL
}

fun getPLAYSTORE_RATING(): String {
    return PLAYSTORE_RATING
}

fun getCURRENT_DATE(): String {
    return CURRENT_DATE
}

fun getLAB_FORM_RESPONSE(): String {
    return LAB_FORM_RESPONSE
}

fun getAI_REQUEST_MODEL(): String {
    return AI_REQUEST_MODEL
}

fun getUPGRADE_USER_DATA(): String {
    return UPGRADE_USER_DATA
}

fun getMATING_SENDPARAM(): String {
    return MATING_SENDPARAM
}

fun getUSER_PACKAGE_MODEL(): String {
    return USER_PACKAGE_MODEL
}

fun getDROP_DOWN_DIST(): String {
    return DROP_DOWN_DIST
}

fun getMark_AsSold_Model(): String {
    return Mark_AsSold_Model
}

fun getVACCINATION_PACKAGE(): String {
    return VACCINATION_PACKAGE
}

fun getLEAD_COUNT(): String {
    return LEAD_COUNT
}

fun getUSERS_ID(): String {
    return USERS_ID
}

fun getANIMAL_ID(): String {
    return ANIMAL_ID
}

fun getADDRESS_MODEL(): String {
    return ADDRESS_MODEL
}

/**
 * The OTP and the referred user ID live in the default book, so they survive logouot. Both read
 * back as an empty string before the first write.
 */
fun setOtpCode(otp: String) { Paper.book().write(OTP_CODE, otp) }
fun getOTP(): String = Paper.book().read(OTP_CODE, "")
fun setRefUserID(users_id: String) { Paper.book().write(USERS_ID, users_id) }
fun getRefUserID(): String = Paper.book().read(USERS_ID, "")

fun setAnimalID(animal_id: String) { Paper.book().write(ANIMAL_ID, animal_id) }
fun getAnimalID(): String = Paper.book().read(ANIMAL_ID, "")
/**
 * The JvmName renames are needed because a plain property named animalID would get JVM accessors
 * getAnimalID and setAnimalID, the same signatures as the functions above. Assigning the property
 * writes to storage at once.
 */
@get:JvmName("getAnimalIDProperty") @set:JvmName("setAnimalIDProperty") var animalID: String get() = getAnimalID(); set(value) = setAnimalID(value)


/**
 * Replaces the whole stored country list with no merge, so saving a shorter list drops the entries
 * saved earlier.
 */
fun saveCountryResponce(countryCodeResponce: ArrayList<CountryCodeData>) {
    Paper.book().write(COUNTRY_CODE_RESPONSE, countryCodeResponce)
}

fun getCountryResponce(): ArrayList<CountryCodeData> =
    Paper.book().read(COUNTRY_CODE_RESPONSE, ArrayList())

fun saveDeviceToken(token: String) { Paper.book().write(DEVICE_TOKEN, token) }
/**
 * Returns a fixed non-empty string until saveDeviceToken has run. The token sits in the default
 * book and is kept across logouot.
 */
fun getDeviceToken(): String = Paper.book().read(DEVICE_TOKEN, "abc")
@get:JvmName("getDeviceTokenProperty") val deviceToken get() = getDeviceToken()

/**
 * Stored under LOGIN_DETAIL inside the USER_LOGIN book, so after logouot getInitialLogin returns
 * its InitialSignupObject("") default again.
 */
fun saveInitialLogin(token: InitialSignupObject) {
    Paper.book(USER_LOGIN).write(LOGIN_DETAIL, token)
}

fun getInitialLogin(): InitialSignupObject = Paper.book(USER_LOGIN).read(
    LOGIN_DETAIL,
    InitialSignupObject("")
)
@get:JvmName("getInitialLoginProperty") val initialLogin get() = getInitialLogin()

/**
 * Destroys every key in the USER_LOGIN book in one step, leaving default-book values in place.
 * Example: after saveLanguage("hi") and saveWallet(w), calling logouot makes getWallet() return a
 * new WalletModel(), while getLanguage() still returns "hi".
 */
fun logouot() = Paper.book(USER_LOGIN).destroy()

fun saveEditAddress(token: AddressLisitingObject) {
    Paper.book(USER_LOGIN).write(EDIT_ADDRESS, token)
}

/**
 * Returns a new AddressLisitingObject("") when no edit address is stored. The result is never
 * null, so callers have to tell the empty case apart by its contents.
 */
fun getEditAddress(): AddressLisitingObject = Paper.book(USER_LOGIN).read(
    EDIT_ADDRESS,
    AddressLisitingObject("")
)

/**
 * Banners, animal categories and home sections are kept in the default book, so they survive
 * logouot until the next save overwrites them.
 */
fun saveBannerList(bannerList: ArrayList<BannerObject>) {
    Paper.book().write(
        BANNER_SCREENS, bannerList
    )
}

fun getBannerList(): ArrayList<BannerObject> = Paper.book().read(
    BANNER_SCREENS,
    ArrayList()
)


fun saveAnimalCategoryList(countryCodeResponce: ArrayList<AnimalCategoryListObject>) {
    Paper.book().write(ANIMAL_CATEGORY, countryCodeResponce)
}

fun getAnimalCategoryList(): ArrayList<AnimalCategoryListObject> =
    Paper.book().read(ANIMAL_CATEGORY, ArrayList())
@get:JvmName("getAnimalCategoryListProperty") val animalCategoryList get() = getAnimalCategoryList()

fun saveHomeSection(countryCodeResponce: ArrayList<SectionsObject>) {
    Paper.book().write(HOME_SECTION, countryCodeResponce)
}

fun getHomeSection(): ArrayList<SectionsObject> =
    Paper.book().read(HOME_SECTION, ArrayList())

fun saveZone(token: ZoneModel) { Paper.book().write(ZONE, token) }

/**
 * A missing zone yields ZoneModel("") rather than null. The zone property below re-reads storage
 * on each access.
 */
fun getZone(): ZoneModel = Paper.book().read(
    ZONE,
    ZoneModel("")
)
@get:JvmName("getZoneProperty") val zone get() = getZone()

fun saveAnimalListingObject(token: AnimalListingData) {
    Paper.book(USER_LOGIN).write(ANIMAL_LISTING_DATA, token)
}

/**
 * This getter, like the other nullable getters here, passes null as its default. It therefore
 * returns null before the first save and after logouot, and callers must null-check it.
 */
fun getAnimalListingObject(): AnimalListingData? = Paper.book(USER_LOGIN).read(
    ANIMAL_LISTING_DATA,
    null
)

fun saveNewsArticlesObject(token: NewsArticlesObject) {
    Paper.book(USER_LOGIN).write(ARTICLE_OBJECT, token)
}

fun getNewsArticlesObject(): NewsArticlesObject? = Paper.book(USER_LOGIN).read(
    ARTICLE_OBJECT,
    null
)
@get:JvmName("getNewsArticlesObjectProperty") val newsArticlesObject get() = getNewsArticlesObject()

fun saveEventObject(token: EventObject) {
    Paper.book(USER_LOGIN).write(EVENT_OBJECT, token)
}

fun getEventObject(): EventObject? = Paper.book(USER_LOGIN).read(
    EVENT_OBJECT,
    null
)

fun saveBreeds(token: ArrayList<BreedObject>) {
    Paper.book(USER_LOGIN).write(BREED_OBJECT, token)
}

/**
 * Returns an empty ArrayList when no breeds are stored, including after logouot, because the list
 * lives in the USER_LOGIN book.
 */
fun getBreeds(): ArrayList<BreedObject>? = Paper.book(USER_LOGIN).read(
    BREED_OBJECT,
    ArrayList()
)
/**
 * The language list and the chosen language both use the default book, so a logout does not reset
 * the user's language.
 */
fun getLangugaeList(): ArrayList<LanguageModel> =
        Paper.book().read(LANGUAGE_LIST, ArrayList())

    fun saveLangugaeList( bannerList : ArrayList<LanguageModel>) {
        Paper.book().write(LANGUAGE_LIST,bannerList)
    }

    fun saveLanguage( token: String) {
        Paper.book().write(SELECTED_LANGUAGE, token)
    }

    /**
     * Falls back to "en" until saveLanguage is called. The language property forwards here, so it
     * reflects the latest saved value.
     */
    fun getLanguage(): String = Paper.book().read(
        SELECTED_LANGUAGE,"en"
    )
@get:JvmName("getLanguageProperty") val language get() = getLanguage()

fun saveExpertDetail(token: DocDetailObject) {
    Paper.book(USER_LOGIN).write(EXPERT_DOC_DETAIl, token)
}

/**
 * Returns null when no expert detail is saved. expertDetail forwards to this on every access, so
 * it can be null as well.
 */
fun getExpertDetail(): DocDetailObject? = Paper.book(USER_LOGIN).read(
    EXPERT_DOC_DETAIl,
    null
)
@get:JvmName("getExpertDetailProperty") val expertDetail get() = getExpertDetail()

fun saveFeedCompanyDetail(token: FeedListModel) {
    Paper.book(USER_LOGIN).write(FEED_COMPANY_DETAIL, token)
}

fun getFeedCompanyDetail(): FeedListModel? = Paper.book(USER_LOGIN).read(
    FEED_COMPANY_DETAIL,
    null
)

fun saveSemenModel(token: SemenModel) {
    Paper.book(USER_LOGIN).write(SEMEN_MODEL, token)
}

fun getSemenModel(): SemenModel? = Paper.book(USER_LOGIN).read(
    SEMEN_MODEL,
    null
)

/**
 * The function names and the CHIP_MODEL key differ, so search by the key when tracing where this
 * list is read. It is stored in the default book.
 */
fun saveDashPremiumCat(countryCodeResponce: ArrayList<ChipModel>) {
    Paper.book().write(CHIP_MODEL, countryCodeResponce)
}

fun getDashPremiumCat(): ArrayList<ChipModel> =
    Paper.book().read(CHIP_MODEL, ArrayList())

fun saveConfirmAIPayment(token: ConfirmAIPayment) {
    Paper.book(USER_LOGIN).write(CONFIRM_AIPAYMENT, token)
}

fun getConfirmAIPayment(): ConfirmAIPayment? = Paper.book(USER_LOGIN).read(
    CONFIRM_AIPAYMENT,
    null
)

/**
 * The cart can only be saved and read as a whole list in the USER_LOGIN book. Changing one item
 * means reading the list, editing it and saving it back, and logouot empties it.
 */
fun saveSemenCartList(bannerList: ArrayList<SemenModel>) {
    Paper.book(USER_LOGIN).write(
        SEMEN_CART_LIST, bannerList
    )
}

fun getSemenCartList(): ArrayList<SemenModel> = Paper.book(USER_LOGIN).read(
    SEMEN_CART_LIST,
    ArrayList()
)

/**
 * The two section IDs use different "not set" values: getSectionCatId falls back to "0", while
 * getSectionId falls back to an empty string. Checks must use the right one for each.
 */
fun saveSectionCatId(token: String?) { Paper.book().write(SECTION_CAT_ID, token) }
fun getSectionCatId(): String? = Paper.book().read(SECTION_CAT_ID, "0")
@get:JvmName("getSectionCatIdProperty") val sectionCatId get() = getSectionCatId()

fun saveSectionId(token: String?) { Paper.book().write(SECTION_ID, token) }
fun getSectionId(): String? = Paper.book().read(SECTION_ID, "")

fun saveDoctorNumber(token: String) { Paper.book().write(DOCTOR_CONTACT_NO, token) }
/**
 * Returns a fixed fallback number when none has been saved. A saved number lives in the default
 * book and survives logouot.
 */
fun getDoctorNumber(): String = Paper.book().read(DOCTOR_CONTACT_NO, "1800 555 0100")

fun saveSelectedCity(token: ArrayList<CityModel>) {
    Paper.book(USER_LOGIN).write(SELECTED_CITY, token)
}

fun getSelectedCity(): ArrayList<CityModel> = Paper.book(USER_LOGIN).read(
    SELECTED_CITY,
    ArrayList()
)

fun saveJobCategoryList(token: ArrayList<JobCategory>) {
    Paper.book(USER_LOGIN).write(JOB_CATEGORY_LIST, token)
}

fun getJobCategoryList(): ArrayList<JobCategory> = Paper.book(USER_LOGIN).read(
    JOB_CATEGORY_LIST,
    ArrayList()
)

fun saveAddbullModel(token: AddbullModel) { Paper.book(USER_LOGIN).write(ADD_BULL_OBJ, token) }

/**
 * Returns a fresh AddbullModel() when nothing is stored, so the result is never null. The
 * addbullModel property calls this anew on each access.
 */
fun getAddbullModel(): AddbullModel = Paper.book(USER_LOGIN).read(
    ADD_BULL_OBJ,
    AddbullModel()
)
@get:JvmName("getAddbullModelProperty") val addbullModel get() = getAddbullModel()

fun saveWallet(token: WalletModel) { Paper.book(USER_LOGIN).write(WALLET_BALANCE, token) }

/**
 * Falls back to a new WalletModel() when nothing is stored. Because the wallet sits in the
 * USER_LOGIN book, it resets to that default after logouot.
 */
fun getWallet(): WalletModel = Paper.book(USER_LOGIN).read(
    WALLET_BALANCE,
    WalletModel()
)
@get:JvmName("getWalletProperty") val wallet get() = getWallet()

fun saveLeadCount(token: String) { Paper.book(USER_LOGIN).write(LEAD_COUNT, token) }

/**
 * The lead count is stored as a String with "0" as its default, so callers must parse it before
 * doing arithmetic.
 */
fun getLeadCount(): String = Paper.book(USER_LOGIN).read(
    LEAD_COUNT,"0"
)

fun saveDocTypes(token: ArrayList<AiworkerModel>) {
    Paper.book(USER_LOGIN).write(DOC_CAT_TYPE, token)
}

/**
 * The doc types, calling-doctor model and district-manager list all live in the USER_LOGIN book
 * and fall back to empty or no-argument values after logouot.
 */
fun getDocTypes(): ArrayList<AiworkerModel> = Paper.book(USER_LOGIN).read(
    DOC_CAT_TYPE,
    ArrayList()
)

fun saveCallingDocModel(token: CallingDocModel) {
    Paper.book(USER_LOGIN).write(CALLING_DOC_MODEL, token)
}

fun getCallingDocModel(): CallingDocModel = Paper.book(USER_LOGIN).read(
    CALLING_DOC_MODEL,
    CallingDocModel()
)

fun setPlayStoreRating(ratingGiven: String) {
    Paper.book(USER_LOGIN).write(PLAYSTORE_RATING, ratingGiven)
}
fun getPlayStoreRating(): String = Paper.book(USER_LOGIN).read(
    PLAYSTORE_RATING, ""
)
/**
 * Assigning playStoreRating calls setPlayStoreRating, so the rating is written straight to the
 * USER_LOGIN book and is cleared on logout.
 */
@get:JvmName("getPlayStoreRatingProperty") @set:JvmName("setPlayStoreRatingProperty") var playStoreRating: String get() = getPlayStoreRating(); set(value) = setPlayStoreRating(value)
/**
 * Writes to CURRENT_DATE, which is the key getSaveDate reads. The currentDate and saveDate
 * properties below are two views of this one stored value, and both are empty until it is first
 * set.
 */
fun setCurrentDate(cuurentdate: String) { Paper.book(USER_LOGIN).write(CURRENT_DATE, cuurentdate) }
fun getSaveDate(): String = Paper.book(USER_LOGIN).read(
    CURRENT_DATE, ""
)
/**
 * Setting currentDate goes through setCurrentDate, so a later read of saveDate returns the same
 * string.
 */
@get:JvmName("getCurrentDateProperty") @set:JvmName("setCurrentDateProperty") var currentDate: String get() = getSaveDate(); set(value) = setCurrentDate(value)
@get:JvmName("getSaveDateProperty") val saveDate get() = getSaveDate()

fun saveLabFormResponse(token: LabFormResponse) {
    Paper.book(USER_LOGIN).write(LAB_FORM_RESPONSE, token)
}

/**
 * When nothing is stored, each call builds a new LabFormResponse(true, "", ""), so the result is
 * never null.
 */
fun getLabFormResponse(): LabFormResponse = Paper.book(USER_LOGIN).read(
    LAB_FORM_RESPONSE,
    LabFormResponse(true,"","")
)
@get:JvmName("getLabFormResponseProperty") val labFormResponse get() = getLabFormResponse()

fun saveAiRequestSendModel(requestSendModel: AIRequestSendModel) {
    Paper.book(USER_LOGIN).write(AI_REQUEST_MODEL, requestSendModel)
}

/**
 * The AI request, upgrade, mating and user-package models all fall back to a no-argument instance,
 * so their getters never return null, even after logouot.
 */
fun getAiRequestSendModel(): AIRequestSendModel = Paper.book(USER_LOGIN).read(
    AI_REQUEST_MODEL,
    AIRequestSendModel()
)
@get:JvmName("getAiRequestSendModelProperty") val aiRequestSendModel get() = getAiRequestSendModel()

fun saveUpgradeUserData(token: UpgradeUserData) {
    Paper.book(USER_LOGIN).write(UPGRADE_USER_DATA, token)
}

fun getUpgradeUserData(): UpgradeUserData = Paper.book(USER_LOGIN).read(
    UPGRADE_USER_DATA,
    UpgradeUserData()
)
@get:JvmName("getUpgradeUserDataProperty") val upgradeUserData get() = getUpgradeUserData()

fun saveMatingParam(token: DogMatingSendParam) {
    Paper.book(USER_LOGIN).write(MATING_SENDPARAM, token)
}

fun getMatingParam(): DogMatingSendParam = Paper.book(USER_LOGIN).read(
    MATING_SENDPARAM,
    DogMatingSendParam()
)

fun saveUserPackageModel(token: UserPackageModel) {
    Paper.book(USER_LOGIN).write(USER_PACKAGE_MODEL, token)
}

fun getUserPackageModel(): UserPackageModel = Paper.book(USER_LOGIN).read(
    USER_PACKAGE_MODEL,
    UserPackageModel()
)

fun saveDistrictManager(token: ArrayList<DropDownDistrictManager>) {
    Paper.book(USER_LOGIN).write(DROP_DOWN_DIST, token)
}

fun getDistrictManager(): ArrayList<DropDownDistrictManager> = Paper.book(USER_LOGIN).read(
    DROP_DOWN_DIST,
    ArrayList()
)

/**
 * The mark-as-sold list and the vaccination package go to the default book rather than USER_LOGIN,
 * so logouot leaves them in place.
 */
fun saveMarkAsSold(countryCodeResponce: ArrayList<MarkAsSoldModel>) {
    Paper.book().write(Mark_AsSold_Model, countryCodeResponce)
}

fun getMarkAsSold(): ArrayList<MarkAsSoldModel> =
    Paper.book().read(Mark_AsSold_Model, ArrayList())
fun saveVaccinationPack(countryCodeResponce: BuyPackagesObject) {
    Paper.book().write(VACCINATION_PACKAGE, countryCodeResponce)
}

fun getVaccinationPack(): BuyPackagesObject =
    Paper.book().read(VACCINATION_PACKAGE, BuyPackagesObject())

fun saveAddressModel(token: AddAddressModel) {
    Paper.book(USER_LOGIN).write(ADDRESS_MODEL, token)
}

/**
 * Returns AddAddressModel("") when no address is stored. The saved address is part of the
 * USER_LOGIN book and is cleared by logouot.
 */
fun getAddressModel(): AddAddressModel = Paper.book(USER_LOGIN).read(
    ADDRESS_MODEL,
    AddAddressModel("")
)
