/*
 * Lazily builds one shared Retrofit ApiInterface aimed at localhost port 8080, converting JSON
 * with Gson.
 */
package com.example.tcpconnection.utills

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    val api: ApiInterface by lazy {
        Retrofit.Builder()
            .baseUrl("http://localhost:8080/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }
}
