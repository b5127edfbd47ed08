/*
 * Exposes the Application given at construction as both Application and Context, so any Context
 * request in the graph resolves to the application.
 */
package com.jalberix.wialon.di.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(val app: Application) {

    @Provides
    @Singleton
    fun providesApplication(): Application = app

    @Provides
    @Singleton
    fun provideContext(): Context = app
}
