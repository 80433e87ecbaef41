/*
 * Describes every command that can be sent to a Bluetooth LE device as a subtype of one sealed
 * class, and ties each subtype to the response type it expects back. Requests without parameters
 * are singleton objects. Requests with parameters are data classes compared by value. The two
 * classes that hold arrays or optional fields define their own equality and hash rules.
 */
package ble.requests

import app.ble.filesending.FileSendingResult
import app.ble.filesending.FileSendingState
import app.btle.BtLeResponse
import app.btle.response.ControlBtLeResponse
import app.btle.response.DefaultBtLeResponse
import app.btle.response.FileInstalledResponse
import app.btle.response.FirmwareBtLeResponse
import app.btle.response.ModelNumberStringResponse
import app.btle.response.PowerState
import app.btle.response.PreviewBtLeState
import app.btle.response.StealthModeResponse
import io.reactivex.Observable
import io.reactivex.Single
import app.vibes2.VibeType

/**
 * The covariant type argument lets, for example, a BtLeRequest<DefaultBtLeResponse> be passed
 * wherever a BtLeRequest<BtLeResponse> is accepted, while the concrete subtype still fixes the
 * response type.
 */
sealed class BtLeRequest<out T : BtLeResponse> {
    object ClearRequest : BtLeRequest<FirmwareBtLeResponse>()

    data class OnOffRequest(
        val state: PowerState,
    ) : BtLeRequest<DefaultBtLeResponse>()

    class AddFavoriteRequestAtIndex protected constructor() :
        BtLeRequest<DefaultBtLeResponse>() {
        /**
         * The setters are private, so only code inside this class can assign shortId and index.
         */
        var shortId: String? = null
            private set
        var index = 0
            private set

        /**
         * Two instances are equal when both shortId (null included) and index match, independent
         * of object identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddFavoriteRequestAtIndex) return false
            if (shortId != other.shortId) return false
            return index == other.index
        }

        override fun hashCode(): Int {
            // The hash is shortId's hash times 31 plus index. shortId must be non-null here,
            // because !! throws on null.
            return shortId!!.hashCode() * 31 + index
        }

        override fun toString(): String {
            return "AddFavoriteRequestAtIndex(shortId=$shortId, index=$index)"
        }
    }

    object ResetRequest : BtLeRequest<DefaultBtLeResponse>()

    data class AddFavoriteRequest(
        val shortId: String,
    ) : BtLeRequest<DefaultBtLeResponse>()

    data class MotorBoostRequest(
        val motorBoostInfo: Pair<List<Int>, Int> = Pair(emptyList(), 6)
    ) : BtLeRequest<DefaultBtLeResponse>()

    data class CheckForFileRequest(val fileName: String, val vibeId: String) :
        BtLeRequest<FileInstalledResponse>()

    /**
     * Because this is a data class, closeCommand takes part in equals and hashCode, so two
     * requests with the same vibe but different Observables are not equal.
     */
    data class StreamingRequest(val previewVibe: String, val closeCommand: Observable<Any>) :
        BtLeRequest<PreviewBtLeState>()

    data class UpdateControlDataRequest(
        val currentVibe: Int,
        val intensity: Int,
        val activeVibes: Int,
        val installedVibes: Int,
    ) : BtLeRequest<DefaultBtLeResponse>()

    data class FileSendRequest(
        val data: ByteArray,
        val nameByteArray: ByteArray,
        val shortIdByteArray: ByteArray,
        val fileType: VibeType,
    ) : BtLeRequest<FileSendingResult>() {
        /**
         * Generated data-class equality would compare ByteArray references, so this override
         * compares the array contents instead: two requests built from separate arrays with the
         * same bytes and type are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FileSendRequest

            if (!data.contentEquals(other.data)) return false
            if (!nameByteArray.contentEquals(other.nameByteArray)) return false
            if (!shortIdByteArray.contentEquals(other.shortIdByteArray)) return false
            if (fileType != other.fileType) return false

            return true
        }

        /**
         * Content hashes are combined with the 31 multiplier, so the hash stays consistent with
         * the content-based equals.
         */
        override fun hashCode(): Int {
            var result = data.contentHashCode()
            result = 31 * result + nameByteArray.contentHashCode()
            result = 31 * result + shortIdByteArray.contentHashCode()
            result = 31 * result + fileType.hashCode()
            return result
        }
    }

    data class SetStealthMode(val mode: Boolean) : BtLeRequest<DefaultBtLeResponse>()

    object GetStatusRequest : BtLeRequest<StealthModeResponse>()

    /**
     * Although completion is private, it is still a constructor property of a data class, so it
     * takes part in equals, hashCode and toString.
     */
    data class ControlDataRequest(private val completion: Single<Boolean>) : BtLeRequest<ControlBtLeResponse>()

    data class RemoveFavoriteRequest(
        val index: Int,
    ) : BtLeRequest<DefaultBtLeResponse>()

    data class SwapFavoritesRequest(
        val fromIndex: Int,
        val toIndex: Int,
    ) : BtLeRequest<DefaultBtLeResponse>()

    object GetInfoRequest : BtLeRequest<ModelNumberStringResponse>()

    object ReadControlDataRequest : BtLeRequest<ControlBtLeResponse>()

    object GetStateRequest : BtLeRequest<FileSendingState>()
}
