package app.state

import android.util.Base64
import com.bradevik.mvrxble.models.MvDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PatternConverterTest {

    private val converter = PatternConverter()

    @Test
    fun eachMotorGetsItsChannelOfEveryWholeStep() {
        // Two whole steps of six channels and a partial third one, which is dropped.
        val data = byteArrayOf(1, 0, 0, 0, 0, 0xC8.toByte(), 0, 2, 0, 0, 0, 0, 9, 9)

        val curves = converter.convert(data, MvDevice.CRESCENDO)

        assertEquals(6, curves.size)
        assertEquals(listOf(1f, 0f), curves[0])
        assertEquals(listOf(0f, 2f), curves[1])
        // Bytes are read unsigned, so 0xC8 is a strong step rather than a negative one.
        assertEquals(listOf(200f, 0f), curves[5])
    }

    @Test
    fun previewTextIsBase64OfTheSameData() {
        val data = byteArrayOf(0, 3, 0, 0, 0, 0)
        val preview = Base64.encodeToString(data, Base64.DEFAULT)

        assertEquals(converter.convert(data, MvDevice.TENUTO), converter.convert(preview, MvDevice.TENUTO))
        assertEquals(listOf(3f), converter.convert(preview, MvDevice.TENUTO)[1])
    }
}
