/*
 * Holds an abstract base whose integer variant picks how toString renders it, with open hooks that
 * default to doing nothing, plus static helpers in the companion. The three error parsers share
 * one flow: read the whole body once, re-wrap the response with that payload, parse code and
 * message, map the code to a specific exception, attach metadata and throw. Other helpers copy
 * download records field by field, turn date-time fields into a timestamp, run a shell command on
 * the IO dispatcher, and read a resource to text. headersOf depends on lastSteppedElement to know
 * the index of the last name/value pair it must check.
 */
package app.util2

import accounterrors.AccountErrorDeserializer
import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.widget.EditText
import bodies.BodyReader
import canvas.DrawTarget
import collectionutil.CollectionCopies
import androidx.appcompat.view.ActionMode
import datetime.DateTimeFields
import datetime.Timestamp
import downloads.DownloadRecord
import errorinfo.ServiceErrorDetails
import errormeta.ErrorMetadataSupport
import errors.UnmatchedBranchException
import execution.CallContext
import headercheck.HeaderChecks
import httpheaders.HeaderList
import java.time.LocalDateTime
import java.time.ZoneOffset
import jsonerrors.JsonErrorParser
import jsontokens.BeginArray
import jsontokens.BeginObject
import jsontokens.BoolValue
import jsontokens.EndArray
import jsontokens.EndDocument
import jsontokens.EndObject
import jsontokens.Name
import jsontokens.NullValue
import jsontokens.NumberValue
import jsontokens.StringValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import menu.MenuEntry
import modes.ModeSession
import platform.OsFamily
import platform.Platform
import platform.PlatformImpl
import platform.ResourcePath
import poolerrors.PoolConflictDeserializer
import poolerrors.PoolErrorDeserializer
import poolservice.PoolServiceException
import responses.PayloadResponses
import serde.DeserializationFailure
import shell.RunCommandBlock
import support.Helpers
import textio.ResourceReader
import tokenerrors.TokenErrorDeserializer
import tokenservice.TokenServiceException
import transport.ServiceResponse
import xmlerrors.ErrorElementParser
import xmlerrors.ErrorResponseParser
import xmlerrors.XmlErrorInfo
import xmlstream.XmlByteReader

/**
 * The variant tag is fixed at construction and only read by toString, where 1 and 2 choose special
 * renderings and any other value falls back to the default.
 */
abstract class CommonUtils(@JvmField val variant: Int) {

    /**
     * Each open hook here returns null, false or nothing until a subclass overrides it, so callers
     * must treat those results as "not handled".
     */
    open fun startSession(callback: ActionMode.Callback): ModeSession? {
        return null
    }

    open fun collapse(): Boolean {
        return false
    }

    open fun invalidate(): Boolean {
        return false
    }

    open fun release() {}

    open fun handleKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    open fun expand(): Boolean {
        return false
    }

    /**
     * Variant 1 prints the runtime class's simple name, using the fallback when simpleName is
     * null, as it is for anonymous classes.
     */
    override fun toString(): String {
        when (variant) {
            1 -> {
                return this::class.simpleName ?: "SerialKind"
            }
            // Singleton tokens are matched by equality and value-carrying tokens by type, so
            // Name("id") prints as Name(id); anything else throws UnmatchedBranchException.
            2 -> {
                return when {
                    this == BeginArray -> "BeginArray"
                    this == EndArray -> "EndArray"
                    this == BeginObject -> "BeginObject"
                    this == EndObject -> "EndObject"
                    this is Name -> "Name(${this.value})"
                    this is StringValue -> "String(${this.value})"
                    this is NumberValue -> "Number(${this.value})"
                    this is BoolValue -> "Bool(${this.value})"
                    this == NullValue -> "Null"
                    this == EndDocument -> "EndDocument"
                    else -> throw UnmatchedBranchException(0, 0)
                }
            }
            else -> return super.toString()
        }
    }

    abstract fun setTitle(text: CharSequence)

    abstract fun hasContent(): Boolean

    abstract fun setEnabledFlag(enabled: Boolean)

    abstract fun place(target: DrawTarget, x: Float, y: Float)

    abstract fun getFlags(): Int

    abstract fun getContext(): Context

    abstract fun update()

    abstract fun handleShortcut(keyCode: Int, event: KeyEvent): Boolean

    abstract fun setVisibleFlag(visible: Boolean)

    abstract fun setFlags(flags: Int)

    abstract fun setEntry(entry: MenuEntry)

    abstract fun setSelectedFlag(selected: Boolean)

    companion object {

        // Writes every listed field of source onto downloadInfo in place; downloadInfo keeps its
        // own identity and no new record is created.
        @JvmStatic
        fun copyDownloadInfo(source: DownloadRecord, downloadInfo: DownloadRecord) {
            downloadInfo.id = source.id
            downloadInfo.namespace = source.namespace
            downloadInfo.url = source.url
            downloadInfo.file = source.file
            downloadInfo.group = source.group
            downloadInfo.priority = source.priority
            // Headers are the only field passed through CollectionCopies.copy; every other field,
            // extras included, is assigned as is.
            downloadInfo.headers = CollectionCopies.copy(source.headers)
            downloadInfo.downloaded = source.downloaded
            downloadInfo.total = source.total
            downloadInfo.status = source.status
            downloadInfo.networkType = source.networkType
            downloadInfo.error = source.error
            downloadInfo.created = source.created
            downloadInfo.tag = source.tag
            downloadInfo.enqueueAction = source.enqueueAction
            downloadInfo.identifier = source.identifier
            downloadInfo.downloadOnEnqueue = source.downloadOnEnqueue
            downloadInfo.extras = source.extras
            downloadInfo.autoRetryMaxAttempts = source.autoRetryMaxAttempts
            downloadInfo.autoRetryAttempts = source.autoRetryAttempts
        }

        // Example: 2020-01-31 24:00:00 becomes 2020-02-01 00:00:00 via plusDays(1), keeping the
        // nanosecond field; the local time is then shifted by offsetSeconds to get the instant.
        @JvmStatic
        fun toInstant2(fields: DateTimeFields): Timestamp {
            val hour = fields.hour
            val second = fields.second
            val minute = fields.minute
            // 24:00:00 rolls over to the next day; a leap second is clamped to 59
            val parts = if (hour == 24 && minute == 0 && second == 0) {
                listOf(1, 0, 0, 0)
            } else if (hour == 23 && minute == 59 && second == 60) {
                listOf(0, 23, 59, 59)
            } else {
                listOf(0, hour, minute, second)
            }
            // The list is laid out as day carry, hour, minute and second, and only the first slot
            // can be non-zero for the carry.
            val extraDays = parts[0]
            val adjustedHour = parts[1]
            val adjustedMinute = parts[2]
            val adjustedSecond = parts[3]
            // LocalDateTime.of throws for out-of-range fields, such as hour 25, and
            // ZoneOffset.ofTotalSeconds throws outside plus or minus 18 hours.
            val instant = LocalDateTime.of(
                fields.year, fields.month, fields.day,
                adjustedHour, adjustedMinute, adjustedSecond, fields.nanosecond
            ).plusDays(extraDays.toLong())
                .atOffset(ZoneOffset.ofTotalSeconds(fields.offsetSeconds)).toInstant()
            return Timestamp(instant)
        }

        // Every path ends in a throw, which is why the return type is Nothing.
        @JvmStatic
        suspend fun parseAwsQueryError(context: CallContext, response: ServiceResponse): Nothing {
            // The body is read once, so later steps must use the returned payload or
            // wrappedResponse, not response.body.
            val payload = BodyReader.readAll(response.body)
            // Deserializers get the wrapped response so they can read the payload that was already
            // consumed here.
            val wrappedResponse = PayloadResponses.withPayload(response, payload)

            val details = try {
                // An empty body fails here, and the catch below turns it into a
                // TokenServiceException without parsed details.
                checkNotNull(payload) { "unable to parse error from empty response" }
                parseRestXmlError(payload)
            } catch (err: Exception) {
                // Parse failures carry the original error as cause and metadata with null details,
                // since no code or message is known.
                val failure = TokenServiceException("Failed to parse response as 'awsQuery' error", err)
                ErrorMetadataSupport.attachErrorMetadata(failure, wrappedResponse, null)
                throw failure
            }

            // Known error codes go to a TokenErrorDeserializer built with a per-code number; an
            // unknown code yields a plain TokenServiceException carrying the parsed message.
            val exception = when (details.code) {
                "IDPCommunicationError" -> TokenErrorDeserializer(3).deserialize(context, wrappedResponse)
                "PackedPolicyTooLarge" -> TokenErrorDeserializer(7).deserialize(context, wrappedResponse)
                "ExpiredTokenException" -> TokenErrorDeserializer(2).deserialize(context, wrappedResponse)
                "RegionDisabledException" -> TokenErrorDeserializer(8).deserialize(context, wrappedResponse)
                "MalformedPolicyDocument" -> TokenErrorDeserializer(6).deserialize(context, wrappedResponse)
                "InvalidIdentityToken" -> TokenErrorDeserializer(5).deserialize(context, wrappedResponse)
                "IDPRejectedClaim" -> TokenErrorDeserializer(4).deserialize(context, wrappedResponse)
                else -> TokenServiceException(details.message)
            }
            // Metadata is attached after the exception is built, whichever branch chose it, so the
            // thrown exception always carries the response and details.
            ErrorMetadataSupport.attachErrorMetadata(exception, wrappedResponse, details)
            throw exception
        }

        // Follows the same read, wrap, parse, map and throw flow as parseAwsQueryError, but parses
        // JSON using headers plus payload and maps codes to pool or account deserializers.
        @JvmStatic
        suspend fun parseAwsJson11Error(context: CallContext, response: ServiceResponse): Nothing {
            val payload = BodyReader.readAll(response.body)
            val wrappedResponse = PayloadResponses.withPayload(response, payload)

            val details = try {
                JsonErrorParser.parse(response.headers, payload)
            } catch (err: Exception) {
                // Helpers.parseError builds the exception to throw; it is given null details
                // because parsing produced none.
                throw Helpers.parseError("Failed to parse response as 'awsJson1_1' error", err, wrappedResponse, null)
            }

            // An unmatched code, or a code the table lacks, falls back to PoolServiceException
            // with the parsed message.
            val exception = when (details.code) {
                "InvalidPasswordException" -> PoolErrorDeserializer(3).deserialize(context, wrappedResponse)
                "NotAuthorizedException" -> PoolErrorDeserializer(10).deserialize(context, wrappedResponse)
                "InvalidLambdaResponseException" -> PoolErrorDeserializer(1).deserialize(context, wrappedResponse)
                "UsernameExistsException" -> PoolConflictDeserializer(0).deserialize(context, wrappedResponse)
                "ForbiddenException" -> AccountErrorDeserializer(23).deserialize(context, wrappedResponse)
                "UserNotFoundException" -> PoolErrorDeserializer(29).deserialize(context, wrappedResponse)
                "UserNotConfirmedException" -> PoolErrorDeserializer(28).deserialize(context, wrappedResponse)
                "InternalErrorException" -> AccountErrorDeserializer(29).deserialize(context, wrappedResponse)
                "TooManyRequestsException" -> PoolErrorDeserializer(20).deserialize(context, wrappedResponse)
                "InvalidParameterException" -> PoolErrorDeserializer(2).deserialize(context, wrappedResponse)
                "ResourceNotFoundException" -> PoolErrorDeserializer(13).deserialize(context, wrappedResponse)
                "PasswordResetRequiredException" -> PoolErrorDeserializer(11).deserialize(context, wrappedResponse)
                "InvalidUserPoolConfigurationException" -> PoolErrorDeserializer(6).deserialize(context, wrappedResponse)
                else -> PoolServiceException(details.message)
            }
            ErrorMetadataSupport.attachErrorMetadata(exception, wrappedResponse, details)
            throw exception
        }

        // Same flow and parse-failure message as parseAwsJson11Error; only the code table differs,
        // adding token-MFA and code-mismatch codes and dropping others such as
        // UsernameExistsException.
        @JvmStatic
        suspend fun parseCognitoError(context: CallContext, response: ServiceResponse): Nothing {
            val payload = BodyReader.readAll(response.body)
            val wrappedResponse = PayloadResponses.withPayload(response, payload)

            val details = try {
                JsonErrorParser.parse(response.headers, payload)
            } catch (err: Exception) {
                throw Helpers.parseError("Failed to parse response as 'awsJson1_1' error", err, wrappedResponse, null)
            }

            val exception = when (details.code) {
                "NotAuthorizedException" -> PoolErrorDeserializer(10).deserialize(context, wrappedResponse)
                "ForbiddenException" -> AccountErrorDeserializer(23).deserialize(context, wrappedResponse)
                "UserNotFoundException" -> PoolErrorDeserializer(29).deserialize(context, wrappedResponse)
                "UserNotConfirmedException" -> PoolErrorDeserializer(28).deserialize(context, wrappedResponse)
                "InternalErrorException" -> AccountErrorDeserializer(29).deserialize(context, wrappedResponse)
                "SoftwareTokenMFANotFoundException" -> PoolErrorDeserializer(18).deserialize(context, wrappedResponse)
                "TooManyRequestsException" -> PoolErrorDeserializer(20).deserialize(context, wrappedResponse)
                "EnableSoftwareTokenMFAException" -> AccountErrorDeserializer(21).deserialize(context, wrappedResponse)
                "InvalidParameterException" -> PoolErrorDeserializer(2).deserialize(context, wrappedResponse)
                "ResourceNotFoundException" -> PoolErrorDeserializer(13).deserialize(context, wrappedResponse)
                "CodeMismatchException" -> AccountErrorDeserializer(15).deserialize(context, wrappedResponse)
                "PasswordResetRequiredException" -> PoolErrorDeserializer(11).deserialize(context, wrappedResponse)
                "InvalidUserPoolConfigurationException" -> PoolErrorDeserializer(6).deserialize(context, wrappedResponse)
                else -> PoolServiceException(details.message)
            }
            ErrorMetadataSupport.attachErrorMetadata(exception, wrappedResponse, details)
            throw exception
        }

        // os must be a PlatformImpl, because the cast on the next line fails for any other
        // Platform.
        @JvmStatic
        suspend fun runShellCommand(cmd: String, os: Platform, timeout: Long, disconnectGracePeriod: Long): Any? {
            val shell = mutableListOf<String>()
            // Windows runs the command through cmd.exe /C and every other family through sh -c, so
            // cmd is interpreted by that shell.
            val switchArg = when ((os as PlatformImpl).osInfo().family) {
                OsFamily.Windows -> "/C".also { shell.add("cmd.exe") }
                else -> "-c".also { shell.add("sh") }
            }
            // The switch must follow the shell name and precede cmd, and cmd goes in whole as one
            // argument, giving for example [sh, -c, ls -l].
            shell.add(switchArg)
            shell.add(cmd)
            // The command runs on Dispatchers.IO, and its result comes back untyped as Any?.
            return withContext(Dispatchers.IO, RunCommandBlock(shell, disconnectGracePeriod, timeout, null))
        }

        /** Last element reached when stepping from [start] towards [end] by [step]. */
        @JvmStatic
        fun lastSteppedElement(start: Int, end: Int, step: Int): Int {
            // When the range is empty for the step's direction, end is returned unchanged.
            var last = end
            if (step > 0) {
                if (start < end) {
                    // Remainders are normalised into 0 until step, so negative operands work; for
                    // example, start 0, end 5, step 2 gives 1 minus 0 equals 1, and last is 5
                    // minus 1, which is 4.
                    val endRemainder = end % step
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    last -= if (difference < 0) difference + step else difference
                }
            } else {
                // Reaching this branch means step is at most 0, so this test rejects only zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    // For a negative step the gap is added back to end; for example, start 10, end
                    // 2, step -3 gives (1 - 2) mod 3 = 2, and last is 4, matching 10, 7, 4.
                    val magnitude = -step
                    val startRemainder = start % magnitude
                    val startMod = if (startRemainder < 0) startRemainder + magnitude else startRemainder
                    val endRemainder = end % magnitude
                    val difference = (startMod - (if (endRemainder < 0) endRemainder + magnitude else endRemainder)) % magnitude
                    last += if (difference < 0) difference + magnitude else difference
                }
            }
            return last
        }

        // An EditText counts as editable unless its inputType is TYPE_NULL.
        @JvmStatic
        fun isEditable(text: EditText): Boolean {
            return text.inputType != InputType.TYPE_NULL
        }

        @JvmStatic
        fun headersOf(vararg namesAndValues: String): HeaderList {
            // An odd count is rejected first, so every name below has a value at i + 1.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }
            // Trimming writes into a copy, leaving the caller's vararg array untouched.
            val trimmed = arrayOf(*namesAndValues)
            for (i in trimmed.indices) {
                require(trimmed[i] != null) { "Headers cannot be null" }
                trimmed[i] = namesAndValues[i].trim()
            }
            // Gives the index of the last name; for 4 strings, end 3 and step 2 give 2, so pairs
            // start at 0 and 2. For 0 strings it gives -1, and the loop is skipped.
            val last = lastSteppedElement(0, trimmed.size - 1, 2)
            var i = 0
            if (last >= 0) {
                while (true) {
                    val name = trimmed[i]
                    val value = trimmed[i + 1]
                    // Names and values are checked after trimming, so surrounding whitespace never
                    // causes a rejection.
                    HeaderChecks.checkName(name)
                    HeaderChecks.checkValue(value, name)
                    if (i == last) {
                        break
                    }
                    i += 2
                }
            }
            // The list holds names and values alternating in one flat array, in the order given.
            return HeaderList(trimmed)
        }

        // Each attempt gets a fresh XmlByteReader over the same payload, because the first parse
        // consumes its reader; if both shapes fail, DeserializationFailure is thrown.
        @JvmStatic
        suspend fun parseRestXmlError(payload: ByteArray): ServiceErrorDetails {
            // Try the wrapped error response first, then a bare error element
            val error: XmlErrorInfo = ErrorResponseParser.parse(XmlByteReader(payload, true))
                ?: ErrorElementParser.parse(XmlByteReader(payload, true))
                ?: throw DeserializationFailure("Unable to deserialize RestXml error.")
            // Only code, message and requestId carry over from the XML error into the details that
            // the callers match on.
            return ServiceErrorDetails(error.code, error.message, error.requestId)
        }

        // use closes the reader even when readAll throws, and the resource's full contents come
        // back as one String.
        @JvmStatic
        suspend fun useResource(platform: Platform, path: ResourcePath): String =
            ResourceReader(platform, path).use { reader ->
                reader.channel.readAll()
            }
    }
}
