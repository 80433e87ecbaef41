package com.bradevik.android.data.tags

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name. Every field defaults to an empty string, so a TagSet
 * can be built with no arguments.
 */
data class TagSet(
        @SerializedName("id") val id: String = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("en") val en: String = "",
        @SerializedName("de") val de: String = "",
        @SerializedName("fr") val fr: String = "",
        @SerializedName("pl") val pl: String = "",
        @SerializedName("es") val es: String = "",
        @SerializedName("it") val it: String = "",
        @SerializedName("pt") val pt: String = "",
        @SerializedName("ru") val ru: String = "",
        @SerializedName("zh") val zh: String = ""
) {
    /**
     * The name in the language of the given code (en, de, fr, pl, es, it, pt, ru, zh); name where
     * the tag has no text in that language.
     */
    fun getName(language: String?): String {
        return when (language) {
            "en" -> en
            "de" -> de
            "fr" -> fr
            "pl" -> pl
            "es" -> es
            "it" -> it
            "pt" -> pt
            "ru" -> ru
            "zh" -> zh
            else -> ""
        }.ifEmpty { name }
    }

}
