/*
 * Holds one of two outcomes, a Left value or a Right value; callers test the case with isLeft or
 * isRight, or pass two callbacks to either, which runs only the matching one.
 */
package com.jalberix.wialon.domain.core

sealed class Either<out L, out R> {

    data class Left<out L>(val l: L) : Either<L, Nothing>()
    data class Right<out R>(val r: R) : Either<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    fun <L> left(l: L) = Left(l)
    fun <R> right(r: R) = Right(r)

    fun either(fnLeft: (L) -> Any, fnRight: (R) -> Any): Any =
        when (this) {
            is Left -> fnLeft(l)
            is Right -> fnRight(r)
        }
}

fun <R> right(r: R) = Either.Right(r)
fun <L> left(l: L) = Either.Left(l)
