/*
 * Declares a module with no bindings; including it adds nothing to a graph.
 */
package com.jalberix.wialon.di.module

import dagger.Module

@Module
abstract class LocationPermissionModule
