/*
 * Gson type token for a nullable HashMap from String keys to nullable values.
 */
package com.welvoto.app60369.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class PaymentCheckNullRetMap : TypeToken<HashMap<String, Any?>?>() {}
