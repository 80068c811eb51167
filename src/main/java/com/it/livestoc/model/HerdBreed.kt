/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.it.livestoc.model

class HerdBreed {

}
