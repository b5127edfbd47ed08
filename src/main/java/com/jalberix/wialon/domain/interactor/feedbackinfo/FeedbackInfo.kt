/*
 * Plain holder for the values collected for a feedback report: user, device, app version, map
 * layer and two formatted date strings.
 */
package com.jalberix.wialon.domain.interactor.feedbackinfo

class FeedbackInfo(val userName: String,
                   val userUniqueId: String,
                   val platform: String,
                   val appVersion: String,
                   val osVersion: String,
                   val map: Int,
                   val dateYearMonth: String, // yyyy-MMM
                   val dateMonthDay: String )  // dd-MMM
