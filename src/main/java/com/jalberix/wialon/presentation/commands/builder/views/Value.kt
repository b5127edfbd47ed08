package com.jalberix.wialon.presentation.commands.builder.views

/** One choice of a list field: the text shown and the parameter sent. */
class Value(@JvmField val displayed: String, @JvmField val param: String)
