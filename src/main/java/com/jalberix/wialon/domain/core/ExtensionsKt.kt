/*
 * Shortcuts for wrapping values in Either; rightResult casts, so calling it on a Left throws
 * ClassCastException.
 */
@file:JvmName("ExtensionsKt")

package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure

fun <T> T.right() = Either.Right(this)
fun <L, T> Either<L, T>.rightResult() = (this as Either.Right<T>).r
fun Failure.left() = Either.Left(this)
