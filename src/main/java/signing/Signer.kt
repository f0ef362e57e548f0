package signing

import app.hashing.HashFunction
import app.hashing.Sha256
import app.util.CoreUtils
import app.util.HashUtils
import datetime.Timestamp
import datetime.TimestampFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import okio.ByteString.Companion.toByteString
import okio.Sink
import okio.Source
import okio.Timeout
import java.time.Duration

/** AWS credentials. */
class Credentials @JvmOverloads constructor(
    @JvmField val accessKeyId: String,
    @JvmField val secretAccessKey: String,
    @JvmField val sessionToken: String? = null
)

/**
 * An HTTP request: its method, path (not yet encoded), query parameters and headers in order, and
 * its body: null for none, a ByteArray, an okio Source or a ByteReadChannel.
 */
class HttpRequest @JvmOverloads constructor(
    val method: String,
    val path: String,
    val query: List<Pair<String, String>> = emptyList(),
    val headers: List<Pair<String, String>> = emptyList(),
    val body: Any? = null
) {
    fun withHeader(name: String, value: String) = HttpRequest(method, path, query, headers + (name to value), body)

    fun withQuery(name: String, value: String) = HttpRequest(method, path, query + (name to value), headers, body)

    /** The last value of the header, whatever the case of its name, or null. */
    fun header(name: String): String? = headers.lastOrNull { it.first.equals(name, ignoreCase = true) }?.second

    fun queryParameter(name: String): String? = query.lastOrNull { it.first == name }?.second
}

/** A body read in pieces as they become ready. */
interface ByteReadChannel {
    /** Moves up to limit bytes into the sink, once some are ready; -1 at the end. */
    suspend fun read(sink: Buffer, limit: Long): Long
}

/** How the payload hash is given: computed from the body, or a literal. */
abstract class PayloadValue

/** The default header predicate: every header is signed. */
object DefaultSigningFunction : (String) -> Boolean {
    override fun invoke(name: String): Boolean = true
}

/** The settings of one signing, taken from a SigningConfig by what each of its fields holds. */
class SigningParams(config: SigningConfig) {
    @JvmField val region: String = requireNotNull(config.region) { "A region is required" }
    @JvmField val service: String = requireNotNull(config.service) { "A service is required" }
    @JvmField val credentials: Credentials = requireNotNull(config.credentials) { "Credentials are required" }
    @JvmField val timeSource: Timestamp = config.timeSource ?: Timestamp.now()
    @JvmField val hashSpecification: PayloadValue = config.hashSpecification ?: UnsignedPayloadMarker.instance
    @JvmField val signedBodyHeader: PayloadHashMode = config.signedBodyHeader
    @Suppress("UNCHECKED_CAST")
    @JvmField val shouldSignHeader: (String) -> Boolean = config.shouldSignHeader as (String) -> Boolean
    @JvmField val omitSessionToken: Boolean = config.omitSessionToken
    @JvmField val algorithm: SigningAlgorithm = config.algorithm
    @JvmField val signatureType: SignatureLocation = config.location
    @JvmField val expiresAfter: Duration? = config.expiresAfter
    @JvmField val useDoubleUriEncode: Boolean = config.encodeSlash
    @JvmField val normalizeUriPath: Boolean = config.normalizePath

    val signsViaQuery: Boolean
        get() = RequestLocationMap.SIGNATURE_LOCATION_CASES[signatureType.ordinal] == 2
}

/** A request ready to sign: the request with the signing's parameters, and its canonical form. */
class CanonicalRequest(val request: HttpRequest, val requestString: String, val signedHeaders: String, val hash: String)

class SigningResult(val output: HttpRequest, val signature: ByteArray)

/** Feeds what is written to a hash. */
class HashingSink(private val hash: HashFunction) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        val bytes = source.readByteArray(byteCount)
        hash.update(bytes, 0, bytes.size)
    }

    override fun flush() {}

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {}
}

/**
 * SigV4's hashing and canonical request (the canonicalizer, kind 1) and its string to sign,
 * signing key and signature (the signature calculator, kind 0). Both use hashProvider's SHA-256.
 */
class AwsSigner(val kind: Int) {
    @JvmField val hashProvider: () -> HashFunction = ::Sha256

    /** The payload hash of a body: SHA-256 in hex, read as the body comes. */
    suspend fun calculateBodyHash(body: Any?): String = when (body) {
        null -> EmptyPayloadHash.emptyHash.value
        is ByteArray -> HashUtils.digest(hashProvider(), body).toByteString().hex()
        is ByteReadChannel -> calculateHash(body).toByteString().hex()
        is Source -> {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, StreamCopyBlock(this, body, null) as suspend CoroutineScope.() -> String)
        }
        else -> throw IllegalArgumentException("A body of ${body::class.java.name} cannot be hashed")
    }

    /** The SHA-256 of everything that the channel gives. */
    suspend fun calculateHash(channel: ByteReadChannel): ByteArray {
        val hash = hashProvider()
        val buffer = Buffer()
        while (channel.read(buffer, 8192) != -1L) {
            val bytes = buffer.readByteArray()
            hash.update(bytes, 0, bytes.size)
        }
        return hash.digest()
    }

    /** Adds the signing's headers or query parameters to the request and builds its canonical form. */
    suspend fun prepareRequest(request: HttpRequest, params: SigningParams): CanonicalRequest {
        val hash = (params.hashSpecification as? NamedPayloadValue)?.value ?: calculateBodyHash(request.body)
        var out = request
        fun param(name: String, value: String) {
            out = if (params.signsViaQuery) out.withQuery(name, value) else out.withHeader(name, value)
        }
        requireNotNull(out.header("Host")) { "The request has no Host header" }
        if (params.signsViaQuery) {
            param("X-Amz-Algorithm", ALGORITHM)
            param("X-Amz-Credential", CredentialScope.credentialScopeString(params))
        }
        if (params.signedBodyHeader == PayloadHashMode.X_AMZ_CONTENT_SHA256) {
            out = out.withHeader("X-Amz-Content-Sha256", hash)
        }
        param("X-Amz-Date", params.timeSource.format(TimestampFormat.ISO_8601_CONDENSED))
        params.expiresAfter?.takeIf { params.signsViaQuery }?.let { param("X-Amz-Expires", it.seconds.toString()) }
        params.credentials.sessionToken?.takeUnless { params.omitSessionToken }?.let { param("X-Amz-Security-Token", it) }

        val signed = out.headers.map { it.first.lowercase() to it.second }
            .filter { (name, _) -> name !in UNSIGNED_HEADERS && params.shouldSignHeader(name) }
            .groupBy({ it.first }, { it.second.trim().replace(Regex("\\s+"), " ") })
            .toSortedMap()
        val signedHeaders = signed.keys.joinToString(";")
        if (params.signsViaQuery) {
            out = out.withQuery("X-Amz-SignedHeaders", signedHeaders)
        }
        val requestString = listOf(
            out.method,
            canonicalPath(out.path, params),
            out.query.map { encode(it.first) to encode(it.second) }.sortedWith(compareBy({ it.first }, { it.second }))
                .joinToString("&") { "${it.first}=${it.second}" },
            signed.entries.joinToString("") { "${it.key}:${it.value.joinToString(",")}\n" },
            signedHeaders,
            hash
        ).joinToString("\n")
        return CanonicalRequest(out, requestString, signedHeaders, hash)
    }

    fun stringToSign(canonicalRequest: String, params: SigningParams): String =
        "$ALGORITHM\n${params.timeSource.format(TimestampFormat.ISO_8601_CONDENSED)}\n" +
            "${CredentialScope.shortDateScope(params)}\n" +
            HashUtils.digest(hashProvider(), canonicalRequest.toByteArray()).toByteString().hex()

    /** HMACs "AWS4" and the secret with the date, region, service and "aws4_request" in turn. */
    fun signingKey(params: SigningParams): ByteArray =
        listOf(params.timeSource.format(TimestampFormat.ISO_8601_CONDENSED_DATE), params.region, params.service, "aws4_request")
            .fold("AWS4${params.credentials.secretAccessKey}".toByteArray()) { key, part ->
                CoreUtils.hmac(key, part.toByteArray(), hashProvider)
            }

    fun calculateSignature(signingKey: ByteArray, stringToSign: String): String =
        CoreUtils.hmac(signingKey, stringToSign.toByteArray(), hashProvider).toByteString().hex()

    private fun canonicalPath(path: String, params: SigningParams): String {
        // Only normalisation drops empty segments: S3's key "models//de.zip" keeps its "//".
        var segments = path.removePrefix("/").split('/')
        if (params.normalizeUriPath) {
            segments = segments.filter { it.isNotEmpty() }.fold(listOf()) { kept, segment ->
                when (segment) {
                    "." -> kept
                    ".." -> kept.dropLast(1)
                    else -> kept + segment
                }
            }
        }
        val encoded = segments.map { encode(it) }.map { if (params.useDoubleUriEncode) encode(it) else it }
        val trailing = if (params.normalizeUriPath && path.endsWith("/") && encoded.isNotEmpty()) "/" else ""
        return "/" + encoded.joinToString("/") + trailing
    }

    companion object {
        const val ALGORITHM = "AWS4-HMAC-SHA256"
        private val UNSIGNED_HEADERS = setOf("connection", "expect", "transfer-encoding", "user-agent", "x-amz-user-agent", "x-amzn-trace-id")

        /** Percent-encodes all but the unreserved characters, as SigV4 wants. */
        fun encode(value: String): String = buildString {
            for (byte in value.toByteArray()) {
                val c = byte.toInt().toChar()
                if (c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9' || c in "-_.~") append(c) else append("%%%02X".format(byte.toInt() and 0xff))
            }
        }
    }
}

/** Adds the signature to a prepared request. */
class DefaultConfig {
    fun appendAuth(params: SigningParams, canonical: CanonicalRequest, signature: String): HttpRequest =
        when (SignatureLocationMap.SIGNATURE_LOCATION_CASES[params.signatureType.ordinal]) {
            1 -> canonical.request.withHeader(
                "Authorization",
                "${AwsSigner.ALGORITHM} Credential=${CredentialScope.credentialScopeString(params)}, " +
                    "SignedHeaders=${canonical.signedHeaders}, Signature=$signature"
            )
            2 -> canonical.request.withQuery("X-Amz-Signature", signature)
            else -> throw IllegalArgumentException("Signing for ${params.signatureType} is not supported")
        }
}

/** Signs a request with SigV4. */
class SignerStep {
    suspend fun sign(request: HttpRequest, params: SigningParams): SigningResult {
        require(params.algorithm == SigningAlgorithm.SIGV4) { "${params.algorithm} signing is not supported" }
        val canonical = ServiceConfigHolder.defaultConfig.prepareRequest(request, params)
        val calculator = SignerConfigHolder.defaultSigner
        val stringToSign = calculator.stringToSign(canonical.requestString, params)
        val signature = calculator.calculateSignature(calculator.signingKey(params), stringToSign)
        var signed = DefaultConfigHolder.instance.appendAuth(params, canonical, signature)
        val token = params.credentials.sessionToken
        if (token != null && params.omitSessionToken) {
            signed = if (params.signsViaQuery) signed.withQuery("X-Amz-Security-Token", token) else signed.withHeader("X-Amz-Security-Token", token)
        }
        return SigningResult(signed, signature.toByteArray())
    }
}

object SigningFlow {
    /**
     * Presigns a request: without its body, with the signature and the other SigV4 parameters in
     * its query and an UNSIGNED-PAYLOAD hash, as the config that configure adjusts says.
     */
    @JvmStatic
    suspend fun execute(
        request: HttpRequest,
        region: String,
        service: String,
        credentials: Credentials,
        signer: SignerStep,
        configure: (SigningConfig) -> Unit
    ): HttpRequest {
        val config = SigningConfig().apply {
            this.region = region
            this.service = service
            this.credentials = credentials
            location = SignatureLocation.HTTP_REQUEST_VIA_QUERY_PARAMS
            signedBodyHeader = PayloadHashMode.X_AMZ_CONTENT_SHA256
            hashSpecification = EmptyPayloadHash.unsignedPayload
        }
        configure(config)
        return signer.sign(HttpRequest(request.method, request.path, request.query, request.headers), SigningParams(config)).output
    }
}
