package com.bradevik.android.data.network

import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeDeviceInfo
import com.bradevik.android.data.vibes.VibeLinkState
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.mvrxble.models.MvDevice
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Locale

/**
 * A vibe of the store: {"file_id", "name", "preview" (Base64), "vibe" (address of its file),
 * "tag_set": [tag], "en" .. "zh" (its name in each language), "devices": the models it plays on,
 * as MvDevice names in lower case}. Without "devices" it plays on every model. A vibe from the
 * store is no favourite, not created on the phone, and has no file yet.
 */
class VibeModelDeserializer : JsonDeserializer<VibeModel> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): VibeModel {
        val vibe = json.asJsonObject
        fun text(key: String): String? = vibe.get(key)?.takeUnless { it.isJsonNull }?.asString
        val devices = vibe.get("devices")?.takeUnless { it.isJsonNull }?.asJsonArray?.map { it.asString.lowercase(Locale.ROOT) }
        fun info(device: MvDevice) = VibeDeviceInfo(available = devices == null || device.name.lowercase(Locale.ROOT) in devices)
        return VibeModel(
                fileId = text("file_id") ?: "",
                index = null,
                name = text("name") ?: "",
                preview = text("preview") ?: "",
                vibeLink = VibeLinkState.getFromString(text("vibe")),
                tagSet = vibe.get("tag_set")?.takeUnless { it.isJsonNull }?.asJsonArray
                        ?.map { context.deserialize<TagSet>(it, TagSet::class.java) } ?: emptyList(),
                favorite = false,
                en = text("en") ?: "",
                de = text("de") ?: "",
                fr = text("fr") ?: "",
                pl = text("pl") ?: "",
                es = text("es") ?: "",
                it = text("it") ?: "",
                pt = text("pt") ?: "",
                ru = text("ru") ?: "",
                zh = text("zh") ?: "",
                createdData = CreatedDataState.IsNotCreatedVibe,
                binaryData = BinaryDataState.NoBinaryData,
                crescendoDeviceInfo = info(MvDevice.CRESCENDO),
                crescendo2DeviceInfo = info(MvDevice.CRESCENDO_2),
                tenutoDeviceInfo = info(MvDevice.TENUTO),
                pocoDeviceInfo = info(MvDevice.POCO),
                tenuto2DeviceInfo = info(MvDevice.TENUTO_2),
                tenutoMiniDeviceInfo = info(MvDevice.TENUTO_MINI),
                legatoDeviceInfo = info(MvDevice.LEGATO),
                moltoDeviceInfo = info(MvDevice.MOLTO)
        )
    }
}
