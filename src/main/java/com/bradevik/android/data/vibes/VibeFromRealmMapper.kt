package com.bradevik.android.data.vibes

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import com.bradevik.android.data.tags.TagSetFromRealmMapper
import com.bradevik.android.data.vibescreated.CreatedVibeStateFromRealmMapper
import com.bradevik.mvrxble.models.MvDevice

/**
 * Builds a VibeModel for a single device type, which comes from the mapping context.
 */
class VibeFromRealmMapper(
    private val tagSetFromRealmMapper: TagSetFromRealmMapper,
    private val createdVibeStateFromRealmMapper: CreatedVibeStateFromRealmMapper
) : Mapper<RealmVibe, VibeModel> {
    override fun map(from: RealmVibe, context: MappingContext?): VibeModel {
        // A null context or one of any other type throws IncorrectMappingContext, because the
        // device type is required.
        if (context !is VibeRepositoryMappingContext) {
            throw IncorrectMappingContext()
        }

        // -1 marks a vibe without an index on the device
        fun RealmVibeDeviceInfo.getIndex(): Int? = if (index == -1) null else index


        // The device type picks which per-device record supplies the top-level index and favorite.
        // The per-device data fields below copy index raw, so there -1 stays -1 instead of
        // becoming null.
        val deviceType = context.deviceType
        return VibeModel(
            id = from.id.toUpperCase(),
            index = when (deviceType) {
                // This when has no else branch, so every MvDevice value needs its own arm here and
                // in the favorite when.
                MvDevice.CRESCENDO -> from.crescendoDeviceInfo.getIndex()
                MvDevice.CRESCENDO_2 -> from.crescendo2DeviceInfo.getIndex()
                MvDevice.TENUTO -> from.tenutoDeviceInfo.getIndex()
                MvDevice.POCO -> from.pocoDeviceInfo.getIndex()
                MvDevice.TENUTO_2 -> from.tenuto2DeviceInfo.getIndex()
                MvDevice.TENUTO_MINI -> from.tenutoMiniDeviceInfo.getIndex()
                MvDevice.LEGATO -> from.legatoDeviceInfo.getIndex()
                MvDevice.MOLTO -> from.moltoDeviceInfo.getIndex()
                // REMOTE has no per-device record, so its index is always 0.
                MvDevice.REMOTE -> 0
            },
            name = from.name,
            vibeLinkState = VibeLinkState.getFromString(from.vibe),
            author = from.preview,
            favorite = when (deviceType) {
                MvDevice.CRESCENDO -> from.crescendoDeviceInfo.favorite
                MvDevice.CRESCENDO_2 -> from.crescendo2DeviceInfo.favorite
                MvDevice.TENUTO -> from.tenutoDeviceInfo.favorite
                MvDevice.POCO -> from.pocoDeviceInfo.favorite
                MvDevice.TENUTO_2 -> from.tenuto2DeviceInfo.favorite
                MvDevice.TENUTO_MINI -> from.tenutoMiniDeviceInfo.favorite
                MvDevice.LEGATO -> from.legatoDeviceInfo.favorite
                MvDevice.MOLTO -> from.moltoDeviceInfo.favorite
                // REMOTE is never a favorite.
                MvDevice.REMOTE -> false
            },
            namePlLang = from.pl,
            nameEnLang = from.en,
            nameZhLang = from.zh,
            nameRuLang = from.ru,
            nameFrLang = from.fr,
            namePtLang = from.pt,
            nameItLang = from.it,
            nameEsLang = from.es,
            nameDeLang = from.de,
            tags = from.tagSet.map {
                // Each tag is mapped without a context.
                tagSetFromRealmMapper.map(it)
            },
            createdVibe = createdVibeStateFromRealmMapper.map(from.createdData),
            binaryData = from.binaryData?.let(BinaryDataState::BinaryDataAvailable)
                ?: BinaryDataState.NoBinaryData,
            crescendoDeviceData = VibeDeviceInfo(
                from.crescendoDeviceInfo.available,
                from.crescendoDeviceInfo.favorite,
                from.crescendoDeviceInfo.index
            ),
            crescendo2DeviceData = VibeDeviceInfo(
                from.crescendo2DeviceInfo.available,
                from.crescendo2DeviceInfo.favorite,
                from.crescendo2DeviceInfo.index
            ),
            tenutoDeviceData = VibeDeviceInfo(
                from.tenutoDeviceInfo.available,
                from.tenutoDeviceInfo.favorite,
                from.tenutoDeviceInfo.index
            ),
            pocoDeviceData = VibeDeviceInfo(
                from.pocoDeviceInfo.available,
                from.pocoDeviceInfo.favorite,
                from.pocoDeviceInfo.index
            ),
            tenuto2DeviceData = VibeDeviceInfo(
                from.tenuto2DeviceInfo.available,
                from.tenuto2DeviceInfo.favorite,
                from.tenuto2DeviceInfo.index
            ),
            tenutoMiniDeviceData = VibeDeviceInfo(
                from.tenutoMiniDeviceInfo.available,
                from.tenutoMiniDeviceInfo.favorite,
                from.tenutoMiniDeviceInfo.index
            ),
            legatoDeviceData = VibeDeviceInfo(
                from.legatoDeviceInfo.available,
                from.legatoDeviceInfo.favorite,
                from.legatoDeviceInfo.index
            ),
            moltoDeviceData = VibeDeviceInfo(
                from.moltoDeviceInfo.available,
                from.moltoDeviceInfo.favorite,
                from.moltoDeviceInfo.index
            )
        )
    }

}
