package results

/** The two results of an enqueue, for the first and the second of its callbacks. */
class ResultPair(@JvmField val primaryResult: Any?, @JvmField val secondaryResult: Any?)
