package headercheck

object HeaderChecks {
    /** A header name is not empty and holds only visible ASCII. */
    fun checkName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }
        for ((i, c) in name.withIndex()) {
            require(c in '\u0021'..'\u007e') { "Unexpected char 0x%02x at %d in header name: %s".format(c.code, i, name) }
        }
    }

    /** A header value holds only tabs and printable ASCII. */
    fun checkValue(value: String, name: String) {
        for ((i, c) in value.withIndex()) {
            require(c == '\t' || c in '\u0020'..'\u007e') { "Unexpected char 0x%02x at %d in %s value: %s".format(c.code, i, name, value) }
        }
    }
}
