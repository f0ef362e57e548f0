package callbacks

import com.tonyodev.fetch2core.Func

/** The two callbacks of an enqueue: the first for its result, the second for its error; either may be absent. */
class ListenerHolder(@JvmField val primaryListener: Func<*>?, @JvmField val secondaryListener: Func<*>?)
