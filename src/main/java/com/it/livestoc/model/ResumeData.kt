/*
 * Wraps a single resume string, empty by default, in a data class.
 */
package com.it.livestoc.model

data class ResumeData(
    var resume: String=""
)
