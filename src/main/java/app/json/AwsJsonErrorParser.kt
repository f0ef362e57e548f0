package app.json

import app.details.ParsedError
import org.json.JSONObject

object AwsJsonErrorParser {
    /**
     * Reads an AWS JSON 1.1 error: its type from the X-Amzn-ErrorType header, else from the body's
     * "code" or "__type", without a "namespace#" prefix or a ":suffix"; its message from the body's
     * "message", "Message" or "errorMessage". A body that is not a JSON object throws.
     */
    fun parse(headers: Map<String, String>, body: ByteArray?): ParsedError {
        val json = if (body == null || body.isEmpty()) JSONObject() else JSONObject(String(body, Charsets.UTF_8))
        val type = headers.entries.firstOrNull { it.key.equals("X-Amzn-ErrorType", ignoreCase = true) }?.value
            ?: json.optString("code", null) ?: json.optString("__type", null)
        val message = listOf("message", "Message", "errorMessage").firstNotNullOfOrNull { json.optString(it, null) }
        val requestId = headers.entries.firstOrNull { it.key.equals("X-Amzn-RequestId", ignoreCase = true) }?.value
        return ParsedError(type?.substringAfter('#')?.substringBefore(':'), message, requestId)
    }
}
