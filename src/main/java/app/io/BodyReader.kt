package app.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream

object BodyReader {
    /** Reads the whole body and closes it; null when there is no body. */
    suspend fun readResponseBytes(source: () -> InputStream?): ByteArray? = withContext(Dispatchers.IO) {
        source()?.use { it.readBytes() }
    }

    /** The same, under the name that the service responses use. */
    suspend fun readAll(body: () -> InputStream?): ByteArray? = readResponseBytes(body)
}
