package shell

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation

/**
 * Runs a command and gives its exit code and output (with its error output). A command that
 * outlives the timeout (in milliseconds) is asked to stop, with the processes it started, and
 * killed after the grace period.
 */
class RunCommandBlock(
    private val command: List<String>,
    private val disconnectGracePeriod: Long,
    private val timeout: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Pair<Int, String> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Int, String> {
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        val output = StringBuilder()
        val reader = Thread { output.append(process.inputStream.bufferedReader().readText()) }.apply { start() }
        if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
            // The shell stops first, so that it runs no more of its script once its children end.
            val processes = listOf(process.toHandle()) + process.descendants().toList()
            processes.forEach { it.destroy() }
            if (!process.waitFor(disconnectGracePeriod, TimeUnit.MILLISECONDS)) {
                processes.forEach { it.destroyForcibly() }
                process.waitFor()
            }
        }
        reader.join()
        return process.exitValue() to output.toString()
    }
}
