/*
 * Tests of the request signer against fixed inputs: the credential scope, the payload hash of each
 * body form, a full Authorization header, signatures placed in the query, header filtering, path
 * normalisation and a stream that fails while being hashed. config() sets fixed credentials,
 * region, service and clock, then runs the test's own block last, so any field set there overrides
 * these defaults. The shared vanilla request carries only Host, so the signed-header lists hold
 * host plus the headers the signer adds itself.
 */
package signing

import app.thrown
import datetime.Timestamp
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.Source
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.time.Duration
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class SigningTest {
    /** AWS's published "get-vanilla" example. */
    private fun config(configure: SigningConfig.() -> Unit = {}) = SigningConfig().apply {
        region = "us-east-1"
        service = "service"
        credentials = Credentials("AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY")
        // The fixed instant makes every date-derived value repeatable: "20150830" in the scope and
        // "20150830T123600Z" as X-Amz-Date.
        timeSource = Timestamp(Instant.parse("2015-08-30T12:36:00Z"))
        configure()
    }

    private val vanilla = HttpRequest("GET", "/", headers = listOf("Host" to "example.amazonaws.com"))
    private val signer = ServiceConfigHolder.defaultConfig

    @Test
    fun credentialScopeNamesDateRegionServiceAndKey() {
        val params = SigningParams(config())
        assertEquals("20150830/us-east-1/service/aws4_request", CredentialScope.shortDateScope(params))
        assertEquals("AKIDEXAMPLE/20150830/us-east-1/service/aws4_request", CredentialScope.credentialScopeString(params))
    }

    @Test
    fun payloadHashesOfBodiesStreamsAndLiterals() = runBlocking {
        // The well-known SHA-256 test vector for "abc" in lowercase hex. Every body form below
        // must hash to it.
        val abc = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(EmptyPayloadHash.emptyHash.value, signer.calculateBodyHash(null))
        assertEquals(abc, signer.calculateBodyHash("abc".toByteArray()))
        assertEquals(abc, signer.calculateBodyHash(Buffer().writeUtf8("abc")))
        // Hands out "a", then "bc", then -1 for the end, and ignores the limit. The hash only
        // matches if every read is accumulated.
        val channel = object : ByteReadChannel {
            var left = listOf("a", "bc")
            override suspend fun read(sink: Buffer, limit: Long): Long {
                val next = left.firstOrNull() ?: return -1
                left = left.drop(1)
                sink.writeUtf8(next)
                return next.length.toLong()
            }
        }
        assertEquals(abc, signer.calculateBodyHash(channel))
        for (literal in listOf(EmptyPayloadHash.unsignedPayload, StreamingPayloadValue.streamingPayload)) {
            // With a literal hash specification, the canonical hash must be the literal's value
            // itself rather than a digest of the body.
            val canonical = signer.prepareRequest(vanilla, SigningParams(config { hashSpecification = literal }))
            assertEquals(literal.value, canonical.hash)
        }
    }

    @Test
    fun getVanillaIsSignedAsAwsPublishedIt() = runBlocking {
        val signed = CredentialScope.instance.sign(vanilla, SigningParams(config())).output
        assertEquals(
            "AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/service/aws4_request, SignedHeaders=host;x-amz-date, " +
                "Signature=5fa00fa31553b73ebf1942676e86291e8372ff2a2260956d9b8aae1d763fbf31",
            signed.header("Authorization")
        )
        assertEquals("20150830T123600Z", signed.header("X-Amz-Date"))
    }

    @Test
    fun querySigningAndPresigningPutTheSignatureInTheQuery() = runBlocking {
        val viaQuery = CredentialScope.instance.sign(vanilla, SigningParams(config { location = SignatureLocation.HTTP_REQUEST_VIA_QUERY_PARAMS })).output
        // Query placement sets no Authorization header. 64 characters is the hex length of a
        // 32-byte HMAC-SHA256 signature.
        assertEquals(null, viaQuery.header("Authorization"))
        assertEquals(64, viaQuery.queryParameter("X-Amz-Signature")!!.length)
        assertEquals("host", viaQuery.queryParameter("X-Amz-SignedHeaders"))

        val presigned = SigningFlow.execute(vanilla.withHeader("User-Agent", "test"), "us-east-1", "s3",
            Credentials("AKIDEXAMPLE", "secret", "token"), CredentialScope.instance) { it.expiresAfter = Duration.ofMinutes(5) }
        // expiresAfter is sent in seconds: 5 × 60 = 300.
        assertEquals("300", presigned.queryParameter("X-Amz-Expires"))
        assertEquals("AWS4-HMAC-SHA256", presigned.queryParameter("X-Amz-Algorithm"))
        assertEquals("token", presigned.queryParameter("X-Amz-Security-Token"))
        assertEquals("UNSIGNED-PAYLOAD", presigned.header("X-Amz-Content-Sha256"))
        // User-Agent was added to the request but is absent here, so the presign flow leaves it
        // unsigned while it signs x-amz-content-sha256.
        assertEquals("host;x-amz-content-sha256", presigned.queryParameter("X-Amz-SignedHeaders"))
        assertEquals(64, presigned.queryParameter("X-Amz-Signature")!!.length)
    }

    @Test
    fun rejectedHeadersAreLeftUnsigned() = runBlocking {
        val request = vanilla.withHeader("X-Custom", "  a   b ")
        val all = signer.prepareRequest(request, SigningParams(config()))
        assertEquals("host;x-amz-date;x-custom", all.signedHeaders)
        // Names are lowercased and sorted into the list. The value is trimmed and inner runs of
        // spaces are folded, so "  a   b " becomes "a b".
        assertTrue(all.requestString.contains("x-custom:a b\n"))
        // The predicate is given the lowercase name, and a header it rejects drops out of the
        // signed list.
        val filtered = signer.prepareRequest(request, SigningParams(config { shouldSignHeader = { name: String -> name != "x-custom" } }))
        assertEquals("host;x-amz-date", filtered.signedHeaders)
    }

    @Test
    fun onlyNormalisationDropsEmptyPathSegments() = runBlocking {
        val key = HttpRequest("GET", "/models//de.zip", headers = listOf("Host" to "example.amazonaws.com"))
        // The canonical request starts with the method and then the path, one per line, so its
        // prefix shows whether the empty segment survived.
        assertTrue(signer.prepareRequest(key, SigningParams(config { normalizePath = false })).requestString.startsWith("GET\n/models//de.zip\n"))
        assertTrue(signer.prepareRequest(key, SigningParams(config())).requestString.startsWith("GET\n/models/de.zip\n"))
    }

    @Test
    fun streamThatFailsWhileHashingIsClosedWithItsFailureKept() {
        var closed = false
        val failing = object : Source {
            // Both read and close throw, so the hasher has to close the stream and keep both
            // failures.
            override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("read failed")
            override fun timeout() = Timeout.NONE
            override fun close() {
                closed = true
                throw IOException("close failed")
            }
        }
        val thrownOut = thrown<IOException> { runBlocking { signer.calculateBodyHash(failing) } }
        // The coroutine machinery may hand on a copy whose cause is the original.
        val failure = generateSequence<Throwable>(thrownOut) { it.cause }.last()
        assertEquals("read failed", failure.message)
        // The close failure is attached to the read failure as suppressed instead of replacing it.
        assertEquals("close failed", failure.suppressed.single().message)
        assertTrue(closed)
    }
}
