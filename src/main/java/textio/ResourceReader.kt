package textio

import platform.Platform
import platform.ResourcePath
import java.io.Closeable
import java.io.InputStream

/** Opens a resource of the platform to read it as text. */
class ResourceReader(platform: Platform, path: ResourcePath) : Closeable {
    val channel = TextChannel(platform.open(path))

    override fun close() = channel.input.close()
}

class TextChannel(val input: InputStream) {
    /** Everything left in the resource, as UTF-8 text. */
    fun readAll(): String = input.readBytes().toString(Charsets.UTF_8)
}
