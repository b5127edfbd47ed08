/*
 * Sorts named items by name with NaturalOrderComparator and returns a new list.
 */
@file:JvmName("NaturalOrderComparatorKt")

package com.jalberix.wialon.domain.core

fun <T : NamedItem> List<T>.sortedWithNaturalOrder() =
    this.sortedWith<T> { obj1, obj2 ->
        NaturalOrderComparator().compare(
            obj1.name,
            obj2.name
        )
    }
