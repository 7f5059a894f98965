/*
 * EU test address set under short name "eu". Its SERVICE and DOWNLOAD bases are the same host, and
 * it has no Endpoints constant.
 */
package com.elnefen.appComponents.util.endpoints

class TestEUEndpoint : EndpointBase("eu", addresses(
        service = "https://mu-test.learnapp-net.example/",
        url = "https://www-test.learnapp.example",
        server = "https://sso-test.learnapp-net.example/",
        ecommerce = "https://ecommerce-test.learnapp-net.example/",
        download = "https://mu-test.learnapp-net.example/"))
