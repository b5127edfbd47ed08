/*
 * Keeps a single generated report PDF under a "reports" folder in the app's private files
 * directory and hands out its absolute path. updateReportResult empties the folder, writes the new
 * bytes and remembers the file name, getReportResult rebuilds the path from that name, and clear
 * deletes the files and forgets the name. Callers must therefore call update before get, and must
 * not call get after clear.
 */
package com.jalberix.wialon.local.reports

import android.content.Context
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import java.io.File

class ReportsStorage(val context: Context) : ReportsLocal {

    private val REPORT_RESULT_FILENAME = "reportResult.pdf"
    private val REPORT_RESULT_DIRNAME = "/reports/"
    /**
     * Begins as the default name, so a get before any update returns a path that may not exist
     * yet.
     */
    private var currentReportFileName = REPORT_RESULT_FILENAME
    /**
     * Character class for the characters * < > / : | and the double quote, which are not allowed
     * in file names.
     */
    private val ignoreSymbols = "[\\*<>/:|\"]"

    override fun updateReportResult(reportData: ByteArray, fileName: String): String {
        val file = File(context.filesDir, REPORT_RESULT_DIRNAME)
        if (!file.exists()) {
            file.mkdir()
        } else {
            // An existing folder is emptied first, so at most one report file is left after a
            // write.
            clear()
        }
        val ignorePattern = ignoreSymbols.toRegex()
        // Each forbidden character becomes a space, so "a/b:c.pdf" is saved as "a b c.pdf".
        currentReportFileName = fileName.replace(ignorePattern, " ")
        val resultFile = File(file, currentReportFileName)
        resultFile.outputStream().use { it.write(reportData) }
        return resultFile.absolutePath
    }

    override fun getReportResult(): String {
        if (currentReportFileName.isEmpty()) {
            // The empty name is only ever set by clear, so a get after clear throws here.
            throw KotlinNullPointerException()
        }
        val file = File(context.filesDir, REPORT_RESULT_DIRNAME)
        return File(file, currentReportFileName).absolutePath
    }

    override fun clear() {
        val dir = File(context.filesDir, REPORT_RESULT_DIRNAME)
        if (dir.exists()) {
            // listFiles can return null, for example when the path is not a directory, and then
            // nothing is deleted.
            dir.listFiles()?.forEach { it.delete() }
        }
        currentReportFileName = ""
    }

    private fun makeDir(): File {
        return File(context.filesDir, REPORT_RESULT_DIRNAME).also { if (!it.exists()) it.mkdir() }
    }


}
