/*
 * China test address set. It shares the short name "cn" with production, but Endpoints.of gives
 * null for it, so EndpointSaver.save(Endpoint) stores nothing.
 */
package com.elnefen.appComponents.util.endpoints

class TestChinaEndpoint : EndpointBase("cn", addresses(
        service = "https://service-test.learnapp-cn.example/",
        url = "https://www-test.learnapp-cn.example",
        server = "https://sso-test.learnapp-cn.example/",
        ecommerce = "https://ecommerce-test.learnapp-cn.example/",
        download = "https://download-test.learnapp-cn.example/"))
