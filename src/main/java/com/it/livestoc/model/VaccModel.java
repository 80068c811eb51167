/*
 * Holds one vaccination record as strings: an id and a date that are empty by default, a status
 * that defaults to "0" and a type that defaults to "2". Each value is read and replaced through a
 * plain getter and setter, with no checks on the values.
 */
package com.it.livestoc.model;

public class VaccModel {


    private String vaccination_id="";
    private String vaccination_date="";
    private String vaccination_status="0";
    private String type="2";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVaccination_status() {
        return vaccination_status;
    }

    public void setVaccination_status(String vaccination_status) {
        this.vaccination_status = vaccination_status;
    }

    public String getVaccination_id() {
        return vaccination_id;
    }

    public void setVaccination_id(String vaccination_id) {
        this.vaccination_id = vaccination_id;
    }

    public String getVaccination_date() {
        return vaccination_date;
    }

    public void setVaccination_date(String vaccination_date) {
        this.vaccination_date = vaccination_date;
    }
}
