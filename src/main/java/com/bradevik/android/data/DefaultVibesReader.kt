/*
 * Loads the bundled default vibes from assets. Gson parses default/vibes.json using custom
 * adapters for tag sets, tag pairs and vibe models. Each vibe whose standardized id has a matching
 * .MVF asset then gets that file's bytes as available binary data and, if its preview is empty, a
 * Base64 preview.
 */
package com.bradevik.android.data

import android.content.res.AssetManager
import com.bradevik.android.data.network.TagDeserializer
import com.bradevik.android.data.network.TagPairDeserializer
import com.bradevik.android.data.network.VibeModelDeserializer
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibes.BinaryDataState
import com.bradevik.android.data.vibes.VibeModel
import app.state.Base64Encoder
import java.io.IOException
import logging.DebugLog
import com.google.gson.GsonBuilder

class DefaultVibesReader(private val base64: Base64Encoder) {
	private val defaultDir = "default"
	private val defaultVibesJson = "/vibes.json"

	@Throws(IOException::class)
	fun getDefaultVibesFromAssets(assets: AssetManager): List<VibeModel> {
		val jsonStream = assets.open(defaultDir + defaultVibesJson)
		val buffer = ByteArray(jsonStream.available())
		jsonStream.read(buffer)
		jsonStream.close()
		val json = String(buffer, Charsets.UTF_8)
		val gson = GsonBuilder()
				.registerTypeAdapter(TagSet::class.java, TagDeserializer())
				.registerTypeAdapter(TagPair::class.java, TagPairDeserializer())
				.registerTypeAdapter(VibeModel::class.java, VibeModelDeserializer())
				.create()

		val data = gson.fromJson(json, DefaultVibesContainer::class.java)


		val vibes = data.data
		val assetList = assets.list(defaultDir)
		for ((index, vibeModel) in vibes.withIndex()) {
			// Names are compared ignoring case against the id plus .MVF, and a null asset list
			// counts as no match.
			if (assetList?.any { assetFileName ->
						assetFileName.equals(vibeModel.standardizedId + ".MVF", ignoreCase = true)
					} == true) {

				DebugLog.log("FOUND id ${vibeModel.standardizedId}")
				// The opened name is the id with .MVF, upper-cased as a whole: id ab12 opens
				// default/AB12.MVF.
				val inputStream = assets.open("$defaultDir/" + "${vibeModel.standardizedId}.MVF".toUpperCase())
				val size = inputStream.available()
				val bytes = ByteArray(size)
				inputStream.read(bytes)
				inputStream.close()
				val binaryDataState = BinaryDataState.BinaryDataAvailable(bytes)
				val preview = if (vibeModel.preview == "") {
					base64.encode(bytes, base64.defaultFlags())
				} else {
					vibeModel.preview
				}

				// Setting by index during iteration keeps the list size, and the container's own
				// mutable list is returned.
				vibes[index] = vibeModel.copy(
						preview = preview,
						binaryData = binaryDataState
				)
				DebugLog.log("data set size: $size")
			}
		}
		return vibes
	}

	data class DefaultVibesContainer(
			val data: MutableList<VibeModel>
	)
}
