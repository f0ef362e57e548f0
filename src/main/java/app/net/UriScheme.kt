package app.net

/** A URI scheme and its default port (-1 when it has none). */
data class UriScheme(val name: String, val defaultPort: Int) {
    companion object {
        /** The known schemes by lower-case name. */
        val schemes: Map<String, UriScheme> = listOf(
            UriScheme("http", 80),
            UriScheme("https", 443),
            UriScheme("ws", 80),
            UriScheme("wss", 443)
        ).associateBy { it.name }
    }
}
