package com.bradevik.android.data.tags

import json.JsonField

/**
 * Each JSON key matches its property name. Every field defaults to an empty string, so a TagSet
 * can be built with no arguments.
 */
data class TagSet(
        @JsonField("id") val id: String = "",
        @JsonField("name") val name: String = "",
        @JsonField("en") val en: String = "",
        @JsonField("de") val de: String = "",
        @JsonField("fr") val fr: String = "",
        @JsonField("pl") val pl: String = "",
        @JsonField("es") val es: String = "",
        @JsonField("it") val it: String = "",
        @JsonField("pt") val pt: String = "",
        @JsonField("ru") val ru: String = "",
        @JsonField("zh") val zh: String = ""
) {
    fun getName(language: String?): String {
        return name
    }

}
