/*
 * Plain class pairing an integer status with AnimalListingData; equality compares references, not
 * fields.
 */
package com.it.livestoc.model

class UpgradeToPremium (var status : Int,var data: AnimalListingData)
