package app.state

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionComparatorTest {

    @Test
    fun onlyANewerServerVersionIsAnUpdate() {
        assertTrue(VersionComparator.isNewerVersion(6.0, 5.8f))
        // 5.8 as Double is less than 5.8f widened; the same version must still not count as newer.
        assertFalse(VersionComparator.isNewerVersion(5.8, 5.8f))
        assertFalse(VersionComparator.isNewerVersion(5.7, 5.8f))
    }
}
