/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.it.livestoc.model

class FormulationAdapter
