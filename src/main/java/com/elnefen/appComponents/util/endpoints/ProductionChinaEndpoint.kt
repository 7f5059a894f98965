/*
 * China production address set with short name "cn"; Endpoints.cn creates it, and Endpoints.of
 * maps it back for storage.
 */
package com.elnefen.appComponents.util.endpoints

class ProductionChinaEndpoint : EndpointBase("cn", addresses(
        service = "https://service.learnapp-cn.example/",
        url = "https://www.learnapp-cn.example",
        server = "https://sso.learnapp-cn.example/",
        ecommerce = "https://ecommerce.learnapp-cn.example/",
        download = "https://download.learnapp-cn.example/"))
