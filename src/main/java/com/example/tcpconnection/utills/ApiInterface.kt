/*
 * Declares the Retrofit endpoints the app calls as suspend functions, each returning a Response so
 * callers check the HTTP status and body themselves. Most operations share one path and are told
 * apart by the opr query value, which defaults per method so callers pass only the ids or
 * credentials.
 */
package com.example.tcpconnection.utills

import com.example.tcpconnection.model.LatestStringResponse
import com.example.tcpconnection.model.LoginCountFirstResponse
import com.example.tcpconnection.model.LoginCountResponse
import com.example.tcpconnection.model.LoginResponse
import com.example.tcpconnection.model.Vehicle
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {
    @GET("/getandrojsonforsaharsh.jsp?opr=getAllVehicleList")
    suspend fun getVehicleList(): Response<List<Vehicle>>


    /**
     * Form encoding sends username and password in the request body, while opr still travels in
     * the URL query.
     */
    @FormUrlEncoded
    @POST("/getandrojsonforsaharsh.jsp")
    suspend fun login(
        @Query("opr") operation: String = "tcp_login",
        @Field("username") username: String,
        @Field("password") password: String
    ): Response<LoginResponse>

    @GET("/getandrojsonforsaharsh.jsp")
    suspend fun loginCountFirst(
        @Query("opr") operation: String = "tcp_loginCountFirst",
        @Query("uid") uid: String
    ): Response<LoginCountFirstResponse>

    @GET("/getandrojsonforsaharsh.jsp")
    suspend fun loginCount(
        @Query("opr") operation: String = "tcp_loginCount",
        @Query("uid") uid: String,
        @Query("srno") srno: String,
        @Query("count") count: Int
    ):Response<LoginCountResponse>

    /**
     * Unlike the other calls, the operation name here has no default and must be supplied by the
     * caller.
     */
    @GET("/SendStringToOtherServerController")
    suspend fun getLatestString(
        @Query("Operation") operation: String,
        @Query("did") deviceId: String
    ): Response<List<LatestStringResponse>>

}
