/*
 * Holds one notification template as Gson parses it: each @SerializedName maps a short JSON key
 * onto a readable property, so the Kotlin names can be renamed freely but the key strings must
 * match the server's. The act, trg, ctrl_sch and sch values stay as raw Gson trees, and the last
 * two may be null.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class NotificationTemplateDetailed(
	@SerializedName("id")
	val id:Long,
	@SerializedName("n")
	var name:String,
	@SerializedName("txt")
	val text:String,
	@SerializedName("ta")
	var activationTime:Int,
	@SerializedName("td")
	var deactivationTime:Int,
	@SerializedName("ma")
	var maxAlarmCount:Int,
	@SerializedName("mmtd")
	var maxTimeBetween:Int,
	@SerializedName("cdt")
	var timeOfAlarm:Int,
	@SerializedName("mast")
	var minDurationAlertState:Int,
	@SerializedName("mpst")
	var minDurationPreviousState:Int,
	@SerializedName("cp")
	var periodOfControl:Int,
	@SerializedName("fl")
	var flags:Int,
	@SerializedName("tz")
	var timezone:Int,
	@SerializedName("la")
	var language:String,
	@SerializedName( "un")
	var itemsIds: Array<Long>,
	@SerializedName("act")
	var actions: JsonArray,
	@SerializedName("trg")
	var controlType: JsonObject,
	@SerializedName("ac")
	var alarmCount : Int,
	@SerializedName("ctrl_sch")
	var maxAlarmCountInterval : JsonObject?,
	@SerializedName("sch")
	var timeLimitation:JsonObject?
) {
	var resourceId :Long? = 0
}
