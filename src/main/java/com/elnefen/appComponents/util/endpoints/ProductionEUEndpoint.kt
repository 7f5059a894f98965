/*
 * EU production address set with short name "eu"; Endpoints.eu creates it, and NullEndpoint
 * borrows its addresses.
 */
package com.elnefen.appComponents.util.endpoints

class ProductionEUEndpoint : EndpointBase("eu", addresses(
        service = "https://service.learnapp.example/",
        url = "https://www.learnapp.example",
        server = "https://sso.learnapp.example/",
        ecommerce = "https://ecommerce.learnapp.example/",
        download = "https://download.learnapp.example/"))
