/*
 * Exercises the companion helpers of CoreUtils under Robolectric: download failure classification,
 * HMAC checked against the JDK, JSON and XML error bodies turned into exceptions, emoji font
 * discovery, polymorphic encoder lookup, input serialization and several small conversions. The
 * shared exchange helper builds an HttpExchange whose body supplier makes a fresh stream over the
 * given text on each call, or returns null. Each test builds its own inputs, so no state is shared
 * between tests.
 */
package app.util

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.MatrixCursor
import app.client.ServiceClient
import app.thrown
import app.download.DownloadErrorCode
import app.encoding.OutputEncoder
import app.exceptions.ParseFailureException
import app.exchange.HttpExchange
import app.hashing.Sha256
import app.http.ExchangeKind
import app.model.EmailDeliveryMedium
import app.model.OtherDeliveryMedium
import app.model.ServiceException
import app.model.UserContextInput
import app.net.UriScheme
import app.polymorphic.PolymorphicModule
import app.serde.FieldFilter
import app.serde.FieldLayout
import app.serde.Serializer
import app.serde.StructWriter
import app.strategy.ValueEncoder
import app.traits.NamedFieldKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.net.SocketTimeoutException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.time.DurationUnit

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {
    private val utils = CoreUtils.Companion

    /**
     * A null body makes the supplier return null rather than an empty stream. The error-body tests
     * pair that null body with either exchange kind to reach two different outcomes.
     */
    private fun exchange(body: String?, headers: Map<String, String> = emptyMap(), kind: ExchangeKind = ExchangeKind.WITH_BODY) =
        HttpExchange({ body?.let { ByteArrayInputStream(it.toByteArray()) } }, headers, kind)

    @Test
    fun downloadFailuresAreClassifiedByTheFirstMatchingMessage() {
        // Both messages start with "Failed to connect". The timeout wording wins and gives
        // CONNECTION_TIMED_OUT, while the general wording gives REQUEST_NOT_SUCCESSFUL.
        assertSame(DownloadErrorCode.CONNECTION_TIMED_OUT, utils.errorCodeFromMessage("Failed to connect after timeout"))
        assertSame(DownloadErrorCode.REQUEST_NOT_SUCCESSFUL, utils.errorCodeFromMessage("Failed to connect to host"))
        // xFNCx maps to FILE_NOT_CREATED while lowercase fnc does not, so case matters in this
        // match.
        assertSame(DownloadErrorCode.FILE_NOT_CREATED, utils.errorCodeFromMessage("xFNCx"))
        assertSame(DownloadErrorCode.UNKNOWN, utils.errorCodeFromMessage("fnc"))
        // Null and empty messages both fall back to UNKNOWN instead of throwing.
        assertSame(DownloadErrorCode.UNKNOWN, utils.errorCodeFromMessage(null))
        assertSame(DownloadErrorCode.UNKNOWN, utils.errorCodeFromMessage(""))

        val timeout = SocketTimeoutException()
        val code = utils.errorCodeFromException(timeout)
        assertSame(DownloadErrorCode.CONNECTION_TIMED_OUT, code)
        // The returned code carries the exception it was derived from in its throwable field.
        assertSame(timeout, code.throwable)
        // An IOException with an unknown message gives UNKNOWN_IO_ERROR, and a non-IO exception
        // gives UNKNOWN. An IOException whose message carries 404 gives HTTP_NOT_FOUND, so the
        // message is examined as well as the type.
        assertSame(DownloadErrorCode.UNKNOWN_IO_ERROR, utils.errorCodeFromException(IOException("weird")))
        assertSame(DownloadErrorCode.UNKNOWN, utils.errorCodeFromException(IllegalStateException("weird")))
        assertSame(DownloadErrorCode.HTTP_NOT_FOUND, utils.errorCodeFromException(IOException("java.io.IOException: 404")))
    }

    @Test
    fun hmacEqualsTheJdkOneForShortBlockLongAndLongerKeys() {
        val message = "The quick brown fox".toByteArray()
        // Lengths 0, 10, 64, 65 and 200 cover an empty key, a key shorter than the 64-byte SHA-256
        // block, exactly one block, and longer keys that HMAC first hashes down.
        for (length in listOf(0, 10, 64, 65, 200)) {
            // Each key byte is its index times 7 truncated to a byte; for example index 40 gives
            // 280, which wraps to 24.
            val key = ByteArray(length) { (it * 7).toByte() }
            val mac = Mac.getInstance("HmacSHA256")
            // The JDK takes no empty key; HMAC pads it to a block of zeros anyway.
            mac.init(SecretKeySpec(if (length > 0) key else ByteArray(64), "HmacSHA256"))
            // hmac receives the hash as a factory lambda, which here builds a new Sha256 each time
            // it is called.
            assertArrayEquals("key of $length bytes", mac.doFinal(message), utils.hmac(key, message) { Sha256() })
        }
    }

    @Test
    fun awsJsonErrorsBecomeServiceExceptionsWithTheirCodeAndMessage(): Unit = runBlocking {
        val client = ServiceClient("cognito-idp")
        val listed = thrown<ServiceException> {
            // The __type value has a namespace before # and a suffix after a colon. Both are
            // stripped, leaving UserNotFoundException as the error code and as details.type.
            runBlocking { utils.parseAwsJsonErrorResponse(client, exchange("""{"__type":"aws.cognito#UserNotFoundException:http://x","message":"no such user"}""")) }
        }
        assertEquals("UserNotFoundException", listed.errorCode)
        assertEquals("no such user", listed.message)
        assertEquals("UserNotFoundException", listed.details!!.type)

        val fromHeader = thrown<ServiceException> {
            // With no type in the body, the x-amzn-errortype header supplies the code, and a
            // capitalised Message key is read as the message.
            runBlocking { utils.parseAwsJsonErrorResponse(client, exchange("""{"Message":"slow down"}""", mapOf("x-amzn-errortype" to "ForbiddenException"))) }
        }
        assertEquals("ForbiddenException", fromHeader.errorCode)
        assertEquals("slow down", fromHeader.message)

        val unlisted = thrown<ServiceException> {
            // A code key and an errorMessage key are also accepted. A code outside the listed ones
            // still yields a ServiceException with that code and message.
            runBlocking { utils.parseAwsJsonErrorResponse(client, exchange("""{"code":"SomethingNewException","errorMessage":"new"}""")) }
        }
        assertEquals("SomethingNewException", unlisted.errorCode)
        assertEquals("new", unlisted.message)

        val unparsable = thrown<ServiceException> {
            runBlocking { utils.parseAwsJsonErrorResponse(client, exchange("<html>oops</html>")) }
        }
        // A body that is not JSON is wrapped with the JSONException as its cause. The exception's
        // context gives back the raw body bytes, so the caller can still see what the service
        // returned.
        assertEquals("Failed to parse response as 'awsJson1_1' error", unparsable.message)
        assertTrue(unparsable.cause is org.json.JSONException)
        assertArrayEquals("<html>oops</html>".toByteArray(), unparsable.context!!.context()!!.readBytes())
    }

    @Test
    fun errorBodiesAlwaysEndInParseFailureException(): Unit = runBlocking {
        val decoded = thrown<ParseFailureException> {
            // The wrapper's RequestId, out, wins over the inner one, in, just as in
            // ErrorResponseParser.
            runBlocking { utils.parseErrorBody(exchange("<ErrorResponse><Error><Code>NoSuchKey</Code><Message>gone</Message><RequestId>in</RequestId></Error><RequestId>out</RequestId></ErrorResponse>")) }
        }
        assertEquals("gone", decoded.message)
        assertEquals("NoSuchKey", decoded.details!!.code)
        assertEquals("out", decoded.details!!.requestId)

        // With NO_BODY the result still carries details, but its code and message are both null.
        val noBody = thrown<ParseFailureException> { runBlocking { utils.parseErrorBody(exchange(null, kind = ExchangeKind.NO_BODY)) } }
        assertNull(noBody.message)
        assertNull(noBody.details!!.code)

        // A WITH_BODY exchange whose supplier yields null counts as an empty response. The cause
        // says so, and no details are attached.
        val emptyAnswer = thrown<ParseFailureException> { runBlocking { utils.parseErrorBody(exchange(null)) } }
        assertEquals("unable to parse error from empty response", emptyAnswer.cause!!.message)
        assertNull(emptyAnswer.details)
        // Truncated XML also ends in ParseFailureException, with the underlying parse failure kept
        // as the cause.
        val broken = thrown<ParseFailureException> { runBlocking { utils.parseErrorBody(exchange("<Error><Code>")) } }
        assertTrue(broken.cause != null)
    }

    @Test
    fun emojiConfigComesFromTheFirstSystemFontProvider() {
        val context = RuntimeEnvironment.getApplication()
        // No emoji font provider is registered yet, so no config is built.
        assertNull(utils.createDefaultEmojiConfig(context))

        // The provider's application carries FLAG_SYSTEM. Its package is then installed with one
        // signature, and a resolve entry for the LOAD_EMOJI_FONT intent is added; after that setup
        // a config is built.
        val provider = ProviderInfo().apply {
            authority = "com.example.fonts"
            packageName = "com.example.fonts"
            applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent("androidx.content.action.LOAD_EMOJI_FONT"), ResolveInfo().apply { providerInfo = provider })
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.fonts"
            signingInfo = SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(byteArrayOf(1, 2, 3)))) }
        })
        assertTrue(utils.createDefaultEmojiConfig(context) != null)
    }

    @Test
    fun polymorphicEncoderIsFoundOrTheSubtypeIsReported() {
        val registered = object : ValueEncoder {}
        val module = object : PolymorphicModule {
            // The module returns an encoder only for String values, so a StringBuilder finds none
            // even though it is a CharSequence.
            override fun encoderFor(encoder: OutputEncoder, value: Any) = if (value is String) registered else null
            override fun baseClass() = CharSequence::class
        }
        val encoder = object : OutputEncoder {}
        assertSame(registered, utils.encodePolymorphic(module, encoder, "text"))
        val missing = thrown<IllegalArgumentException> { utils.encodePolymorphic(module, encoder, StringBuilder()) }
        // The error message names the value's simple class name and the module's base class.
        assertEquals("Serializer for subclass 'StringBuilder' is not found in the polymorphic scope of 'CharSequence'.", missing.message)
    }

    @Test
    fun userContextWritesOnlyEncodedDataAndAlwaysEndsTheStruct() {
        val written = mutableListOf<String>()
        val serializer = object : Serializer {
            override fun startStruct(layout: FieldLayout): StructWriter {
                // Each struct start records the layout's field names, which shows that the layout
                // is EncodedData followed by IpAddress.
                written += layout.fields.map { (it.traits.single() as NamedFieldKey).name }.joinToString()
                return object : StructWriter {
                    override fun put(field: FieldFilter, value: String) {
                        written += (field.traits.single() as NamedFieldKey).name + "=" + value
                    }

                    override fun flush() {
                        written += "end"
                    }
                }
            }
        }
        utils.serializeInput(serializer, UserContextInput("abc"))
        utils.serializeInput(serializer, UserContextInput(null))
        // A null EncodedData is skipped rather than written as null, and IpAddress is not written
        // in either case. flush still ends each struct whether or not anything was written.
        assertEquals(listOf("EncodedData, IpAddress", "EncodedData=abc", "end", "EncodedData, IpAddress", "end"), written)
    }

    @Test
    fun smallConversions() {
        assertArrayEquals(charArrayOf('A'), utils.toChars(65))
        // 128512 is above 0xFFFF, so it splits into a surrogate pair. 128512 minus 65536 is 62976;
        // its top ten bits, 61, plus 55296 give 55357, and its low ten bits, 512, plus 56320 give
        // 56832.
        assertArrayEquals(charArrayOf(55357.toChar(), 56832.toChar()), utils.toChars(128512))
        // 1114112 is one past the largest code point, 0x10FFFF, and -1 is below zero; both throw.
        assertEquals("invalid codepoint 1114112", thrown<IllegalArgumentException> { utils.toChars(1114112) }.message)
        thrown<IllegalArgumentException> { utils.toChars(-1) }

        // The double conversion keeps fractions both ways. The long conversion truncates, so 1999
        // ms becomes 1 second.
        assertEquals(1500.0, utils.convertDoubleDuration(1.5, DurationUnit.SECONDS, DurationUnit.MILLISECONDS), 0.0)
        assertEquals(1.5, utils.convertDoubleDuration(1500.0, DurationUnit.MILLISECONDS, DurationUnit.SECONDS), 0.0)
        assertEquals(1L, utils.convertLongDuration(1999, DurationUnit.MILLISECONDS, DurationUnit.SECONDS))

        // Upper-case EMAIL maps to the EmailDeliveryMedium object. Lower-case email does not, and
        // is kept unchanged inside an OtherDeliveryMedium.
        assertSame(EmailDeliveryMedium, utils.deliveryMediumOf("EMAIL"))
        assertEquals("email", (utils.deliveryMediumOf("email") as OtherDeliveryMedium).value)
        // The scheme name is lower-cased. https gets its default port 443, and an unknown scheme
        // gets -1.
        assertEquals(UriScheme("https", 443), utils.fromScheme("HTTPS"))
        assertEquals(UriScheme("ftp", -1), utils.fromScheme("ftp"))

        // The second column is named with backticks, yet looking up id finds it at index 1. A
        // missing name throws IllegalArgumentException.
        val cursor = MatrixCursor(arrayOf("name", "`id`"))
        assertEquals(0, utils.getColumnIndexSafe(cursor, "name"))
        assertEquals(1, utils.getColumnIndexSafe(cursor, "id"))
        thrown<IllegalArgumentException> { utils.getColumnIndexSafe(cursor, "missing") }

        val failing = Closeable { throw IOException("close failed") }
        val cause = IllegalStateException("first")
        // When a cause is given, a failing close is added to the cause's suppressed list. Without
        // a cause, the IOException propagates. A null closeable does nothing.
        utils.closeQuietly(failing, cause)
        assertEquals("close failed", cause.suppressed.single().message)
        thrown<IOException> { utils.closeQuietly(failing, null) }
        utils.closeQuietly(null, null)
    }
}
