package platform

import java.io.File
import java.io.InputStream

/** The operating system and its files. */
interface Platform {
    fun open(path: ResourcePath): InputStream
}

enum class OsFamily {
    Linux,
    MacOs,
    Windows,
    Unknown
}

class OsInfo(val family: OsFamily)

/** A resource's path on the platform. */
class ResourcePath(val path: String)

/** The platform this process runs on. */
class PlatformImpl : Platform {
    fun osInfo(): OsInfo {
        val name = System.getProperty("os.name").orEmpty().lowercase()
        return OsInfo(
            when {
                name.startsWith("windows") -> OsFamily.Windows
                name.startsWith("mac") -> OsFamily.MacOs
                name.startsWith("linux") -> OsFamily.Linux
                else -> OsFamily.Unknown
            }
        )
    }

    override fun open(path: ResourcePath): InputStream = File(path.path).inputStream()
}
