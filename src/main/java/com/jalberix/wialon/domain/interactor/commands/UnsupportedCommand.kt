/*
 * Lists command types the app rejects; isCommandSupported is false only for these exact strings.
 */
package com.jalberix.wialon.domain.interactor.commands

enum class UnsupportedCommand(val type: String) {
    SEND_POSITION("send_position"), DOWNLOAD_MSGS("download_msgs"), REQUEST_LOG_FILE("request_log_file");
}

fun isCommandSupported(type: String): Boolean {
    UnsupportedCommand.values().forEach { unsupported ->
        if (unsupported.type == type)
            return false
    }
    return true
}
