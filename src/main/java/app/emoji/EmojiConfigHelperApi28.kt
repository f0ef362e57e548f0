package app.emoji

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.annotation.RequiresApi

/** Reads a font provider package's signatures from its signing certificates (API 28 and later). */
@RequiresApi(Build.VERSION_CODES.P)
class EmojiConfigHelperApi28(variant: Int) : EmojiConfigHelper(variant) {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getSignatures(pm: PackageManager, packageName: String): Array<Signature> =
        pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo!!.apkContentsSigners
}
