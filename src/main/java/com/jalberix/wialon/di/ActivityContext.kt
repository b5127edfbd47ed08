package com.jalberix.wialon.di

/**
 * Marks a presenter that belongs to the activity (it is made for the activity's component and
 * lives as long as the screen that asked for it). Not a scope: each request makes a new instance.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActivityContext
