/*
 * Wraps a success flag, a list of package records and error messages.
 */
package com.it.livestoc.model

import java.util.ArrayList

class MyPackagesResponse(val success:Boolean,val data: ArrayList<MyPackagesObject>, val error:List<String>) {

}
