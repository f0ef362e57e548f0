/*
 * Checks CommonUtils under Robolectric across several areas: JSON and XML error bodies turned into
 * service exceptions, header construction, stepped progressions, date-time conversion, shell
 * commands that must be stopped, resource reading, copying download records and EditText
 * editability. The error tests share one CallContext and a response helper whose default header
 * carries request id req-1. failure runs a suspend block and returns the exception of the expected
 * type.
 */
package app.util2

import android.text.InputType
import android.widget.EditText
import app.exchange.HttpExchange
import app.thrown
import com.tonyodev.fetch2.DownloadInfo
import com.tonyodev.fetch2.Status
import datetime.DateTimeFields
import datetime.Timestamp
import execution.CallContext
import jsontokens.BeginArray
import jsontokens.BoolValue
import jsontokens.EndDocument
import jsontokens.Name
import jsontokens.NullValue
import jsontokens.StringValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.PlatformImpl
import platform.ResourcePath
import poolservice.PoolServiceException
import serde.DeserializationFailure
import tokenservice.TokenServiceException
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    private val call = CallContext("test")

    /**
     * The default header carries the request id, so tests can see it copied into the exception
     * details even when the body is missing.
     */
    private fun response(body: String?, headers: Map<String, String> = mapOf("X-Amzn-RequestId" to "req-1")) =
        HttpExchange({ body?.let { ByteArrayInputStream(it.toByteArray()) } }, headers)

    private inline fun <reified T : Throwable> failure(noinline block: suspend () -> Unit): T = thrown { runBlocking { block() } }

    @Test
    fun jsonErrorsBecomePoolServiceExceptionsWithTheirMetadata() {
        // A bare __type with no namespace is taken as the code unchanged.
        val listed = failure<PoolServiceException> { CommonUtils.parseAwsJson11Error(call, response("""{"__type":"UsernameExistsException","message":"taken"}"""))
        }
        assertEquals("UsernameExistsException", listed.errorCode)
        assertEquals("taken", listed.message)
        assertEquals("req-1", listed.details!!.requestId)

        // parseCognitoError reads a code key, keeping the code and message from the body.
        val cognito = failure<PoolServiceException> { CommonUtils.parseCognitoError(call, response("""{"code":"CodeMismatchException","message":"wrong code"}"""))
        }
        assertEquals("CodeMismatchException", cognito.errorCode)
        assertEquals("wrong code", cognito.message)

        val unknown = failure<PoolServiceException> { CommonUtils.parseCognitoError(call, response("""{"code":"UsernameExistsException","message":"m"}""")) }
        assertEquals("UsernameExistsException", unknown.errorCode)
        assertEquals("m", unknown.message)

        // A null body gives the fixed awsJson1_1 message with the empty-response error as cause.
        // The request id from the header is still attached.
        val missing = failure<PoolServiceException> { CommonUtils.parseAwsJson11Error(call, response(null)) }
        assertEquals("Failed to parse response as 'awsJson1_1' error", missing.message)
        assertEquals("unable to parse error from empty response", missing.cause!!.message)
        assertEquals("req-1", missing.details!!.requestId)
    }

    @Test
    fun xmlAndQueryErrorsAreRead() {
        val wrapped = runBlocking {
            // As in ErrorResponseParser, the outer RequestId, outer, wins over the inner one.
            CommonUtils.parseRestXmlError("<ErrorResponse><Error><Code>C</Code><Message>M</Message><RequestId>inner</RequestId></Error><RequestId>outer</RequestId></ErrorResponse>".toByteArray())
        }
        assertEquals(listOf("C", "M", "outer"), listOf(wrapped.code, wrapped.message, wrapped.requestId))
        // A bare Error root is accepted too. It keeps its own RequestId, and the message is null
        // because the Message element is absent.
        val bare = runBlocking { CommonUtils.parseRestXmlError("<Error><Code>C</Code><RequestId>inner</RequestId></Error>".toByteArray()) }
        assertEquals(listOf("C", null, "inner"), listOf(bare.code, bare.message, bare.requestId))
        // A wrong root, truncated XML and empty bytes all fail with the same
        // DeserializationFailure message.
        for (other in listOf("<Other/>", "<Error><Code>", "")) {
            assertEquals("Unable to deserialize RestXml error.",
                failure<DeserializationFailure> { CommonUtils.parseRestXmlError(other.toByteArray()) }.message)
        }

        // The ExpiredTokenException code gives a TokenServiceException carrying that code.
        // Throttling, below, is not one of the token codes, yet it still gives a
        // TokenServiceException with its code and message.
        val expired = failure<TokenServiceException> { CommonUtils.parseAwsQueryError(call, response("<ErrorResponse><Error><Code>ExpiredTokenException</Code><Message>too old</Message></Error></ErrorResponse>"))
        }
        assertEquals("ExpiredTokenException", expired.errorCode)
        assertEquals("too old", expired.message)
        val other = failure<TokenServiceException> { CommonUtils.parseAwsQueryError(call, response("<Error><Code>Throttling</Code><Message>slow</Message></Error>")) }
        assertEquals(listOf("Throttling", "slow"), listOf(other.errorCode, other.message))
        // A null body gives the awsQuery parse message, and the details carry a null code.
        val empty = failure<TokenServiceException> { CommonUtils.parseAwsQueryError(call, response(null)) }
        assertEquals("Failed to parse response as 'awsQuery' error", empty.message)
        assertNull(empty.details!!.code)
    }

    @Test
    fun headersAreTrimmedAndChecked() {
        // Arguments alternate between name and value. Surrounding spaces and tabs are trimmed from
        // both.
        val headers = CommonUtils.headersOf(" Host ", " example.com ", "Accept", "text/plain\t")
        assertEquals(2, headers.size)
        assertEquals(listOf("Host", "example.com", "Accept", "text/plain"), listOf(headers.name(0), headers.value(0), headers.name(1), headers.value(1)))
        assertEquals(0, CommonUtils.headersOf().size)
        // An odd argument count throws. So does a space inside a name, which is reported in hex
        // with its index: in "Ho st" the space is at index 2. A control character in a value and
        // an empty name also throw.
        thrown<IllegalArgumentException> { CommonUtils.headersOf("Host") }
        assertEquals("Unexpected char 0x20 at 2 in header name: Ho st", thrown<IllegalArgumentException> { CommonUtils.headersOf("Ho st", "x") }.message)
        thrown<IllegalArgumentException> { CommonUtils.headersOf("Host", "bad\u0001value") }
        thrown<IllegalArgumentException> { CommonUtils.headersOf("", "x") }

        // The result is the last value reached from start by step without passing end. 0, 2, 4
        // stops at 4 below 5, and 10, 7, 4 stops at 4 above 3. With start 5 already past end 3 for
        // a positive step, the result is 3.
        assertEquals(4, CommonUtils.lastSteppedElement(0, 5, 2))
        assertEquals(4, CommonUtils.lastSteppedElement(10, 3, -3))
        assertEquals(3, CommonUtils.lastSteppedElement(5, 3, 2))
        assertEquals("Step is zero.", thrown<IllegalArgumentException> { CommonUtils.lastSteppedElement(0, 5, 0) }.message)
    }

    @Test
    fun dateTimesBecomeInstants() {
        // From the expected instants, the seventh field, 5, is the nanoseconds and the last field
        // is the offset in seconds.
        fun at(hour: Int, minute: Int, second: Int, offset: Int = 0) =
            CommonUtils.toInstant2(DateTimeFields(2024, 2, 28, hour, minute, second, 5, offset))
        assertEquals(Timestamp(Instant.parse("2024-02-28T10:20:30.000000005Z")), at(10, 20, 30))
        // Hour 24 rolls over to midnight of the next day, which is February 29 because 2024 is a
        // leap year.
        assertEquals(Timestamp(Instant.parse("2024-02-29T00:00:00.000000005Z")), at(24, 0, 0))
        // Second 60 is clamped to 59 instead of rolling into the next minute.
        assertEquals(Timestamp(Instant.parse("2024-02-28T23:59:59.000000005Z")), at(23, 59, 60))
        // An offset of 7200 seconds is two hours ahead of UTC, so 10:20:30 local time is 08:20:30
        // UTC.
        assertEquals(Timestamp(Instant.parse("2024-02-28T08:20:30.000000005Z")), at(10, 20, 30, 7200))
    }

    @Test
    fun shellCommandsGiveTheirExitCodeAndOutputOrAreStopped() {
        val os = PlatformImpl()
        // stdout and stderr end up in a single output in the order they were written, paired with
        // exit code 3.
        assertEquals(3 to "out\nerr\n", runBlocking { CommonUtils.runShellCommand("echo out; echo err >&2; exit 3", os, 10000, 1000) })
        val started = System.nanoTime()
        // The shell has started more processes; it is stopped first, so it never runs its follow-on.
        val command = "(for i in $(seq 20); do sleep 30 & done; wait) & sleep 30; echo late"
        // Finishing this command would take at least 30 seconds. The call must instead return
        // within ten seconds, with a nonzero code and empty output, so the late echo never runs.
        val stopped = runBlocking { CommonUtils.runShellCommand(command, os, 1000, 300) } as Pair<*, *>
        assertTrue((System.nanoTime() - started) / 1_000_000 < 10000)
        assertTrue(stopped.first != 0 && stopped.second == "")
    }

    @Test
    fun resourcesRecordsAndSmallCalls() {
        val resource = File.createTempFile("resource", ".txt").apply { writeText("all of it\n") }
        // useResource reads the whole file as text, including the trailing newline.
        assertEquals("all of it\n", runBlocking { CommonUtils.useResource(PlatformImpl(), ResourcePath(resource.path)) })

        val source = DownloadInfo().apply {
            id = 7; namespace = "ns"; url = "http://x/y.zip"; file = "/tmp/y.zip"; group = 2; priority = 1
            headers = mutableMapOf("a" to "b"); downloaded = 10; total = 20; status = Status.DOWNLOADING; networkType = 1
            error = com.tonyodev.fetch2.Error.UNKNOWN; created = 99; tag = "t"; enqueueAction = com.tonyodev.fetch2.EnqueueAction.UPDATE_ACCORDINGLY
            identifier = 5; downloadOnEnqueue = false; extras = mapOf("k" to "v"); autoRetryMaxAttempts = 3; autoRetryAttempts = 1
        }
        val copy = DownloadInfo()
        CommonUtils.copyDownloadInfo(source, copy)
        // Every public field of DownloadInfo is compared, so any public field that
        // copyDownloadInfo misses fails this loop.
        for (field in DownloadInfo::class.java.fields) {
            assertEquals(field.name, field.get(source), field.get(copy))
        }
        // The headers map is equal but not the same object, so the copy owns its own map.
        assertNotSame(source.headers, copy.headers)

        val text = EditText(RuntimeEnvironment.getApplication())
        assertTrue(CommonUtils.isEditable(text))
        // Input type TYPE_NULL makes the EditText count as not editable.
        text.inputType = InputType.TYPE_NULL
        assertFalse(CommonUtils.isEditable(text))

        // Each JSON token's toString is its kind, followed by its value in parentheses when it has
        // one.
        assertEquals(listOf("BeginArray", "Name(n)", "String(s)", "Bool(true)", "Null", "EndDocument"),
            listOf(BeginArray, Name("n"), StringValue("s"), BoolValue(true), NullValue, EndDocument).map { it.toString() })
    }
}
