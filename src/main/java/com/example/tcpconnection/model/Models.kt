/*
 * Gson fills these from the server's JSON replies, matching property names to keys exactly.
 */
package com.example.tcpconnection.model

data class Vehicle(val deviceid: String, val devicename: String)

data class LatestStringResponse(val lString: String?)

data class LoginResponse(val uid: String?)

data class LoginCountFirstResponse(val srno: String, val count: Int)

class LoginCountResponse
