/*
 * Gson type token for a HashMap with String keys and Any values.
 */
package com.welvoto.app60369.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class MyProfileCheckNullRetMap : TypeToken<HashMap<String, Any>>() {}
