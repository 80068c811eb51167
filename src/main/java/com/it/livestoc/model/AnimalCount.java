/*
 * Holds total and actual counts as strings, both starting at "0", with plain getters and setters.
 */
package com.it.livestoc.model;

public class AnimalCount {

    public String total = "0", actual = "0";

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
