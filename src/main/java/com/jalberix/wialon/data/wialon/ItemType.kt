/*
 * Pairs each item type name with its numeric class id. These are the two forms the server uses to
 * identify an item's kind, and each entry holds both.
 */
package com.jalberix.wialon.data.wialon

/**
 * Item types of the tracking server: the type name used in searches and data-flag specs, and the
 * class id ("cls") the server puts in item objects.
 */
enum class ItemType(val value: String, val cls: Int) {
    USER("user", 1),
    AVL_UNIT("avl_unit", 2),
    AVL_RESOURCE("avl_resource", 3),
    AVL_UNIT_GROUP("avl_unit_group", 4);
}
