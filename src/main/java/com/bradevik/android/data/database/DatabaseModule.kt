/*
 * Sets up the database layer. It hands back the default vibe and tag sources it was given and
 * builds the Realm configuration with its schema migration. It also exposes the concrete
 * repositories as Repository interfaces. provideRealmConfiguration initialises Realm, registers
 * the configuration as the default and returns it, so it must run before any code that relies on
 * Realm's default configuration. The migration brings an existing file up to schema version 5 one
 * step at a time. The steps add device fields to vibes and app state, and the last one clears the
 * stored data.
 */
package com.bradevik.android.data.database

import android.app.Application
import io.reactivex.Single
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.appstate.AppStateRepository
import com.bradevik.android.data.firmware.Firmware
import com.bradevik.android.data.firmware.FirmwareRepository
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagsRepository
import com.bradevik.android.data.vibes.RealmVibe
import com.bradevik.android.data.vibes.VibeModel
import com.bradevik.android.data.vibes.VibeRepository
import io.realm.DynamicRealmObject
import io.realm.Realm
import io.realm.RealmConfiguration

class DatabaseModule(private val application: Application,
                     private val databaseName: String,
                     private val defaultVibe: Single<List<VibeModel>>,
                     private val defaultTags: Single<List<TagPair>>) {
    fun provideDefaultTagsSingle(): Single<List<TagPair>> {
        return defaultTags
    }

    fun provideDefaultVibesSingle(): Single<List<VibeModel>> {
        return defaultVibe
    }

    /**
     * Builds the configuration for the file named databaseName plus ".realm" at schema version 5.
     * Opening an older file runs the migration below.
     */
    fun provideRealmConfiguration(): RealmConfiguration {
        // Realm.init must run before the builder is created, because the builder needs Realm set
        // up with the application context.
        Realm.init(application)
        val config = RealmConfiguration.Builder()
                .name(databaseName + ".realm")
                .schemaVersion(5)
                .migration({ realm, oldVersion, newVersion ->
                    if (oldVersion < 1) {
                        // Each step compares oldVersion with its own number. A file at version 0
                        // runs every step in order, while one at version 3 runs only the steps for
                        // 4 and 5. If a class is missing from the schema, the safe calls skip that
                        // class's step.
                        realm.schema.get("RealmCreatedVibePart")
                                ?.addField("device", Int::class.javaPrimitiveType)
                                ?.transform { it.setInt("device", 0) }

                        // The index field is added here, before the RealmVibe step, because that
                        // step writes index on the device infos it creates.
                        realm.schema.get("RealmVibeDeviceInfo")
                                ?.addField("index", Int::class.javaPrimitiveType)
                                ?.transform { it.setInt("index", -1) }

                        // The !! throws if RealmVibeDeviceInfo is absent from the schema. Each
                        // existing vibe gets a fresh device info with available and favorite false
                        // and index -1.
                        realm.schema.get("RealmVibe")
                                ?.addRealmObjectField("pocoDeviceInfo", realm.schema.get("RealmVibeDeviceInfo")!!)
                                ?.transform {
                                    val deviceInfo = realm.createObject("RealmVibeDeviceInfo").also {
                                        it.setBoolean("available", false)
                                        it.setBoolean("favorite", false)
                                        it.setInt("index", -1)
                                    }
                                    it.setObject("pocoDeviceInfo", deviceInfo)
                                }
                    }
                    if (oldVersion < 2) {
                        // Existing app state rows start with deviceConnected false, matching the
                        // RealmAppState default.
                        realm.schema.get("RealmAppState")
                                ?.addField("deviceConnected", Boolean::class.javaPrimitiveType)
                                ?.transform {
                                    it.setBoolean("deviceConnected", false)
                                }

                    }
                    if (oldVersion < 3) {
                        // The same kind of device info field is added for each name, and each vibe
                        // gets its own new object for every field.
                        listOf("tenuto2DeviceInfo", "tenutoMiniDeviceInfo", "legatoDeviceInfo", "moltoDeviceInfo")
                                .forEach { deviceIdName ->
                                    realm.schema.get("RealmVibe")
                                            ?.addRealmObjectField(deviceIdName, realm.schema.get("RealmVibeDeviceInfo")!!)
                                            ?.transform {
                                                val deviceInfo = realm.createObject("RealmVibeDeviceInfo").also {
                                                    it.setBoolean("available", false)
                                                    it.setBoolean("favorite", false)
                                                    it.setInt("index", -1)
                                                }
                                                it.setObject(deviceIdName, deviceInfo)
                                            }
                                }
                    }
                    if (oldVersion < 4) {
                        listOf("crescendo2DeviceInfo")
                                .forEach { deviceIdName ->
                                    realm.schema.get("RealmVibe")
                                            ?.addRealmObjectField(deviceIdName, realm.schema.get("RealmVibeDeviceInfo")!!)
                                            ?.transform {
                                                val deviceInfo = realm.createObject("RealmVibeDeviceInfo").also {
                                                    it.setBoolean("available", false)
                                                    it.setBoolean("favorite", false)
                                                    it.setInt("index", -1)
                                                }
                                                it.setObject(deviceIdName, deviceInfo)
                                            }
                                }
                    }
                    if (oldVersion < 5) {
                        // The list also holds crescendoDeviceInfo and tenutoDeviceInfo, which no
                        // earlier step adds, next to the fields the steps do add.
                        val devicesNames = listOf(
                                "crescendoDeviceInfo",
                                "crescendo2DeviceInfo",
                                "pocoDeviceInfo",
                                "tenutoDeviceInfo",
                                "tenuto2DeviceInfo",
                                "tenutoMiniDeviceInfo",
                                "legatoDeviceInfo",
                                "moltoDeviceInfo"
                        )

                        // Removes every stored app state object; the class and its fields stay in
                        // the schema.
                        realm.delete("RealmAppState")

                        // Every stored vibe is loaded, sorted by its creation field, and deleted
                        // one at a time.
                        val vibes = realm.where("RealmVibe").sort(RealmVibe.createdDataField).findAll()
                        vibes.forEach {
                            it.deleteFromRealm()
                        }

                        realm.schema.get("RealmVibe")
                                ?.transform {
                                    devicesNames.forEach { deviceName ->
                                        (it.getObject(deviceName) as DynamicRealmObject?)?.let { deviceObject ->
                                            deviceObject.setBoolean("favorite", false)
                                        }
                                    }

                                }
                    }
                })
                .build()
        // Makes this the configuration that Realm's default instance uses, and also returns it to
        // the caller.
        Realm.setDefaultConfiguration(config)
        return config
    }

    /**
     * Each provide method returns its argument unchanged, typed as the Repository interface so
     * that callers depend only on that interface.
     */
    fun provideAppStateRepository(provider: AppStateRepository): Repository<AppStateModel> {
        return provider
    }

    fun provideSingleVibeRepository(repository: VibeRepository): Repository<VibeModel> {
        return repository
    }

    fun provideTagPairRepository(repository: TagsRepository): Repository<TagPair> {
        return repository
    }

    fun provideFirmwareRepository(repository: FirmwareRepository): Repository<Firmware> {
        return repository
    }
}
