/*
 * Declares the app's remote HTTP calls as a Retrofit service interface. Retrofit builds the
 * implementation at runtime from the annotations and resolves each relative path against the base
 * URL of the Retrofit instance that creates it. Every method returns an RxJava Observable, through
 * which callers receive the body after the registered converter has parsed it into the declared
 * model. Most calls are form-encoded POSTs whose fields the caller supplies as a string map, so
 * the keys each endpoint receives are set at the call sites rather than here. A few calls are GETs
 * that put values into path segments or the query string, and a few are multipart uploads. The
 * interface holds no state, so the calls are independent and any ordering between them is up to
 * callers.
 */
package com.it.livestoc.retrofit

import com.google.gson.JsonObject
import com.it.livestoc.activities.DealerBenifitsPointsObject
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRecordsModel
import com.it.livestoc.model.AIRequestModel
import com.it.livestoc.model.AddAddressResponse
import com.it.livestoc.model.AddAnimalResponse
import com.it.livestoc.model.AddressLisitingResponse
import com.it.livestoc.model.AiObject
import com.it.livestoc.model.AnimalCategoryResponce
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.AnimalListingResponse
import com.it.livestoc.model.AnimalVaccination
import com.it.livestoc.model.ArticlesResponse
import com.it.livestoc.model.AuthTokenResponse
import com.it.livestoc.model.BannerResponse
import com.it.livestoc.model.BookSemenResponse
import com.it.livestoc.model.BookingSemenModel
import com.it.livestoc.model.BreedModelForAutoComplete
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.BullFilterModel
import com.it.livestoc.model.BuyPackagesResponse
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CityModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.CompanyListingObejct
import com.it.livestoc.model.CountryCodeResponse
import com.it.livestoc.model.DashBoardResponse
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.model.DoctorRatingResponse
import com.it.livestoc.model.DropDownDistrictManager
import com.it.livestoc.model.EventResponse
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.FeaturedSemenModel
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.model.FeedListModel
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.FormGetModel
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.model.GetJobProfileCompleteResponse
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.GetPurchaseIdResponse
import com.it.livestoc.model.GetRatingListResponse
import com.it.livestoc.model.IdName
import com.it.livestoc.model.ImageUploadedJobPortal
import com.it.livestoc.model.InitialSignupResponse
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.JobSearchResultObject
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.LabUserModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.LeadUserModel
import com.it.livestoc.model.LikeDislikeResponse
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.MastisisResult
import com.it.livestoc.model.MessageModel
import com.it.livestoc.model.MyOrderShoppingJson
import com.it.livestoc.model.MyPackagesResponse
import com.it.livestoc.model.MySemenOrderModel
import com.it.livestoc.model.NotificationsResponse
import com.it.livestoc.model.PetVaccHisResponse
import com.it.livestoc.model.PetVaccResponseModel
import com.it.livestoc.model.PhotoUploadResponse
import com.it.livestoc.model.PremiumBullObject
import com.it.livestoc.model.ProductListData
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.model.ProfileUpdateResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.PurchaseLeadResponse
import com.it.livestoc.model.PurchaseModel
import com.it.livestoc.model.ReferralResponse
import com.it.livestoc.model.RepeatBreedingPackage
import com.it.livestoc.model.RequestModel
import com.it.livestoc.model.SearchData
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.SemenModel
import com.it.livestoc.model.SemenObject
import com.it.livestoc.model.ShoppingCartAllResponse
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.model.ShoppingCartResponse
import com.it.livestoc.model.SpModel
import com.it.livestoc.model.SpResponse
import com.it.livestoc.model.StateCodeResponse
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.UpdatePasscodeResonse
import com.it.livestoc.model.UploadImagesResponse
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.model.ValidateLoginResoponse
import com.it.livestoc.model.ValidateReferralCode
import com.it.livestoc.model.WalletBalanceLeadModelResponse
import com.it.livestoc.model.WalletHistoryModel
import com.it.livestoc.model.WalletModel
import com.it.livestoc.model.YieldSetterMain

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method returns io.reactivex.Observable, so the Retrofit builder that creates this
 * interface needs an RxJava 2 call adapter factory. Without one, Retrofit cannot produce a call
 * for these methods. Paths have no leading slash, so they are appended to the base URL's path
 * rather than replacing it.
 */
interface ApiInterface {
    /**
     * Both URL segments come entirely from the caller, so the resource hit depends only on the two
     * values passed. Retrofit URL-encodes path values by default, so a "/" inside data becomes %2F
     * rather than an extra segment. The body is left as a raw Gson JsonObject for callers to read
     * fields from.
     */
    @GET("{data}/{number}")
    fun verifyOtp(@Path("data") data: String, @Path("number") number: String): Observable<JsonObject>

    /**
     * The phone value fills only the first segment, and the fixed AUTOGEN/login suffix follows it;
     * for example, phone "12345" requests "12345/AUTOGEN/login" relative to the base URL. The
     * response is a raw Gson JsonObject, as with verifyOtp.
     */
    @GET("{phone}/AUTOGEN/login")
    fun getOtp(@Path("phone") phone: String): Observable<JsonObject>

    /**
     * key, latlng and sensor are appended as query parameters, so the key travels in the request
     * URL itself. The declared type here is org.json's JSONObject, a different class from the Gson
     * JsonObject returned by the two calls above.
     */
    @GET("json")
    fun getGeocodeResponse(@Query("key") key: String, @Query("latlng") latlng: String, @Query("sensor") sensor: String): Observable<JSONObject>

    @FormUrlEncoded
    @POST("login/register_users")
    fun regsiterUser(@FieldMap map: HashMap<String, String>): Observable<InitialSignupResponse>

    /**
     * Parses into InitialSignupResponse, the same model regsiterUser uses, so a change to that
     * model affects both calls.
     */
    @FormUrlEncoded
    @POST("login/login_users")
    fun passcodeLogin(@FieldMap map: HashMap<String, String>): Observable<InitialSignupResponse>

    /**
     * Only this call parses into ValidateLoginResoponse; its field names must match whatever
     * login/get_oldUser_by_mobile returns for the Gson converter to fill them.
     */
    @FormUrlEncoded
    @POST("login/get_oldUser_by_mobile")
    fun validateLogin(@FieldMap map: HashMap<String, String>): Observable<ValidateLoginResoponse>

    /**
     * Reuses AddAddressResponse as its result. The address calls, updateFcmToken, likeDislike,
     * markAsSold, makeFav, makeFeature and consumeCall all parse into that same model, so editing
     * it changes how every one of them is read.
     */
    @FormUrlEncoded
    @POST("logout/logout_and")
    fun logoutAPI(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    /**
     * Posts to the same api/get_state endpoint as getStateForPremium. The two differ only in the
     * model the converter builds from the body, so both StateCodeResponse and
     * CommonModelResponse<StateDataModel> must fit that one response.
     */
    @FormUrlEncoded
    @POST("api/get_state")
    fun getState(@FieldMap map: MutableMap<String, String>): Observable<StateCodeResponse>

    /**
     * Retrofit hands the converter the full generic return type, so the type argument
     * StateDataModel decides what CommonModelResponse's T is parsed as. The same holds for every
     * other CommonModelResponse<T> call in this interface.
     */
    @FormUrlEncoded
    @POST("api/get_state")
    fun getStateForPremium(@FieldMap map: MutableMap<String, String>): Observable<CommonModelResponse<StateDataModel>>

    @FormUrlEncoded
    @POST("api/get_city")
    fun getCities(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<CityModel>>

    @FormUrlEncoded
    @POST("login/update_passcode")
    fun updatePasscode(@FieldMap map: HashMap<String, String>): Observable<UpdatePasscodeResonse>

    @FormUrlEncoded
    @POST("login/get_Users_Address")
    fun getAddressList(@FieldMap map: MutableMap<String, String>): Observable<AddressLisitingResponse>

    @FormUrlEncoded
    @POST("useraccount/updateFCMAndroid")
    fun updateFcmToken(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("login/add_address")
    fun addAddress(@FieldMap map: MutableMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("login/edit_address")
    fun updateAddress(@FieldMap map: MutableMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("login/delete_Address")
    fun deleteAddrees(@FieldMap map: MutableMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("login/update_DefaultAddress")
    fun makeDefault(@FieldMap map: MutableMap<String, String>): Observable<AddAddressResponse>

    @GET("login/get_countryCode")
    fun getCountryCode(): Observable<CountryCodeResponse>

    /**
     * Parses into StateCodeResponse, the model getState uses, although the endpoint here is
     * login/get_country_state rather than api/get_state.
     */
    @FormUrlEncoded
    @POST("login/get_country_state")
    fun getZip(@FieldMap map: MutableMap<String, String>): Observable<StateCodeResponse>

    @GET("settings/version")
    fun forceUpdate(): Observable<ForceUpdateResponse>

    @FormUrlEncoded
    @POST("pushnotification/index")
    fun getNotification(@FieldMap map: HashMap<String, String>): Observable<NotificationsResponse>

    @GET("api/get_category")
    fun getCategory(): Observable<AnimalCategoryResponce>

    /**
     * Returns CommonModelResponse<BreedModelForAutoComplete>, while getBreedLisiting below hits
     * api/get_breed and parses into BreedResponse. The two breed calls therefore yield different
     * models.
     */
    @FormUrlEncoded
    @POST("api/get_breed_name")
    fun getBreedByName(@FieldMap map: MutableMap<String, String>): Observable<CommonModelResponse<BreedModelForAutoComplete>>


    @FormUrlEncoded
    @POST("api/get_breed")
    fun getBreedLisiting(@FieldMap map: HashMap<String, String>): Observable<BreedResponse>

    /**
     * Shares AnimalListingResponse with getVaccinedAnimals, getDogListing, getMyFav,
     * getMyAnimalLisitng and getUserBullListing. All six endpoints must return a body that model
     * can hold.
     */
    @FormUrlEncoded
    @POST("animals/get_animals_list")
    fun getAnimalLisitng(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>

    @FormUrlEncoded
    @POST("animals/get_purchased_vacc_animal_list")
    fun getVaccinedAnimals(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>

    @FormUrlEncoded
    @POST("animals/get_dog_animals_list")
    fun getDogListing(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>


    /**
     * Parses into PetVaccHisResponse, while getPetVaccHistory at the end of this interface reads
     * package/get_vacc into CommonModelResponse<PetVaccResponseModel>. The two history calls are
     * not interchangeable.
     */
    @FormUrlEncoded
    @POST("animals/get_purchased_vacc_animal_detail")
    fun getVaccinationHistory(@FieldMap map: HashMap<String, String>): Observable<PetVaccHisResponse>

    /**
     * Posts to animals/add_animal_like. makeFav, addLike and makeLikeDislike each use a separate
     * endpoint, and only makeLikeDislike parses into LikeDislikeResponse.
     */
    @FormUrlEncoded
    @POST("animals/add_animal_like")
    fun likeDislike(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("animals/animal_favorite_list")
    fun getMyFav(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>

    @FormUrlEncoded
    @POST("useraccount/get_animals_list_user")
    fun getMyAnimalLisitng(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>

    @FormUrlEncoded
    @POST("animals/animal_sold_out")
    fun markAsSold(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @Multipart
    @POST("animals/upload_AnimalsVideo")
    fun uploadVideo(@Part video: MultipartBody.Part): Observable<UploadImagesResponse>

    /**
     * Each element of the array becomes its own part in a single request. Retrofit skips null
     * elements, so the array may contain empty slots without failing the upload.
     */
    @Multipart
    @POST("animals/upload_AnimalsImages")
    fun uploadImage(@Part images: Array<MultipartBody.Part?>): Observable<UploadImagesResponse>

    /**
     * Every parameter is a non-null Kotlin String, so every listed field is sent on each call, and
     * an empty string goes out as the key with no value. Keys are sent exactly as written,
     * including the capitalised "Mother" beside the lowercase keys. Images and videos travel as
     * plain string fields here, not as file parts.
     */
    @FormUrlEncoded
    @POST("animals/add_animals")
    fun addAnimal(@Field("users_id") users_id: String, @Field("category_id") category_id: String, @Field("breed_id") breed_id: String,
                  @Field("animal_purpose") animal_purpose: String, @Field("tag_no") tag_no: String, @Field("fullname") fullname: String,
                  @Field("animal_age") animal_age: String, @Field("animal_month") animal_month: String, @Field("gender") gender: String,
                  @Field("animals_images") animals_images: String, @Field("lactation") lactation: String, @Field("last_calving_occured")
                  last_calving_occured: String, @Field("milking_status") milking_status: String, @Field("peak_milk_yield") peak_milk_yield: String,
                  @Field("sex_of_calf") sex_of_calf: String, @Field("calf_status") calf_status: String, @Field("inter_calving_period")
                  inter_calving_period: String, @Field("is_pregnant") is_pregnant: String, @Field("pregnancy_month") pregnancy_month: String,
                  @Field("pregnancy_day") pregnancy_day: String, @Field("method_of_conception") method_of_conception: String, @Field("vaccinations")
                  vaccinations: String, @Field("description") description: String, @Field("father") father: String, @Field("Mother") mother: String,
                  @Field("price_type") price_type: String, @Field("price") price: String, @Field("address1") address1: String, @Field("state") state: String,
                  @Field("country") country: String, @Field("seller_name") seller_name: String, @Field("seller_contact") seller_contact: String,
                  @Field("club_reg_no") club_reg_no: String, @Field("club_name") club_name: String, @Field("height") height: String, @Field("weight") weight: String,
                  @Field("castration") castration: String, @Field("animals_videos") animals_videos: String, @Field("color") color: String,
                  @Field("mothers_breed") mothers_breed: String, @Field("fathers_breed") fathers_breed: String, @Field("no_of_males") no_of_males: String,
                  @Field("no_of_females") no_of_females: String, @Field("herd") herd: String, @Field("latitude") latitude: String, @Field("longitude") longitude: String,
                  @Field("district") district: String, @Field("no_nipples") no_nipples: String): Observable<AddAnimalResponse>

    /**
     * Repeats addAnimal's sale and location keys under the same names: animal_purpose, price_type,
     * price, address1, state, country, seller fields, latitude, longitude and district. It adds
     * animal_id in place of addAnimal's descriptive fields. All thirteen parameters are non-null
     * and always sent.
     */
    @FormUrlEncoded
    @POST("animals/set_animal_for_sale")
    fun sellAnimal(@Field("users_id") users_id: String,
                   @Field("animal_id") animal_id: String, @Field("animal_purpose") animal_purpose: String, @Field("price_type") price_type: String,
                   @Field("price") price: String, @Field("address1") address1: String, @Field("state") state: String,
                   @Field("country") country: String, @Field("seller_name") seller_name: String,@Field("latitude") latitude: String
                   ,@Field("longitude") longitude: String,@Field("district") district: String, @Field("seller_contact") seller_contact: String): Observable<AddAnimalResponse>

    @Multipart
    @POST("useraccount/edit_profile")
    fun profile_update(@Part image: MultipartBody.Part, @PartMap map: HashMap<String, RequestBody>): Observable<ProfileUpdateResponse>

    /**
     * Same path as the multipart overload above, but the values go urlencoded with no image part,
     * so the endpoint receives a different content type depending on which overload is called.
     */
    @FormUrlEncoded
    @POST("useraccount/edit_profile")
    fun profile_update(@FieldMap map: HashMap<String, String>): Observable<ProfileUpdateResponse>

    @FormUrlEncoded
    @POST("animals/get_semen_all")
    fun getSemenListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<FeaturedSemenModel>>

    /**
     * Parses into CommonModelResponse<SemenModel>, while getSemenListing above reads
     * animals/get_semen_all into FeaturedSemenModel, so the two semen lists use different item
     * models.
     */
    @FormUrlEncoded
    @POST("api/get_seman_company_detail")
    fun semenCompanyDetail(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SemenModel>>

    @FormUrlEncoded
    @POST("animals/add_animal_favorite")
    fun makeFav(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("animals/get_user_bull_list")
    fun getUserBullListing(@FieldMap map: HashMap<String, String>): Observable<AnimalListingResponse>

    @FormUrlEncoded
    @POST("buypack/featuredPackage_Action")
    fun makeFeature(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("buypack/get_package_list")
    fun getPackages(@FieldMap map: HashMap<String, String>): Observable<BuyPackagesResponse>

    /**
     * Named for checking, but this posts to buypack/checkBuyPlanUserStatus and parses into
     * MyPackagesResponse. getPackages reads BuyPackagesResponse from buypack/get_package_list
     * instead.
     */
    @FormUrlEncoded
    @POST("buypack/checkBuyPlanUserStatus")
    fun checkpackages(@FieldMap map: HashMap<String, String>): Observable<MyPackagesResponse>

    @FormUrlEncoded
    @POST("buypack/buypack_user")
    fun getPurchaseId(@FieldMap map: HashMap<String, String>): Observable<GetPurchaseIdResponse>

    @FormUrlEncoded
    @POST("api/semen_price")
    fun getConfirmationSemen(@FieldMap map: HashMap<String, String>): Observable<BookSemenResponse>



    /**
     * getBullDetail, getSemenAvailability and getSemenBullsOnly call three different endpoints and
     * all parse into BookingSemenModel. That model must fit all three responses.
     */
    @FormUrlEncoded
    @POST("api/get_semen_bull_id")
    fun getBullDetail(@FieldMap map: HashMap<String, String>): Observable<BookingSemenModel>


    @FormUrlEncoded
    @POST("api/get_user_type")
    fun getBreederListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<BreederModelObejct>>

    /**
     * Posts to api/get_semen_vt_distributer and reads CommonModelResponse<AiObject>. The AI worker
     * lists further down use SpModel instead.
     */
    @FormUrlEncoded
    @POST("api/get_semen_vt_distributer")
    fun searchAi(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<AiObject>>

    @FormUrlEncoded
    @POST("api/get_lab_detail")
    fun getLabListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<LabUserModel>>

    /**
     * Returns LabFormResponse, the same model as yieldCheckerCalculation and
     * submitPregnancyDetection, even though each of the three posts to a different endpoint.
     */
    @FormUrlEncoded
    @POST("api/prog_registration_lab")
    fun submitLivestocLabForm(@FieldMap map: HashMap<String, String>): Observable<LabFormResponse>

    /**
     * This and sampleCollectionWalletPayment are separate endpoints, make_cod and lab_reg_wallet.
     * Both return only CommonResponse, so a caller learns the outcome from that model alone.
     */
    @FormUrlEncoded
    @POST("api/make_cod")
    fun cashOnDeliverySubmitSample(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/lab_reg_wallet")
    fun sampleCollectionWalletPayment(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * Same multipart shape as the image overload of profile_update, a named file part plus a
     * RequestBody map. It posts to api/upload_Images and parses into PhotoUploadResponse.
     */
    @Multipart
    @POST("api/upload_Images")
    fun updatePic(@Part image: MultipartBody.Part, @PartMap map: HashMap<String, RequestBody>): Observable<PhotoUploadResponse>

    @FormUrlEncoded
    @POST("api/yield_checker_test")
    fun yieldCheckerCalculation(@FieldMap map: HashMap<String, String>): Observable<LabFormResponse>


    @FormUrlEncoded
    @POST("api/prog_test_lab")
    fun submitPregnancyDetection(@FieldMap map: HashMap<String, String>): Observable<LabFormResponse>

    /**
     * api/ai_calculation and api/new_ai_calculation below are separate endpoints with the same
     * AIConfirmationResponse model. makeUserPremCalculation, breederDealerPriceCalculation and
     * feedFormulationCalculation also parse into that model.
     */
    @FormUrlEncoded
    @POST("api/ai_calculation")
    fun aiRequestPriceCalculation(@FieldMap map: HashMap<String, String>): Observable<AIConfirmationResponse>

    @FormUrlEncoded
    @POST("api/new_ai_calculation")
    fun aiRequestPriceCalculationNew(@FieldMap map: HashMap<String, String>): Observable<AIConfirmationResponse>

    /**
     * This and aiRequestCod are the wallet and make_cod_ai endpoints for the same request flow;
     * both return CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/make_payment_ai_wallet")
    fun aiRequestWallet(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/make_cod_ai")
    fun aiRequestCod(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * getAllProducts, productCalculations, getWishList and getCartList all parse into
     * ShoppingCartAllResponse, while getProducts reads ShoppingCartResponse. Changing either model
     * affects every call that uses it.
     */
    @FormUrlEncoded
    @POST("ecom/get_product_type")
    fun getAllProducts(@FieldMap map: HashMap<String, String>): Observable<ShoppingCartAllResponse>

    @FormUrlEncoded
    @POST("ecom/get_product_cal")
    fun productCalculations(@FieldMap map: HashMap<String, String>): Observable<ShoppingCartAllResponse>


    /**
     * Posts to api/call_inisite and returns only CommonResponse. No call detail comes back in a
     * typed model.
     */
    @FormUrlEncoded
    @POST("api/call_inisite")
    fun callToDoctor(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    @FormUrlEncoded
    @POST("ecom/add_like")
    fun addLike(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * The path is just "ecom", so the request goes to that segment under the base URL with no
     * further sub-path, unlike the other ecom/... calls.
     */
    @FormUrlEncoded
    @POST("ecom")
    fun getProducts(@FieldMap map: HashMap<String, String>): Observable<ShoppingCartResponse>

    @FormUrlEncoded
    @POST("ecom/get_like_product")
    fun getWishList(@FieldMap map: HashMap<String, String>): Observable<ShoppingCartAllResponse>

    @FormUrlEncoded
    @POST("ecom/get_cart_product")
    fun getCartList(@FieldMap map: HashMap<String, String>): Observable<ShoppingCartAllResponse>

    /**
     * Unlike removeItemFromCart, which returns plain CommonResponse, adding to the cart parses
     * into CommonModelResponse<ShoppingCartModel>, so the add response is read for cart item data.
     */
    @FormUrlEncoded
    @POST("ecom/add_cart")
    fun addCart(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<ShoppingCartModel>>

    @FormUrlEncoded
    @POST("ecom/remove_cart")
    fun removeItemFromCart(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * Reading ratings goes to api/doctor_call_rating, while writing one goes to
     * api/doc_call_rating_insert below. cancelRating and getRatingList use two further endpoints.
     */
    @FormUrlEncoded
    @POST("api/doctor_call_rating")
    fun getDocRating(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<DoctorRatingResponse>>

    @FormUrlEncoded
    @POST("api/doc_call_rating_insert")
    fun giveRatingToDoc(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/user_interested_in")
    fun sendUserInterestForNotification(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/user_reff_insert_req")
    fun requestToUpdate(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * getChat and sendChatMessage both parse into CommonModelResponse<MessageModel>, so a send
     * returns message data in the same shape as a fetch.
     */
    @FormUrlEncoded
    @POST("api/get_chat")
    fun getChat(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<MessageModel>>

    /**
     * Posts to api/get_coustomer_stock, with the path spelling sent exactly as written. The next
     * call reads orders from get_coustomer_semen_order in the same way.
     */
    @FormUrlEncoded
    @POST("api/get_coustomer_stock")
    fun getSemenStock(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SemenObject>>

    @FormUrlEncoded
    @POST("api/get_coustomer_semen_order")
    fun getMySemenOrder(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<MySemenOrderModel>>

    @FormUrlEncoded
    @POST("api/get_seman_availability")
    fun getSemenAvailability(@FieldMap map: HashMap<String, String>): Observable<BookingSemenModel>

    @FormUrlEncoded
    @POST("new_api/get_company_bull")
    fun getSemenBullsOnly(@FieldMap map: HashMap<String, String>): Observable<BookingSemenModel>

    /**
     * A parameterless GET, so the bull filter list it returns depends only on the path and not on
     * anything the caller sends.
     */
    @GET("new_api/get_company_bull_filter")
    fun getBullsForFilter(): Observable<CommonModelResponse<BullFilterModel>>




    /**
     * Chat status goes through four separate endpoints: api/update_chat_status here,
     * chat/chat_status, chat, and api/get_chat_status further down. All of them return only
     * CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/update_chat_status")
    fun changeChatStatus(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("chat/chat_status")
    fun newGetChatStatus(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("chat")
    fun newChangeChatStatus(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * The repeat_breeding calls are independent requests. getRepeatBreedingPrice is the only one
     * that returns a typed package model, RepeatBreedingPackage; the others return CommonResponse.
     */
    @FormUrlEncoded
    @POST("repeat_breeding/animals_sell_purchase")
    fun submitBuySellForm(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("repeat_breeding/make_repeat_breeding")
    fun submitRepeatBreeding(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("repeat_breeding/check_service_availability")
    fun getServiceAvailability(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("repeat_breeding/get_installment_price")
    fun getRepeatBreedingPrice(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<RepeatBreedingPackage>>

    @FormUrlEncoded
    @POST("frontend/get_listing_data")
    fun getCompanyListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<CompanyListingObejct>>

    /**
     * Takes a MutableMap and posts to api/update_rating_status; it reuses CommonResponse like most
     * write calls here.
     */
    @FormUrlEncoded
    @POST("api/update_rating_status")
    fun cancelRating(@FieldMap map: MutableMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/lead_doctor")
    fun generateLeadToDoctor(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/lead_dealer_breader")
    fun generateLeadBreeder(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/get_user_premium_package")
    fun getUserPackage(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<UserPackageModel>>

    @FormUrlEncoded
    @POST("employee_app/user_update_premium")
    fun makeUserPrem(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * Posts to section_prop/get_section_prop_calculation, the same endpoint and model as
     * feedFormulationCalculation. The two methods differ only in their map type, HashMap here and
     * MutableMap there.
     */
    @FormUrlEncoded
    @POST("section_prop/get_section_prop_calculation")
    fun makeUserPremCalculation(@FieldMap map: HashMap<String, String>): Observable<AIConfirmationResponse>


    /**
     * Posts to frontend/cheak_refral_code and parses into SpResponse, the same model
     * getServiceProvider reads from frontend/get_refral_doc.
     */
    @FormUrlEncoded
    @POST("frontend/cheak_refral_code")
    fun addServiceProvider(@FieldMap map: HashMap<String, String>): Observable<SpResponse>

    @FormUrlEncoded
    @POST("frontend/get_refral_doc")
    fun getServiceProvider(@FieldMap map: HashMap<String, String>): Observable<SpResponse>

    @FormUrlEncoded
    @POST("frontend/intrest_by_app")
    fun showedInterest(@FieldMap map: MutableMap<String, String>): Observable<CommonResponse>

    /**
     * getAiListing, getNearByAI and getNearByAILatLong read three different endpoints into
     * CommonModelResponse<SpModel>. Any change to SpModel affects all three lists.
     */
    @FormUrlEncoded
    @POST("api/ai_listing_by_state")
    fun getAiListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SpModel>>


    @FormUrlEncoded
    @POST("api/get_wallets")
    fun getWalletBalance(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<WalletModel>>

    /**
     * This and checkWalletBalanceVISIT both parse into WalletBalanceLeadModelResponse.
     * checkWalletBalanceForDoc and checkWalletBalance use CheckWalletResponse instead.
     */
    @FormUrlEncoded
    @POST("api/purchase_lead_dealer_breader")
    fun checkWalletBalanceLead(@FieldMap map: HashMap<String, String>): Observable<WalletBalanceLeadModelResponse>

    @FormUrlEncoded
    @POST("api/dealer_breader_calculation")
    fun breederDealerPriceCalculation(@FieldMap map: MutableMap<String, String>): Observable<AIConfirmationResponse>

    /**
     * The three dealer_breader_lead_pack calls (count, price list and purchase) all parse into
     * PurchaseLeadResponse and take a MutableMap of fields.
     */
    @FormUrlEncoded
    @POST("dealer_breader_lead_pack/lead_count")
    fun getLeadCount(@FieldMap map: MutableMap<String, String>): Observable<PurchaseLeadResponse>

    @FormUrlEncoded
    @POST("dealer_breader_lead_pack")
    fun getLeadsPriceList(@FieldMap map: MutableMap<String, String>): Observable<PurchaseLeadResponse>

    @FormUrlEncoded
    @POST("dealer_breader_lead_pack/purchase_lead")
    fun purchaseLeadCount(@FieldMap map: MutableMap<String, String>): Observable<PurchaseLeadResponse>


    @FormUrlEncoded
    @POST("api/genrate_treat")
    fun checkWalletBalanceVISIT(@FieldMap map: HashMap<String, String>): Observable<WalletBalanceLeadModelResponse>

    @FormUrlEncoded
    @POST("api/make_treat_payement")
    fun sendRequestVisit(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/check_call_wallet_amount")
    fun checkWalletBalanceForDoc(@FieldMap map: HashMap<String, String>): Observable<CheckWalletResponse>

    @FormUrlEncoded
    @POST("api/make_lead_payement")
    fun consumeBalanceForLead(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * Posts to calllog/add_calllog and, like the address calls, parses into AddAddressResponse
     * rather than CommonResponse.
     */
    @FormUrlEncoded
    @POST("calllog/add_calllog")
    fun consumeCall(@FieldMap map: HashMap<String, String>): Observable<AddAddressResponse>

    @FormUrlEncoded
    @POST("api/check_prouct_wallet_amount")
    fun checkWalletBalance(@FieldMap map: HashMap<String, String>): Observable<CheckWalletResponse>

    @FormUrlEncoded
    @POST("api/wallet_consume")
    fun consumeCallSeller(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/get_lead_breader_dealer")
    fun getLeads(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<LeadUserModel>>

    @FormUrlEncoded
    @POST("ecom/my_order")
    fun getMyOrders(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<MyOrderShoppingJson>>

    /**
     * Reads api/get_last_log_id into CommonModelResponse<PurchaseId>, a different model from the
     * GetPurchaseIdResponse returned by getPurchaseId.
     */
    @FormUrlEncoded
    @POST("api/get_last_log_id")
    fun getActivatedPurchaseId(@FieldMap map: MutableMap<String, String>): Observable<CommonModelResponse<PurchaseId>>



    @FormUrlEncoded
    @POST("api/myorder")
    fun getMyPurchase(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<PurchaseModel>>


    @FormUrlEncoded
    @POST("api/get_service_rating_status")
    fun getRatingList(@FieldMap map: MutableMap<String, String>): Observable<GetRatingListResponse>


    @FormUrlEncoded
    @POST("api/user_lang")
    fun updateLanguageInApp(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("article/index")
    fun getNewsArticles(@FieldMap map: HashMap<String, String>): Observable<ArticlesResponse>


    /**
     * Despite its name, this posts to events/index and parses into EventResponse, the same model
     * eventLikeDislike returns. News articles come from article/index via getNewsArticles.
     */
    @FormUrlEncoded
    @POST("events/index")
    fun getArticleDetail(@FieldMap map: HashMap<String, String>): Observable<EventResponse>


    /**
     * getCallingDocHistory and getCallingDocListing read different endpoints into
     * CommonModelResponse<CallingDocModel>. docListing and docVisitListing do the same with
     * DocDetailObject.
     */
    @FormUrlEncoded
    @POST("api/get_user_call_history")
    fun getCallingDocHistory(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<CallingDocModel>>

    @FormUrlEncoded
    @POST("events/event_like_fav_intrest")
    fun eventLikeDislike(@FieldMap map: HashMap<String, String>): Observable<EventResponse>


    @FormUrlEncoded
    @POST("api/get_banners")
    fun getAllBanners(@FieldMap map: HashMap<String, String>): Observable<BannerResponse>


    @FormUrlEncoded
    @POST("api/like")
    fun makeLikeDislike(@FieldMap map: HashMap<String, String>): Observable<LikeDislikeResponse>


    @FormUrlEncoded
    @POST("api/get_chat_status")
    fun getChatStatus(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * A parameterless GET on frontend/get_product_category whose items are parsed as ChipModel.
     */
    @GET("frontend/get_product_category")
    fun getDashBoardPremium(): Observable<CommonModelResponse<ChipModel>>

    /**
     * Takes a MutableMap of fields and parses the whole dashboard body into the single
     * DashBoardResponse model.
     */
    @FormUrlEncoded
    @POST("new_api/get_json_dashboard")
    fun getDashBoard(@FieldMap map: MutableMap<String, String>): Observable<DashBoardResponse>

    @GET("api/product_section")
    fun getExpertSections(): Observable<SectionsResponse>

    /**
     * The path starts with a capital "Frontend" while other calls use "frontend"; Retrofit sends
     * it exactly as written.
     */
    @GET("Frontend/get_premium_detail")
    fun fetchPremiumAnimalPrice(): Observable<CommonModelResponse<PremiumBullObject>>


    @FormUrlEncoded
    @POST("api/get_doctor_list")
    fun getCallingDocListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<CallingDocModel>>

    @FormUrlEncoded
    @POST("api/get_all_doc_by_premium")
    fun docListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<DocDetailObject>>

    @FormUrlEncoded
    @POST("api/get_all_doc_by_visit")
    fun docVisitListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<DocDetailObject>>

    /**
     * Posts to the top-level "home_visit" path with no prefix segment, and returns CommonResponse.
     */
    @FormUrlEncoded
    @POST("home_visit")
    fun silentCallToDoc(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * Parses into CommonModelResponse<UserPackageModel>, the same model getUserPackage uses,
     * although the endpoint is api/get_yield_checker.
     */
    @FormUrlEncoded
    @POST("api/get_yield_checker")
    fun getYieldChecker(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<UserPackageModel>>


    @FormUrlEncoded
    @POST("api/make_wallet_yield_request")
    fun submitYieldCheckerRequest(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    @FormUrlEncoded
    @POST("api/chat")
    fun sendChatMessage(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<MessageModel>>

    @FormUrlEncoded
    @POST("api/get_ai_doc_stoc")
    fun getNearByAI(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SpModel>>

    /**
     * Same SpModel result as getNearByAI, but posts to new_api/get_near_by_ai_worker, so the
     * nearby list can come from either endpoint.
     */
    @FormUrlEncoded
    @POST("new_api/get_near_by_ai_worker")
    fun getNearByAILatLong(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SpModel>>


    @FormUrlEncoded
    @POST("api/get_user_treat_request")
    fun getRequestAll(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<RequestModel>>


    /**
     * Same endpoint and model as makeUserPremCalculation. The request here is built from a
     * MutableMap rather than a HashMap.
     */
    @FormUrlEncoded
    @POST("section_prop/get_section_prop_calculation")
    fun feedFormulationCalculation(@FieldMap map: MutableMap<String, String>): Observable<AIConfirmationResponse>

    @FormUrlEncoded
    @POST("section_prop/make_free_section_prop")
    fun feedFormulationRequest(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/customer_vet_req")
    fun getAiRequestAll(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<AIRequestModel>>


    @FormUrlEncoded
    @POST("section_prop/get_section_prop")
    fun getFeedParameters(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<FormulationModel>>

    @FormUrlEncoded
    @POST("section_prop/get_feed_formulation")
    fun getFeedFormulation(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<FeedFormulationModel>>

    @FormUrlEncoded
    @POST("api/get_feed_company_detail")
    fun featuredFeedListing(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<FeedListModel>>


    /**
     * Uses the singular "animal/" prefix, as getDistrictList and getMyJobProfile do, which is
     * distinct from the "animals/" prefix of the listing calls above.
     */
    @FormUrlEncoded
    @POST("animal/get_job_list")
    fun searchResume(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<JobSearchResultObject>>


    @GET("api/get_prefered_language")
    fun getLanguage(): Observable<CommonModelResponse<LanguageModel>>

    @FormUrlEncoded
    @POST("animal/district")
    fun getDistrictList(@FieldMap map: MutableMap<String, String>): Observable<CommonModelResponse<DistrictObject>>

    /**
     * A parameterless GET on employee_app/get_district_manager that parses into
     * CommonModelResponse<DropDownDistrictManager>.
     */
    @GET("employee_app/get_district_manager")
    fun getDistrictManager(): Observable<CommonModelResponse<DropDownDistrictManager>>


    @FormUrlEncoded
    @POST("api/get_distributer_distance")
    fun validateSemenOrder(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>



    /**
     * Multipart like updatePic, with a named file part plus RequestBody fields. It posts to
     * api/upload_job and parses into ImageUploadedJobPortal.
     */
    @Multipart
    @POST("api/upload_job")
    fun uploadJobDoc(@Part image: MultipartBody.Part, @PartMap map: HashMap<String, RequestBody>): Observable<ImageUploadedJobPortal>

    /**
     * Posts to api/job_sub_category_insert and reads the body as a list model of JobCategory.
     */
    @FormUrlEncoded
    @POST("api/job_sub_category_insert")
    fun getJobCategories(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<JobCategory>>

    @FormUrlEncoded
    @POST("api/get_wallets_transaction")
    fun getWalletHistory(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<WalletHistoryModel>>

    @FormUrlEncoded
    @POST("animal/get_doc_profile")
    fun getMyJobProfile(@FieldMap map: HashMap<String, String>): Observable<GetJobProfileCompleteResponse>


    /**
     * The path begins with "Employee_app" in capitals, while makeUserPrem, getDistrictManager and
     * checkValidReferal use lowercase "employee_app"; each path is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("Employee_app/get_user_refcode")
    fun getRefferalCode(@FieldMap map: HashMap<String, String>): Observable<ReferralResponse>


    /**
     * Posts to App_login/get_user_auth_tocken with a MutableMap and parses the body into
     * AuthTokenResponse.
     */
    @FormUrlEncoded
    @POST("App_login/get_user_auth_tocken")
    fun getSecureToken(@FieldMap map: MutableMap<String, String>): Observable<AuthTokenResponse>


    @FormUrlEncoded
    @POST("employee_app/get_referal_valid")
    fun checkValidReferal(@FieldMap map: HashMap<String, String>): Observable<ValidateReferralCode>


    /**
     * Writing a review goes to ecom/insert_review, and reading reviews goes to ecom/get_review
     * below, which parses into ProductReviewsModel.
     */
    @FormUrlEncoded
    @POST("ecom/insert_review")
    fun sendProductRating(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("ecom/get_review")
    fun getProductReviews(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<ProductReviewsModel>>

    @FormUrlEncoded
    @POST("ecom/ecom_search")
    fun getSearchProducts(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<SearchData>>

    @FormUrlEncoded
    @POST("ecom/cash_on_delivery")
    fun cashOnDelivery(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * A parameterless GET whose items are parsed as IdName.
     */
    @GET("new_api/get_form_type")
    fun getFormType(): Observable<CommonModelResponse<IdName>>

    /**
     * addFarm and editFarm both return only CommonResponse, while getFarm reads the stored data
     * back as FormGetModel from a separate endpoint.
     */
    @FormUrlEncoded
    @POST("new_api/create_form")
    fun addFarm(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/get_edit_form")
    fun editFarm(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/get_farm_by_diffrent_id")
    fun getFarm(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<FormGetModel>>

    /**
     * Reads new_api/get_mastitis_details into CommonModelResponse<MastisisResult>.
     */
    @FormUrlEncoded
    @POST("new_api/get_mastitis_details")
    fun getMastisis(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<MastisisResult>>



    @GET("new_api/get_farmer_rpoduct_category")
    fun getFarmerProductCategories(): Observable<CommonModelResponse<FarmerProductModel>>

    @FormUrlEncoded
    @POST("new_api/farmer_product_ins")
    fun addProductByFarmer(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * Writing a yield record returns CommonResponse, while getYieldRecord reads records from
     * new_api/get_animal_yield_by_doctor into YieldSetterMain.
     */
    @FormUrlEncoded
    @POST("new_api/add_yield")
    fun addYield(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/get_animal_yield_by_doctor")
    fun getYieldRecord(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<YieldSetterMain>>


    @FormUrlEncoded
    @POST("new_api/farmer_product_price_update")
    fun productPriceUpdate(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * Parses into CommonModelResponse<GetPharmacyObject>, the same model getMedicine reads, so the
     * insert response comes back as medicine data.
     */
    @FormUrlEncoded
    @POST("new_api/insert_other_medicine")
    fun addOtherMedicine(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<GetPharmacyObject>>


    /**
     * Each value replaces its named placeholder, whatever the argument order; for example, type
     * "a", category "b" and users_id "7" request new_api/get_medicine/a/b/7. Values are
     * URL-encoded, so each fills exactly one segment.
     */
    @GET("new_api/get_medicine/{type}/{category}/{users_id}")
    fun getMedicine(@Path("type") type: String,
                    @Path("category") category: String,
                    @Path("users_id") users_id: String):
            Observable<CommonModelResponse<GetPharmacyObject>>


    /**
     * All five values become path segments in the template's order; for example, category "x",
     * distance_order "1", latitude "30.9", longitude "75.8" and start "0" request
     * new_api/get_farmer_product_list/x/1/30.9/75.8/0.
     */
    @GET("new_api/get_farmer_product_list/{category}/{distance_order}/{latitude}/{longitude}/{start}")
    fun getLocalProducts(@Path("category") category: String,
                         @Path("distance_order") distance_order: String,
                         @Path("latitude") latitude: String,
                         @Path("longitude") longitude: String,
                         @Path("start") start: String):
            Observable<CommonModelResponse<ProductListData>>


    /**
     * Posts to new_api/insert_dewarming, with the path spelling sent as written.
     * dewarmingStatusView and getAnimalVacc use the same spelling in their paths.
     */
    @FormUrlEncoded
    @POST("new_api/insert_dewarming")
    fun insertDeworming(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/dewarming_status_view")
    fun dewarmingStatusView(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * Writes to new_api/animals_sell_details. getContactedPersons reads from
     * get_animals_sell_details into MarkAsSoldModel.
     */
    @FormUrlEncoded
    @POST("new_api/animals_sell_details")
    fun keepRecord(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    @FormUrlEncoded
    @POST("new_api/get_animals_sell_details")
    fun getContactedPersons(@FieldMap map: HashMap<String, String>):
            Observable<CommonModelResponse<MarkAsSoldModel>>


    /**
     * animal_id and type fill two encoded path segments; for example, "5" and "a" request
     * new_api/get_animal_dewarming/5/a.
     */
    @GET("new_api/get_animal_dewarming/{animal_id}/{type}")
    fun getAnimalVacc(@Path("animal_id") animal_id: String,
                    @Path("type") type: String):
            Observable<CommonModelResponse<AnimalVaccination>>

    @GET("new_api/get_ai_detail/{animal_id}")
    fun getAnimalAiHistory(@Path("animal_id") animal_id: String):
            Observable<CommonModelResponse<AIRecordsModel>>


    /**
     * Reads new_api/get_message_alert_status/{user_id} and parses the items as AnimalListingData.
     */
    @GET("new_api/get_message_alert_status/{user_id}")
    fun getDelayedDeworming(@Path("user_id") user_id: String):
            Observable<CommonModelResponse<AnimalListingData>>

    /**
     * updateScreenAboutUser, updateAnimalPrice, recentAppUse, serviceUse and
     * checkNearByServiceProvider all post a field map and read back only CommonResponse.
     */
    @FormUrlEncoded
    @POST("api/animal_view")
    fun updateScreenAboutUser(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/animal_price_update")
    fun updateAnimalPrice(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/app_resent_use")
    fun recentAppUse(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/app_servicess_used")
    fun serviceUse(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("new_api/check_service_provider")
    fun checkNearByServiceProvider(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>


    /**
     * The item type DealerBenifitsPointsObject is imported from the activities package, unlike
     * every other model here, which comes from the model package.
     */
    @FormUrlEncoded
    @POST("api/get_breed_dealer_details")
    fun getDealerBreaderPoints(@FieldMap map: MutableMap<String, String>): Observable<CommonModelResponse<DealerBenifitsPointsObject>>

    /**
     * bullPostFree, freeBreeder and freeDogListing post to separate endpoints and all return
     * CommonResponse; only freeBreeder takes a MutableMap.
     */
    @FormUrlEncoded
    @POST("api/get_free_lbig")
    fun bullPostFree(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/make_free_breeder")
    fun freeBreeder(@FieldMap map: MutableMap<String, String>): Observable<CommonResponse>

    @FormUrlEncoded
    @POST("api/get_free_knin")
    fun freeDogListing(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>

    /**
     * Reads package/get_vacc into CommonModelResponse<PetVaccResponseModel>. Requests are sent
     * through sendPetVaccinationRequest to package/make_request_package.
     */
    @FormUrlEncoded
    @POST("package/get_vacc")
    fun getPetVaccHistory(@FieldMap map: HashMap<String, String>): Observable<CommonModelResponse<PetVaccResponseModel>>

    @FormUrlEncoded
    @POST("package/make_request_package")
    fun sendPetVaccinationRequest(@FieldMap map: HashMap<String, String>): Observable<CommonResponse>
}
