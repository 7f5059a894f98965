/*
 * Outcome that SessionsManager.responsePost hands its callback: success or failure.
 */
package com.elnefen.backend.localApi.sessions

enum class Result {
    OK, ERROR
}
