package jsonerrors

import app.json.AwsJsonErrorParser
import errorinfo.ServiceErrorDetails

object JsonErrorParser {
    /** Parses an AWS JSON 1.1 error; a missing body throws, as an unreadable one does. */
    fun parse(headers: Map<String, String>, payload: ByteArray?): ServiceErrorDetails =
        AwsJsonErrorParser.parse(headers, checkNotNull(payload) { "unable to parse error from empty response" })
}
