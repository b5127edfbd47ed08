package com.jalberix.wialon.remote.model.reports

/** The objects a report template is bound to. */
class ReportBindingModel(
    var unitBindings: List<Long>?,
    var groupBindings: List<Long>?,
    var unitsByGroupBinding: List<Long>?,
    var geoFencesBinding: List<String>?,
    var geoFencesGroupBinding: List<String>?
)
