package com.bradevik.android.data.tags

import com.google.gson.annotations.SerializedName as JsonField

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
