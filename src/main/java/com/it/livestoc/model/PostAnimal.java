/*
 * A plain data holder for one animal post: each field is read and written only through its own
 * getter and setter, and no method checks, trims or converts a value. Ages, counts, prices and
 * coordinates are all kept as text, so a caller parses them if it needs a number. The image list
 * and the File are the only fields that are not Strings; the list starts empty and the File starts
 * null. Nothing is derived from anything else, so calls may come in any order and the last setter
 * call for a field wins.
 */
package com.it.livestoc.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Request body of AddAnimal and sellAnimal. Every String starts as "" so an unset field is sent
 * empty, not null; animals_images is turned into JSON by the presenter, and file is the local
 * image kept with the post.
 */
public class PostAnimal {

    /**
     * The ids are text like every other field; nothing here ties animal_id to users_id or checks
     * either, and an empty animal_id is simply what the post holds until setAnimal_id is called.
     */
    private String users_id = "";
    private String animal_id = "";
    private String category_id = "";
    private String breed_id = "";
    private String animal_purpose = "";
    private String tag_no = "";
    private String title = "";
    /**
     * age and age_month are two separate strings; nothing here combines them into one figure or
     * holds age_month to a range such as 0 to 11, so any bound comes from the screen that fills
     * them.
     */
    private String age = "";
    private String age_month = "";
    private String gender = "";
    /**
     * Each post builds its own list, so two posts share one only when setAnimals_images hands the
     * same list to both.
     */
    private ArrayList<String> animals_images = new ArrayList<>();
    private String lactation = "";
    private String last_calving = "";
    private String animal_status = "";
    private String yield = "";
    private String calf_sex = "";
    private String calf_status = "";
    private String calf_age = "";
    private String st_inter_calving = "";
    /**
     * isPregnant, preg_month and preg_day are independent fields: setting isPregnant does not
     * clear the month and day, so old values stay in the post unless the caller resets them too.
     */
    private String isPregnant = "";
    private String preg_month = "";
    private String preg_day = "";
    private String breed_type = "";
    private String vaccinations = "";
    private String description = "";
    private String father = "";
    private String mother = "";
    /**
     * price_type and price are separate free text; no numeric check happens here, so a price like
     * "12,000" is kept exactly as typed.
     */
    private String price_type = "";
    private String price = "";
    private String address1 = "";
    private String state = "";
    private String country = "";
    private String seller_name = "";
    private String seller_contact = "";
    private String st_reg_num = "";
    private String st_club_name = "";
    private String st_is_registered = "";
    /**
     * height and weight carry no unit in this class; the unit, if any, lives in the text the
     * caller sets.
     */
    private String height = "";
    private String weight = "";
    private String castration = "";
    private String animals_videos = "";
    private String st_color = "";
    private String st_mothers_breed = "";
    private String st_fathers_breed = "";
    /**
     * The three head counts are stored apart and none is computed from the others, so with 3 males
     * and 2 females no_of_males_females stays whatever was set, not 5.
     */
    private String no_of_males = "";
    private String no_of_females = "";
    private String no_of_males_females = "";
    private String breedMales = "";
    private String breedFemales = "";
    private String herd = "";
    /**
     * An empty string is the unset value for latitude and longitude, so code that parses them to
     * numbers has to handle "" first.
     */
    private String latitude = "";
    private String longitude = "";
    private String sale_district = "";
    private String st_no_nipples = "";
    private String st_dewarming = "";
    private String st_fmd_date = "";
    /**
     * Unlike the String fields, file has no empty default: getFile returns null until setFile is
     * called.
     */
    private File file = null;

    public String getUsers_id() {
        return users_id;
    }

    /**
     * Like every setter here, it stores the argument as given, null included; passing null
     * replaces the "" default, so a field is sure to be non-null only while no setter got null.
     */
    public void setUsers_id(String users_id) {
        this.users_id = users_id;
    }

    public String getAnimal_id() {
        return animal_id;
    }

    public void setAnimal_id(String animal_id) {
        this.animal_id = animal_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getAnimal_purpose() {
        return animal_purpose;
    }

    public void setAnimal_purpose(String animal_purpose) {
        this.animal_purpose = animal_purpose;
    }

    public String getTag_no() {
        return tag_no;
    }

    public void setTag_no(String tag_no) {
        this.tag_no = tag_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_month() {
        return age_month;
    }

    public void setAge_month(String age_month) {
        this.age_month = age_month;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the field itself, not a copy: adding to the returned list changes this post's images
     * directly.
     */
    public ArrayList<String> getAnimals_images() {
        return animals_images;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show up in this post;
     * passing null makes getAnimals_images return null.
     */
    public void setAnimals_images(ArrayList<String> animals_images) {
        this.animals_images = animals_images;
    }

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getLast_calving() {
        return last_calving;
    }

    /**
     * The value is kept in whatever format the caller uses; nothing here parses or reformats it as
     * a date.
     */
    public void setLast_calving(String last_calving) {
        this.last_calving = last_calving;
    }

    public String getAnimal_status() {
        return animal_status;
    }

    public void setAnimal_status(String animal_status) {
        this.animal_status = animal_status;
    }

    /**
     * Like the other figures, yield is text; an empty string means unset, not zero.
     */
    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getCalf_sex() {
        return calf_sex;
    }

    public void setCalf_sex(String calf_sex) {
        this.calf_sex = calf_sex;
    }

    public String getCalf_status() {
        return calf_status;
    }

    public void setCalf_status(String calf_status) {
        this.calf_status = calf_status;
    }

    public String getCalf_age() {
        return calf_age;
    }

    public void setCalf_age(String calf_age) {
        this.calf_age = calf_age;
    }

    public String getSt_inter_calving() {
        return st_inter_calving;
    }

    public void setSt_inter_calving(String st_inter_calving) {
        this.st_inter_calving = st_inter_calving;
    }

    /**
     * Returns a String, not a boolean, so the value is whatever text the caller stored, "" when
     * never set.
     */
    public String getIsPregnant() {
        return isPregnant;
    }

    public void setIsPregnant(String isPregnant) {
        this.isPregnant = isPregnant;
    }

    public String getPreg_month() {
        return preg_month;
    }

    public void setPreg_month(String preg_month) {
        this.preg_month = preg_month;
    }

    public String getPreg_day() {
        return preg_day;
    }

    public void setPreg_day(String preg_day) {
        this.preg_day = preg_day;
    }

    public String getBreed_type() {
        return breed_type;
    }

    public void setBreed_type(String breed_type) {
        this.breed_type = breed_type;
    }

    public String getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(String vaccinations) {
        this.vaccinations = vaccinations;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getMother() {
        return mother;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_contact() {
        return seller_contact;
    }

    public void setSeller_contact(String seller_contact) {
        this.seller_contact = seller_contact;
    }

    public String getSt_reg_num() {
        return st_reg_num;
    }

    public void setSt_reg_num(String st_reg_num) {
        this.st_reg_num = st_reg_num;
    }

    public String getSt_club_name() {
        return st_club_name;
    }

    public void setSt_club_name(String st_club_name) {
        this.st_club_name = st_club_name;
    }

    public String getSt_is_registered() {
        return st_is_registered;
    }

    public void setSt_is_registered(String st_is_registered) {
        this.st_is_registered = st_is_registered;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCastration() {
        return castration;
    }

    public void setCastration(String castration) {
        this.castration = castration;
    }

    public String getAnimals_videos() {
        return animals_videos;
    }

    /**
     * Unlike images, videos are held in a single String rather than a list, so more than one video
     * would have to be joined into this one text by the caller.
     */
    public void setAnimals_videos(String animals_videos) {
        this.animals_videos = animals_videos;
    }

    public String getSt_color() {
        return st_color;
    }

    public void setSt_color(String st_color) {
        this.st_color = st_color;
    }

    public String getSt_mothers_breed() {
        return st_mothers_breed;
    }

    public void setSt_mothers_breed(String st_mothers_breed) {
        this.st_mothers_breed = st_mothers_breed;
    }

    public String getSt_fathers_breed() {
        return st_fathers_breed;
    }

    public void setSt_fathers_breed(String st_fathers_breed) {
        this.st_fathers_breed = st_fathers_breed;
    }

    public String getNo_of_males() {
        return no_of_males;
    }

    public void setNo_of_males(String no_of_males) {
        this.no_of_males = no_of_males;
    }

    public String getNo_of_females() {
        return no_of_females;
    }

    public void setNo_of_females(String no_of_females) {
        this.no_of_females = no_of_females;
    }

    public String getNo_of_males_females() {
        return no_of_males_females;
    }

    public void setNo_of_males_females(String no_of_males_females) {
        this.no_of_males_females = no_of_males_females;
    }

    public String getBreedMales() {
        return breedMales;
    }

    public void setBreedMales(String breedMales) {
        this.breedMales = breedMales;
    }

    public String getBreedFemales() {
        return breedFemales;
    }

    public void setBreedFemales(String breedFemales) {
        this.breedFemales = breedFemales;
    }

    public String getHerd() {
        return herd;
    }

    public void setHerd(String herd) {
        this.herd = herd;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * No check that the text is a number or lies within -90 to 90; parsing and bounds are left to
     * the caller.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSale_district() {
        return sale_district;
    }

    public void setSale_district(String sale_district) {
        this.sale_district = sale_district;
    }

    public String getSt_no_nipples() {
        return st_no_nipples;
    }

    public void setSt_no_nipples(String st_no_nipples) {
        this.st_no_nipples = st_no_nipples;
    }

    public String getSt_dewarming() {
        return st_dewarming;
    }

    public void setSt_dewarming(String st_dewarming) {
        this.st_dewarming = st_dewarming;
    }

    public String getSt_fmd_date() {
        return st_fmd_date;
    }

    public void setSt_fmd_date(String st_fmd_date) {
        this.st_fmd_date = st_fmd_date;
    }

    /**
     * Callers must null-check before using the file, since no File is made by default.
     */
    public File getFile() {
        return file;
    }

    /**
     * Stores only the reference; the file is not opened, copied or checked for existence here.
     */
    public void setFile(File file) {
        this.file = file;
    }
}
