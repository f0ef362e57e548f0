package errors

/** A value that none of the branches of a when matched. */
class UnmatchedBranchException(val line: Int, val column: Int) : RuntimeException("No branch matched")
