/*
 * Parses the JSON list of a list field's choices into Value pairs.
 */
package com.jalberix.wialon.presentation.commands.builder.views

import org.json.JSONArray
import org.json.JSONObject

object FormUtils {

    /**
     * The choices of a list field from the template's JSON array. An element is either a plain
     * string (shown and sent as is) or an object with the shown text under "name" (or "label") and
     * the sent parameter under "value" (the text when absent).
     */
    fun getValuesFromJson(json: String): List<Value> {
        // Malformed JSON makes the JSONArray constructor throw a JSONException to the caller.
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            when (val element = array.get(i)) {
                is JSONObject -> {
                    // The shown text is name, else label, else empty; {"label":"On","value":"1"}
                    // gives Value("On","1") and {"name":"Off"} gives Value("Off","Off").
                    val displayed = element.optString("name", element.optString("label", ""))
                    Value(displayed, element.optString("value", displayed))
                }
                else -> Value(element.toString(), element.toString())
            }
        }
    }
}
