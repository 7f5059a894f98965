/*
 * Sends each log line to Logcat under the tag SMinit and appends it, prefixed with a Joda-Time
 * timestamp, to log.txt in the app's files directory. All state lives in the companion object, so
 * init must run before any logging call, and init deletes the previous file so each run starts
 * with an empty log. Most methods name the calling class and method from the current stack trace.
 * Every path ends in toFile, which stages the line in the shared cache and then writes the whole
 * cache out.
 */
package com.elnefen.logging

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import org.joda.time.DateTime
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Logs messages to Logcat
 *
 * Each message is also appended to a log file
 */
class Logger(val context: Context) {
    companion object {
        val cache = StringBuffer()
        /**
         * Set only by init; any logging call made before init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var logFile: File

        @JvmStatic
        fun init(context: Context) {
            logFile = File(context.filesDir, "log.txt")
            if (logFile.exists()) {
                logFile.delete()
            }
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun logMessage(message: String) {
            // Stack frame 3 is read here, while the methods that read frame 4 report the frame one
            // level further up the call chain.
            val logMessage = "${Thread.currentThread().stackTrace[3].className}: ${Thread.currentThread().stackTrace[3].methodName}: $message"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }


        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun logRequest(method: String, uri: String) {
            val logMessage = "$method $uri requested"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun logResponse(response: String) {
            val logMessage = "${Thread.currentThread().stackTrace[4].className}: ${Thread.currentThread().stackTrace[4].methodName}: $response"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun started() {
            val logMessage = "${Thread.currentThread().stackTrace[4].className}: ${Thread.currentThread().stackTrace[4].methodName} started"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun logUrl(url: String) {
            val logMessage = "${Thread.currentThread().stackTrace[3].className}: ${Thread.currentThread().stackTrace[3].methodName}: $url"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun completed() {
            val logMessage = "${Thread.currentThread().stackTrace[4].className}: ${Thread.currentThread().stackTrace[4].methodName} completed"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @JvmStatic
        @SuppressLint("LogNotTimber")
        fun error(exception: Exception) {
            val logMessage = "${Thread.currentThread().stackTrace[4].className}: ${Thread.currentThread().stackTrace[4].methodName}: ${exception.message}"
            Log.d("SMinit", logMessage)
            toFile(logMessage)
        }

        @SuppressLint("LogNotTimber")
        private fun toFile(message: String) {
            // A failed create is only logged, and the write below still runs.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile()
                } catch (e: IOException) {
                    Log.d("SMinit", "Problem creating a log file ${e.message}")
                }
            }
            // The cache is cleared only after a successful write, so a line whose write threw
            // stays buffered and goes out ahead of the next one: if line A fails, the next call
            // writes A then B.
            try {
                cache.append("${DateTime.now()} SMinit: $message\n")
                val buf = BufferedWriter(FileWriter(logFile, true)).append(cache.toString())
                buf.close()
                cache.clear()
            } catch (e: IOException) {
                Log.d("SMinit", "Problem saving to log file ${e.message}")
            }
        }
    }
}
