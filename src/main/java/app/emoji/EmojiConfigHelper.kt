/*
 * Looks the package up with the signatures flag and returns that array; a missing package throws
 * NameNotFoundException.
 */
package app.emoji

import android.content.pm.PackageManager
import android.content.pm.Signature

/** Reads a font provider package's signatures. */
open class EmojiConfigHelper(val variant: Int) {
    /**
     * Suppressed because GET_SIGNATURES is deprecated; the API 28 subclass uses signing
     * certificates instead.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> =
        pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
}
