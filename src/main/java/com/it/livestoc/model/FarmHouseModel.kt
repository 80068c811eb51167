/*
 * Holds one farm's details as a single flat record, with fields for cattle, pigs, poultry, wool or
 * meat stock and fish ponds, plus user and record identifiers. Every field is a mutable String
 * that defaults to empty, so a record for one farm type leaves the other types' fields blank.
 */
package com.it.livestoc.model

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor. Counts
 * such as no_of_animals are stored as text, so both "12" and "" are accepted and no numeric check
 * happens here. The generated equals, hashCode and copy use every field, including id and doc_id.
 */
data class FarmHouseModel(
    var farm_name: String = "",
    var no_of_animals: String = "",
    var no_of_milking_animals: String = "",
    var no_of_non_milking_animals: String = "",
    var no_of_dry_animals: String = "",
    var no_of_pregnant_animals: String = "",
    var no_of_non_pregnant_animals: String = "",
    var no_of_heifer: String = "",
    var no_of_repeatbreeders: String = "",
    var no_of_calf_male: String = "",
    var no_of_calf_female: String = "",
    var ventilations: String = "",
    var type_of_shed: String = "",
    var exposer_to_sun_light: String = "",
    var type_of_flooring: String = "",
    var green_fodder: String = "",
    var feed: String = "",
    var dry_fodder: String = "",
    var mineral_mixture: String = "",
    var farm_type: String = "",
    var users_id: String = "",
    var doc_id: String = "",
    var vt_id: String = "",
    var no_fattening_pig: String = "",
    var sow: String = "",
    var piglets: String = "",
    var boar: String = "",
    var creep_space: String = "",
    var farrowing_pen: String = "",
    var drianage: String = "",
    var poultry_farm_type: String = "",
    var no_of_birds: String = "",
    var no_of_broiler: String = "",
    var no_of_layer: String = "",
    var no_of_breeder: String = "",
    var rearing_system: String = "",
    var type_of_bedding: String = "",
    var reared_for_meat: String = "",
    var reared_for_wool: String = "",
    var milch_animals: String = "",
    var type_of_housing: String = "",
    var species: String = "",
    var no_of_fish: String = "",
    var type_of_pond: String = "",
    var size_of_pond: String = "",
    var type_of_aer: String = "",
    var other_notes: String = "",
    var id: String = "",


) {

}
