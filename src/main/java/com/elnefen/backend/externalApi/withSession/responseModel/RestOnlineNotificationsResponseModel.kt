/*
 * Gson fills a no-argument instance by field name, so keys absent from the JSON keep these
 * defaults: null texts, disabled false and an empty content list. Content carries one language's
 * title and text.
 */
package com.elnefen.backend.externalApi.withSession.responseModel

/**
 * One notification of GET /api/users/{userId}/notifications, read and written by Gson. The
 * validity bounds stay text; they are compared as text with the local time.
 */
class RestOnlineNotificationsResponseModel {
    var id: String? = null
    var validFrom: String? = null
    var validTo: String? = null
    var type: String? = null
    var disabled: Boolean = false
    var platform: String? = null
    var content: List<Content> = emptyList()

    /**
     * The notification text in one language.
     */
    class Content {
        var language: String? = null
        var title: String? = null
        var text: String? = null
    }
}
