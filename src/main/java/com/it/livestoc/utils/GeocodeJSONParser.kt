package com.it.livestoc.utils

import org.json.JSONObject

/**
 * Reads a Geocoding API reply ({"results":[{"formatted_address", "geometry":{"location":{"lat",
 * "lng"}}}]}) into one map per result with the keys formatted_address, lat and lng.
 */
object GeocodeJSONParser {

    fun parse(json: JSONObject): List<HashMap<String, String>> {
        val places = ArrayList<HashMap<String, String>>()
        val results = json.optJSONArray("results") ?: return places
        for (i in 0 until results.length()) {
            val result = results.optJSONObject(i) ?: continue
            val location = result.optJSONObject("geometry")?.optJSONObject("location")
            val place = HashMap<String, String>()
            place["formatted_address"] = result.optString("formatted_address")
            place["lat"] = location?.optDouble("lat")?.toString().orEmpty()
            place["lng"] = location?.optDouble("lng")?.toString().orEmpty()
            places.add(place)
        }
        return places
    }

    fun parse(json: String): List<HashMap<String, String>> = parse(JSONObject(json))
}
