/*
 * Runs a block repeatedly on an IO coroutine and waits currentTimeInterval milliseconds after each
 * run ends. startRepeatingJob is synchronized and either restarts the single job or keeps it;
 * stopJob cancels it. Exceptions from the block are printed and the loop continues.
 */
package com.jalberix.wialon.data.updater

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PeriodicWorker {

    private var avlEventsJob: Job? = null
    /**
     * Set to true while block executes; it is written from the IO coroutine and read in
     * startRepeatingJob.
     */
    private var inBlock = false
    private val jobScope = CoroutineScope(Dispatchers.IO)
    private var currentTimeInterval = 10000L

    @Synchronized
    fun startRepeatingJob(timeInterval: Long, block: () -> Unit) {

        // Restart when the interval changes on a running job, or when the block is not currently executing
        if (avlEventsJob?.isActive == true && currentTimeInterval != timeInterval || !inBlock) {
            stopJob()
        }
        currentTimeInterval = timeInterval

        // An active job can only reach this point while its block is running and the interval is
        // unchanged, so the new block argument is ignored.
        if (avlEventsJob?.isActive == true) return

        avlEventsJob = jobScope.launch {
            // The scope's own job is never cancelled here, so cancelling avlEventsJob ends the
            // loop when delay throws.
            while (jobScope.isActive) {
                inBlock = true
                try {
                    block()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                inBlock = false
                delay(currentTimeInterval)
            }
        }
    }

    /**
     * Not synchronized. cancel only requests the stop, so a block already running finishes before
     * the loop exits at its next delay.
     */
    fun stopJob() {
        this.avlEventsJob?.cancel()
        this.avlEventsJob = null
    }
}
