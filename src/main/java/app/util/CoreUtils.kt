/*
 * Gathers unrelated stateless helpers in the companion object of a small abstract base class. The
 * helpers turn failed HTTP exchanges into thrown exceptions, map download failure messages to
 * error codes, split code points into UTF-16, convert durations, compute an HMAC, and set up
 * Android emoji fonts and the WebView support-library glue. Both response parsers read the body
 * once and wrap it with the exchange as a shared context for handlers and logging. Both are typed
 * Nothing, so every path ends in a throw. errorCodeFromException is the only helper that builds on
 * another, delegating its text matching to errorCodeFromMessage.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import app.client.ServiceClient
import app.details.ParsedError
import app.download.DownloadErrorCode
import app.emoji.EmojiConfigHelper
import app.emoji.EmojiConfigHelperApi28
import app.encoding.OutputEncoder
import app.exceptions.ParseFailureException
import app.exchange.HttpExchange
import app.failure.ErrorFactory
import app.fallback.FallbackErrorHandler
import app.font.FontProviderQuery
import app.hashing.HashFunction
import app.http.ExchangeKind
import app.io.BodyReader
import app.json.AwsJsonErrorParser
import app.model.DeliveryMedium
import app.model.EmailDeliveryMedium
import app.model.OtherDeliveryMedium
import app.model.ServiceException
import app.model.SmsDeliveryMedium
import app.model.UserContextInput
import app.net.UriScheme
import app.payload.ExchangeWrapper
import app.polymorphic.PolymorphicErrors
import app.polymorphic.PolymorphicModule
import app.result.ErrorLogger
import app.serde.FieldFilter
import app.serde.FieldLayout
import app.serde.Key
import app.serde.Serializer
import app.serde.SerializerOptions
import app.strategy.ValueEncoder
import app.traits.NamedFieldKey
import app.webkit.WebViewApi28
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.SocketTimeoutException
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

abstract class CoreUtils {
    abstract fun setToggled(value: Boolean)
    
    abstract fun reset()
    
    /**
     * Has an empty body, so subclasses override it only when they need to react to a toggle; the
     * two abstract members above must be implemented.
     */
    open fun onToggle(isOn: Boolean) {}

    /**
     * Holds no state, so each helper can be called as CoreUtils.name without an instance and in
     * any order.
     */
    companion object {

        suspend fun parseAwsJsonErrorResponse(serviceClient: ServiceClient, httpExchange: HttpExchange): Nothing {
            // The body is read once here and shared by the parser and the wrapped context, so
            // handlers never read the response stream a second time.
            val body = BodyReader.readResponseBytes(httpExchange.context)
            val context = ExchangeWrapper.wrap(httpExchange, body)
            // Only a failure of the error parsing itself is wrapped here
            val erroredResponse = try {
                AwsJsonErrorParser.parse(httpExchange.payload, body)
            } catch (cause: Exception) {
                throw ErrorFactory.create("Failed to parse response as 'awsJson1_1' error", cause, context, null)
            }

            // Dispatch uses the exact, case-sensitive error type string. Any type not listed,
            // including a misspelled one, falls to the plain ServiceException carrying the server
            // message.
            val exception = when (erroredResponse.type) {
                "AliasExistsException" -> {
                    FallbackErrorHandler(11).handle(serviceClient, context)
                }

                "CodeMismatchException" -> {
                    FallbackErrorHandler(15).handle(serviceClient, context)
                }

                "ExpiredCodeException" -> {
                    FallbackErrorHandler(22).handle(serviceClient, context)
                }

                "ForbiddenException" -> {
                    FallbackErrorHandler(23).handle(serviceClient, context)
                }

                "InternalErrorException" -> {
                    FallbackErrorHandler(29).handle(serviceClient, context)
                }

                "InvalidParameterException" -> {
                    ErrorHandler(2).handle(serviceClient, context)
                }

                "InvalidPasswordException" -> {
                    ErrorHandler(3).handle(serviceClient, context)
                }

                "InvalidLambdaResponseException" -> {
                    ErrorHandler(1).handle(serviceClient, context)
                }

                "InvalidSmsRoleAccessPolicyException" -> {
                    ErrorHandler(4).handle(serviceClient, context)
                }

                "InvalidSmsRoleTrustRelationshipException" -> {
                    ErrorHandler(5).handle(serviceClient, context)
                }

                "InvalidUserPoolConfigurationException" -> {
                    ErrorHandler(6).handle(serviceClient, context)
                }

                "MFAMethodNotFoundException" -> {
                    ErrorHandler(9).handle(serviceClient, context)
                }

                "NotAuthorizedException" -> {
                    ErrorHandler(10).handle(serviceClient, context)
                }

                "PasswordResetRequiredException" -> {
                    ErrorHandler(11).handle(serviceClient, context)
                }

                "ResourceNotFoundException" -> {
                    ErrorHandler(13).handle(serviceClient, context)
                }

                "SoftwareTokenMFANotFoundException" -> {
                    ErrorHandler(18).handle(serviceClient, context)
                }

                "TooManyRequestsException" -> {
                    ErrorHandler(20).handle(serviceClient, context)
                }

                "UnexpectedLambdaException" -> {
                    ErrorHandler(22).handle(serviceClient, context)
                }

                "UserLambdaValidationException" -> {
                    ErrorHandler(27).handle(serviceClient, context)
                }

                "UserNotConfirmedException" -> {
                    ErrorHandler(28).handle(serviceClient, context)
                }

                "UserNotFoundException" -> {
                    ErrorHandler(29).handle(serviceClient, context)
                }

                else -> {
                    ServiceException(erroredResponse.message)
                }
            } as ServiceException
            // Logging happens before the throw, so each recognized or generic service error is
            // recorded with its context and the parsed response.
            ErrorLogger.log(exception, context, erroredResponse)
            throw exception
        }
    
        suspend fun parseErrorBody(httpExchange: HttpExchange): Nothing {
            val body = BodyReader.readResponseBytes(httpExchange.context)
            val context = ExchangeWrapper.wrap(httpExchange, body)
            // An absent body is acceptable only for exchanges marked NO_BODY, which yield an empty
            // ParsedError. Otherwise error() raises an IllegalStateException, which the catch
            // below wraps like any decode failure.
            val parsedError = try {
                if (body == null) {
                    if (httpExchange.kind == ExchangeKind.NO_BODY) ParsedError() else error("unable to parse error from empty response")
                } else {
                    ErrorDecoder.decode(body)
                }
            } catch (cause: Exception) { 
                // A decode failure becomes the cause of the thrown exception, and it is recorded
                // with a null parsed error because nothing could be extracted.
                val exception = ParseFailureException(cause)
                ErrorDecoder.record(exception, context, null)
                throw exception
            }
            // A successful decode still ends in a throw, now carrying the decoded message, so
            // callers only ever see this method fail.
            val exception = ParseFailureException(parsedError.message)
            ErrorDecoder.record(exception, context, parsedError)
            throw exception
        }
        
        /**
         * A null closeable is ignored. With no pending cause, a failure from close() propagates.
         * With a pending cause, the close failure is attached as suppressed, so the original error
         * stays the one the caller sees.
         */
        fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (exception: Throwable) {
                        cause.addSuppressed(exception)
                    }
                }
            }
        }

        fun toChars(codePoint: Int): CharArray {
            // Values 0 to 65535 fit in one char, including lone surrogate values, which pass
            // through unchanged. Values from 65536 to 1114111 need a surrogate pair, and anything
            // negative or larger is rejected.
            return if (codePoint in 0..<65536) {
                charArrayOf(codePoint.toChar())
            } else if (codePoint in 65536..<1114112) {
                // Split a supplementary code point into a high and a low surrogate
                val codePointWithoutPlane = codePoint - 65536
                // Worked example: 128512 minus 65536 is 62976. Its top ten bits give 61, plus
                // 55296 is 55357. Its low ten bits give 512, plus 56320 is 56832. So the result is
                // the pair 55357, 56832.
                charArrayOf((((codePointWithoutPlane ushr 10) and 1023) + 55296).toChar(), ((codePointWithoutPlane and 1023) + 56320).toChar())
            } else {
                throw IllegalArgumentException("invalid codepoint $codePoint")
            }
        }

        fun convertDoubleDuration(duration: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
            // TimeUnit.convert truncates toward zero, so asking for one source unit in the target
            // unit gives a whole factor only when the target is finer. For a coarser target it
            // gives 0.
            val diff = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())
            // Example: 1.5 seconds to milliseconds gives a factor of 1000, so the result is 1500.
            // Seconds to minutes gives 0, so the else branch divides 1.5 by 60 to get 0.025. Equal
            // units give a factor of 1 and return the input.
            return if (diff > 0) {
                duration * diff
            } else {
                duration / sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
            }
        }

        fun convertLongDuration(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            // Integer conversion truncates fractional results, so 90 seconds becomes 1 minute.
            // TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
            return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
        }

        fun createDefaultEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
            // The helper that reads provider signatures is chosen by platform level, with a
            // separate implementation from API 28 on.
            val fontRequestEmojiCompatConfigFactory: EmojiConfigHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                EmojiConfigHelperApi28(22)
            } else {
                EmojiConfigHelper(22)
            }
            val pm: PackageManager = context.getPackageManager()
            NullChecks.checkNotNull(pm, "Package manager required to locate emoji font provider")
            val query = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            // Candidates are the content providers that answer the emoji font action. The loop
            // keeps the first one that has provider info and belongs to a system-flagged
            // application, and it stops there.
            val resolveInfos = pm.queryIntentContentProviders(query, 0)
            var providerInfo: ProviderInfo? = null
            for (resolveInfo in resolveInfos) {
                if (resolveInfo.providerInfo == null) {
                    continue
                }
                // Only system-installed font providers are accepted
                if (((resolveInfo.providerInfo?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue
                }
                providerInfo = resolveInfo.providerInfo
                break
            }
            val providerConfig: FontProviderQuery?
            if (providerInfo != null) {
                providerConfig = try {
                    val fetcherAuthority = providerInfo.authority
                    val fetcherPackage = providerInfo.packageName
                    // The package's signatures become a single set inside the certificate list. A
                    // package that vanishes between the query and this lookup throws
                    // NameNotFoundException, which is logged and leads to a null result.
                    val signatures = fontRequestEmojiCompatConfigFactory.getSignatures(pm, fetcherPackage)
                    val set = signatures.map { sig -> sig.toByteArray() }
                    FontProviderQuery(fetcherAuthority, fetcherPackage, "emojicompat-emoji-font", listOf(set))
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                providerConfig = null
            }
            // A null return means no usable system font provider was found, so callers must handle
            // the absence of an emoji config.
            val config = if (providerConfig != null) FontRequestEmojiCompatConfig(context, providerConfig) else null
            return config
        }

        @Suppress("JavaReflectionMemberAccess")
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun loadWebViewProviderFactory(): InvocationHandler {
            val classLoader: ClassLoader?
            val reflectionGlueClazz: Class<*>
            // From API 28 the glue class loader comes from a helper. Below that, it is taken from
            // the object returned by the hidden static WebView.getFactory method, reached by
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                classLoader = WebViewApi28.getClassLoader()
            } else {
                val webViewFactory = try {
                    val getFactory: Method = WebView::class.java.getDeclaredMethod("getFactory")
                    // The method is not public, so access must be enabled before invoke. Invoking
                    // with null works because the method is static, and its reflection failures
                    // are rethrown unchecked.
                    getFactory.isAccessible = true
                    getFactory.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                classLoader = webViewFactory!!.javaClass.classLoader
            }
            // Passing false loads the glue class without running its static initializer. Only the
            // static createWebViewProviderFactory call below triggers any setup, and its result
            // must be an InvocationHandler or the cast throws.
            reflectionGlueClazz = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader)
            return reflectionGlueClazz.getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler
        }

        fun encodePolymorphic(module: PolymorphicModule, encoder: OutputEncoder, value: Any): ValueEncoder {
            // The lookup uses the runtime value, so only subtypes registered in the module can be
            // encoded.
            val encoder = module.encoderFor(encoder, value) 
            if (encoder == null) { 
                // Anonymous and local classes have no simple name, so the class's toString is used
                // in the error message instead.
                PolymorphicErrors.throwSubtypeNotRegistered(value::class.simpleName ?: value::class.toString(), module.baseClass())
                // Ensures a null encoder can never be returned, even if the error helper above
                // returns normally.
                throw NullPointerException()
            } else {
                return encoder
            }
        }

        /**
         * Matching is exact and case-sensitive, so "email" becomes OtherDeliveryMedium("email"),
         * which keeps the unknown text instead of failing.
         */
        fun deliveryMediumOf(value: String): DeliveryMedium = when (value) {
            "EMAIL" -> EmailDeliveryMedium
            "SMS" -> SmsDeliveryMedium
            else -> OtherDeliveryMedium(value)
        }
        
        fun getColumnIndexSafe(cursor: Cursor, columnName: String): Int {
            // Cursor.getColumnIndex returns -1 for an unknown column. The second lookup retries
            // with the name in backticks, for cursors whose column names kept their quoting, and
            // throws IllegalArgumentException if that name is absent too.
            var columnIndex = cursor.getColumnIndex(columnName)
            if (columnIndex >= 0) {
                return columnIndex
            } else {
                return cursor.getColumnIndexOrThrow("`$columnName`")
            }
        }
    
       fun errorCodeFromMessage(exceptionMessage: String?): DownloadErrorCode {
            var errorCode: DownloadErrorCode
            // A null or empty message skips matching and yields UNKNOWN.
            if (exceptionMessage != null && exceptionMessage.isNotEmpty()) {
                // Branches are tested top to bottom and the first substring match wins, so order
                // decides overlaps. For example, "Failed to connect after timeout" maps to
                // CONNECTION_TIMED_OUT because the timeout check comes before
                // REQUEST_NOT_SUCCESSFUL. Checks without ignoreCase are case-sensitive.
                when {
                    exceptionMessage.contains(other = "request_with_file_path_already_exist") ||
                        exceptionMessage.contains(other = "UNIQUE constraint failed: requests._file (code 2067)", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.REQUEST_WITH_FILE_PATH_ALREADY_EXIST

                    exceptionMessage.contains(other = "UNIQUE constraint failed: requests._id", ignoreCase = false) -> errorCode =
                        DownloadErrorCode.REQUEST_WITH_ID_ALREADY_EXIST

                    exceptionMessage.contains(other = "empty_response_body", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.EMPTY_RESPONSE_FROM_SERVER

                    exceptionMessage.contains(other = "FNC") ||
                        exceptionMessage.contains(other = "open failed: ENOENT (No such file or directory)") -> errorCode =
                        DownloadErrorCode.FILE_NOT_CREATED

                    // The bare "timeout" check matches any message containing that word in any
                    // case. errorCodeFromException feeds exactly this word for timeouts that have
                    // no message.
                    exceptionMessage.contains(other = "recvfrom failed: ETIMEDOUT (Connection timed out)", ignoreCase = true) ||
                        exceptionMessage.contains(other = "timeout", ignoreCase = true) ||
                        exceptionMessage.contains(other = "Software caused connection abort", ignoreCase = true) ||
                        exceptionMessage.contains(other = "Read timed out at", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.CONNECTION_TIMED_OUT

                    exceptionMessage.contains(other = "java.io.IOException: 404") ||
                        exceptionMessage.contains(other = "No address associated with hostname", ignoreCase = false) -> errorCode =
                        DownloadErrorCode.HTTP_NOT_FOUND

                    exceptionMessage.contains(other = "Unable to resolve host", ignoreCase = false) -> errorCode =
                        DownloadErrorCode.UNKNOWN_HOST

                    exceptionMessage.contains(other = "open failed: EACCES (Permission denied)") -> errorCode =
                        DownloadErrorCode.WRITE_PERMISSION_DENIED

                    exceptionMessage.contains(other = "write failed: ENOSPC (No space left on device)") ||
                        exceptionMessage.contains(other = "database or disk is full (code 13)") -> errorCode =
                        DownloadErrorCode.NO_STORAGE_SPACE

                    exceptionMessage.contains(other = "UNIQUE constraint failed: requests._id (code 1555)") -> errorCode =
                        DownloadErrorCode.REQUEST_ALREADY_EXIST

                    exceptionMessage.contains(other = "fetch download not found") -> errorCode =
                        DownloadErrorCode.DOWNLOAD_NOT_FOUND

                    exceptionMessage.contains(other = "Fetch data base error") -> errorCode =
                        DownloadErrorCode.FETCH_DATABASE_ERROR

                    exceptionMessage.contains(other = "request_not_successful", ignoreCase = true) ||
                        exceptionMessage.contains(other = "Failed to connect", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.REQUEST_NOT_SUCCESSFUL

                    exceptionMessage.contains(other = "invalid content hash", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.INVALID_CONTENT_HASH

                    exceptionMessage.contains(other = "download_incomplete", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.UNKNOWN_IO_ERROR

                    exceptionMessage.contains(other = "failed_to_update_request", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FAILED_TO_UPDATE_REQUEST

                    exceptionMessage.contains(other = "failed_to_add_completed_download", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FAILED_TO_ADD_COMPLETED_DOWNLOAD

                    exceptionMessage.contains(other = "fetch_file_server_invalid_response_type", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FETCH_FILE_SERVER_INVALID_RESPONSE

                    exceptionMessage.contains(other = "request_does_not_exist", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.REQUEST_DOES_NOT_EXIST

                    exceptionMessage.contains(other = "no_network_connection", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.NO_NETWORK_CONNECTION

                    exceptionMessage.contains(other = "file_not_found", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FILE_NOT_FOUND

                    exceptionMessage.contains(other = "fetch_file_server_url_invalid", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FETCH_FILE_SERVER_URL_INVALID

                    exceptionMessage.contains(other = "request_list_not_distinct", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.ENQUEUED_REQUESTS_ARE_NOT_DISTINCT

                    exceptionMessage.contains(other = "enqueue_not_successful", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.ENQUEUE_NOT_SUCCESSFUL

                    exceptionMessage.contains(
                        other = "cannot rename file associated with incomplete download",
                        ignoreCase = true
                    ) -> errorCode =
                        DownloadErrorCode.FAILED_TO_RENAME_INCOMPLETE_DOWNLOAD_FILE

                    exceptionMessage.contains(other = "file_cannot_be_renamed", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FAILED_TO_RENAME_FILE

                    exceptionMessage.contains(other = "file_allocation_error", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.FILE_ALLOCATION_FAILED

                    exceptionMessage.contains(other = "Cleartext HTTP traffic to", ignoreCase = true) -> errorCode =
                        DownloadErrorCode.HTTP_CONNECTION_NOT_ALLOWED

                    else -> errorCode = DownloadErrorCode.UNKNOWN
                }
            } else {
                errorCode = DownloadErrorCode.UNKNOWN
            }

            return errorCode
        }
        fun errorCodeFromException(exception: java.lang.Exception): DownloadErrorCode {
            val exceptionMessage = exception.message ?: ""
            // A SocketTimeoutException without a message is matched as "timeout", so it maps to
            // CONNECTION_TIMED_OUT through the normal table.
            var errorCode = if (exception is SocketTimeoutException && exceptionMessage.isEmpty()) {
                errorCodeFromMessage("timeout")
            } else {
                errorCodeFromMessage(exceptionMessage)
            }

            // Fallbacks apply only when no text matched. A timeout type wins first, then any other
            // IOException becomes UNKNOWN_IO_ERROR, and other exceptions stay UNKNOWN.
            if (errorCode == DownloadErrorCode.UNKNOWN && exception is SocketTimeoutException) {
                errorCode = DownloadErrorCode.CONNECTION_TIMED_OUT
            } else if (errorCode == DownloadErrorCode.UNKNOWN && exception is IOException) {
                errorCode = DownloadErrorCode.UNKNOWN_IO_ERROR
            }

            // The exception is attached to the returned code object so callers can reach the
            // underlying cause.
            errorCode.throwable = exception
            return errorCode
        }

        /**
         * Computes hash(outer pad, hash(inner pad, message)), using a fresh hash object from the
         * supplier for each call.
         */
        fun hmac(key: ByteArray, message: ByteArray, hashSupplier: () -> HashFunction): ByteArray {
            val hash = hashSupplier()
            val blockLength = hash.blockLength()
            // Rebinding to a local leaves the caller's array untouched, because digest and copyOf
            // both produce new arrays.
            var key = key
            // Keys longer than the block are hashed first. Shorter keys, including a hashed one,
            // are then zero-padded. With a block length of 64, a 20-byte key gains 44 zero bytes,
            // and a 100-byte key is digested and then padded.
            if (key.size > blockLength) {
                key = HashUtils.digest(hash, key)
            }
            if (key.size < blockLength) {
                key = key.copyOf(blockLength)
            }
            // Inner and outer pads are separate copies of the key
            val innerPadding = ByteArray(key.size)
            // Each pad XORs every key byte with the standard HMAC constant, 0x36 for the inner pad
            // and 0x5c for the outer pad.
            key.forEachIndexed { i, byte ->
                innerPadding[i] = (byte.toInt() xor 0x36).toByte()
            }
            val outerPadding = ByteArray(key.size)
            key.forEachIndexed { i, byte ->
                outerPadding[i] = (byte.toInt() xor 0x5c).toByte()
            }
            hash.update(innerPadding, 0, innerPadding.size)
            hash.update(message, 0, message.size)
            // The inner digest covers the inner pad followed by the message. The outer pass then
            // hashes the outer pad followed by this inner result.
            val temp = hash.digest()
            hash.update(outerPadding, 0, outerPadding.size)
            hash.update(temp, 0, temp.size)
            return hash.digest()
        }

        fun fromScheme(scheme: String): UriScheme {
            // The lookup is case-insensitive through locale-independent lowercasing, so "HTTPS"
            // finds the "https" entry. An unknown scheme gets a new UriScheme that keeps the
            // caller's original spelling.
            return UriScheme.schemes[scheme.lowercase()] 
                ?: UriScheme(scheme, -1)
        }

        fun serializeInput(serializer: Serializer, input: UserContextInput) {
            val filterKey: Key = NamedFieldKey("EncodedData")
            val forceSerialization: Key = NamedFieldKey("IpAddress")
            // Each filter is tied to one named field key, and both are registered in the struct
            // layout passed to startStruct.
            val filter = FieldFilter(SerializerOptions.DEFAULT, setOf(filterKey), 0)
            val forceSerializationFilter = FieldFilter(SerializerOptions.DEFAULT, setOf(forceSerialization), 0)
            val options = setOf(filter, forceSerializationFilter)
            val encoder = serializer.startStruct(
                FieldLayout(options)
            )
            // Only encodedData is written, under the EncodedData filter, and it is skipped when
            // null. flush still runs, so an empty struct is emitted either way.
            input.encodedData?.run { 
                encoder.put(filter, this)
            }
            encoder.flush()
        }
    }
}
