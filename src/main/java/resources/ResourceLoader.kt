/*
 * Opens a classpath resource as a stream. It falls back to the system loader when this class has
 * none and returns null when the resource is missing.
 */
package resources

import java.io.InputStream

class ResourceLoader {

    fun openResource(path: String): InputStream? {
        return if (javaClass.classLoader == null) {
            ClassLoader.getSystemResourceAsStream(path)
        } else {
            val resource = javaClass.classLoader!!.getResource(path) ?: return null
            val connection = resource.openConnection()
            connection.useCaches = false
            connection.getInputStream()
        }
    }

}
