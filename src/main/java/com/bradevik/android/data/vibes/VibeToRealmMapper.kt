/*
 * Turns a VibeModel into a RealmVibe for storage, but only when the context is a
 * VibeRepositoryMappingContext. Any other context, including null, throws IncorrectMappingContext.
 * Tag sets and created data go through the two injected mappers, and the remaining fields are
 * copied one by one. One RealmVibeDeviceInfo is built for each of eight device kinds. The kind
 * that matches the context's deviceType takes favorite and index from the vibe's top-level fields.
 * The other kinds keep their own per-device values, and a missing index is written as -1.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import com.bradevik.android.data.tags.RealmTagSet
import com.bradevik.android.data.tags.TagSetToRealmMapper
import com.bradevik.android.data.vibescreated.CreatedVibeStateToRealmMapper
import com.bradevik.mvrxble.models.MvDevice
import io.realm.RealmList
import java.util.Locale

/**
 * Holds no state apart from the two delegate mappers, so one instance can map any number of vibes.
 */
class VibeToRealmMapper(
    private val tagSetToRealmMapper: TagSetToRealmMapper,
    private val createdVibeStateToRealmMapper: CreatedVibeStateToRealmMapper,
) : Mapper<VibeModel, RealmVibe> {
    /**
     * The type check smart-casts context, which is what lets the per-device branches below read
     * context.deviceType.
     */
    override fun map(from: VibeModel, context: MappingContext?): RealmVibe {
        if (context is VibeRepositoryMappingContext) {
            // Each tag set is mapped on its own, in the order it has in the model, into a new
            // RealmList that belongs only to this RealmVibe.
            val tagSetList: RealmList<RealmTagSet> =
                RealmList<RealmTagSet>().apply {
                    addAll(
                        from.tagSet.map { tagSetToRealmMapper.map(it) },
                    )
                }
            // Uppercasing with the default locale makes ids that differ only in letter case store
            // as one id; for example, "ab12" becomes "AB12".
            val realmId = from.fileId.uppercase(Locale.getDefault())
            val realmIndex = from.index
            val realmVibeName = from.name
            // Only the Link state gives a string. Every other VibeLinkState is stored as a null
            // link.
            val realmVibeLink = (from.vibeLink as? VibeLinkState.Link)?.link?.toString()
            val realmVibePreview = from.preview
            val translateEN = from.en
            val translateES = from.es
            // The model's zh value is passed on as the CH translation.
            val translateCH = from.zh
            val translateRU = from.ru
            val translatePT = from.pt
            val translatePL = from.pl
            val translateIT = from.it
            val translateFR = from.fr
            val translateDE = from.de
            val realmCreatedData =
                createdVibeStateToRealmMapper.map(from.createdData)
            // The when is exhaustive over the two BinaryDataState cases, and NoBinaryData becomes
            // a null binary payload.
            val realmBinaryData =
                when (val binaryData = from.binaryData) {
                    BinaryDataState.NoBinaryData -> null
                    is BinaryDataState.BinaryDataAvailable -> binaryData.data
                }
            // For the currently connected device, favorite and index come from the vibe itself.
            val realmCrescendoDeviceInfo =
                if (context.deviceType == MvDevice.CRESCENDO) {
                    // Even for the connected device, available still comes from the per-device
                    // info. As an example, with deviceType CRESCENDO and from.index 3 the stored
                    // index is 3, and with from.index null it is -1.
                    RealmVibeDeviceInfo(
                        available = from.crescendoDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    // Other devices keep their stored favorite and index, so mapping for one
                    // device never changes another device's ordering or favorites.
                    RealmVibeDeviceInfo(
                        available = from.crescendoDeviceInfo.available,
                        favorite = from.crescendoDeviceInfo.favorite,
                        index = from.crescendoDeviceInfo.index ?: -1,
                    )
                }
            // This follows the same rule as Crescendo: the top-level favorite and index apply only
            // when the connected device is CRESCENDO_2.
            val realmCrescendo2DeviceInfo =
                if (context.deviceType == MvDevice.CRESCENDO_2) {
                    RealmVibeDeviceInfo(
                        available = from.crescendo2DeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.crescendo2DeviceInfo.available,
                        favorite = from.crescendo2DeviceInfo.favorite,
                        index = from.crescendo2DeviceInfo.index ?: -1,
                    )
                }
            // When TENUTO is connected, the top-level values apply here. Otherwise
            // tenutoDeviceInfo is kept, with a null index becoming -1.
            val realmTenutoDeviceInfo =
                if (context.deviceType == MvDevice.TENUTO) {
                    RealmVibeDeviceInfo(
                        available = from.tenutoDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.tenutoDeviceInfo.available,
                        favorite = from.tenutoDeviceInfo.favorite,
                        index = from.tenutoDeviceInfo.index ?: -1,
                    )
                }
            // This uses the same connected-versus-stored choice, keyed on POCO.
            val realmPocoDeviceInfo =
                if (context.deviceType == MvDevice.POCO) {
                    RealmVibeDeviceInfo(
                        available = from.pocoDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.pocoDeviceInfo.available,
                        favorite = from.pocoDeviceInfo.favorite,
                        index = from.pocoDeviceInfo.index ?: -1,
                    )
                }
            // This uses the same choice, keyed on TENUTO_2.
            val realmTenuto2DeviceInfo =
                if (context.deviceType == MvDevice.TENUTO_2) {
                    RealmVibeDeviceInfo(
                        available = from.tenuto2DeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.tenuto2DeviceInfo.available,
                        favorite = from.tenuto2DeviceInfo.favorite,
                        index = from.tenuto2DeviceInfo.index ?: -1,
                    )
                }
            // This uses the same choice, keyed on TENUTO_MINI.
            val realmTenutoMiniDeviceInfo =
                if (context.deviceType == MvDevice.TENUTO_MINI) {
                    RealmVibeDeviceInfo(
                        available = from.tenutoMiniDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.tenutoMiniDeviceInfo.available,
                        favorite = from.tenutoMiniDeviceInfo.favorite,
                        index = from.tenutoMiniDeviceInfo.index ?: -1,
                    )
                }
            // This uses the same choice, keyed on LEGATO.
            val realmLegatoDeviceInfo =
                if (context.deviceType == MvDevice.LEGATO) {
                    RealmVibeDeviceInfo(
                        available = from.legatoDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.legatoDeviceInfo.available,
                        favorite = from.legatoDeviceInfo.favorite,
                        index = from.legatoDeviceInfo.index ?: -1,
                    )
                }
            // MOLTO is the last of the eight kinds. A deviceType that matches none of them leaves
            // every device entry with its stored values.
            val realmMoltoDeviceInfo =
                if (context.deviceType == MvDevice.MOLTO) {
                    RealmVibeDeviceInfo(
                        available = from.moltoDeviceInfo.available,
                        favorite = from.favorite,
                        index = from.index ?: -1,
                    )
                } else {
                    RealmVibeDeviceInfo(
                        available = from.moltoDeviceInfo.available,
                        favorite = from.moltoDeviceInfo.favorite,
                        index = from.moltoDeviceInfo.index ?: -1,
                    )
                }
            // The arguments bind by position. The translations are passed as EN, DE, FR, PL, ES,
            // IT, PT, RU, CH, which is not the order they were read above, so this list must
            // follow RealmVibe's parameter order. If two arguments of the same type were swapped,
            // the code would still compile.
            return RealmVibe(
                realmId,
                realmIndex,
                realmVibeName,
                realmVibePreview,
                realmVibeLink,
                tagSetList,
                translateEN,
                translateDE,
                translateFR,
                translatePL,
                translateES,
                translateIT,
                translatePT,
                translateRU,
                translateCH,
                realmCreatedData,
                realmBinaryData,
                realmCrescendoDeviceInfo,
                realmCrescendo2DeviceInfo,
                realmTenutoDeviceInfo,
                realmPocoDeviceInfo,
                realmTenuto2DeviceInfo,
                realmTenutoMiniDeviceInfo,
                realmLegatoDeviceInfo,
                realmMoltoDeviceInfo,
            )
        }
        // This is reached for a null context or any context that is not a
        // VibeRepositoryMappingContext, because there is no device type to pick from.
        throw IncorrectMappingContext()
    }
}
