package app.webkit

import android.os.Build
import android.webkit.WebView
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
object WebViewApi28 {
    /** The class loader of the WebView provider. */
    fun getClassLoader(): ClassLoader? = WebView.getWebViewClassLoader()
}
