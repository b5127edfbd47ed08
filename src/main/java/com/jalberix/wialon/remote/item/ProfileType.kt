/*
 * A tree node of the profile type library. The no-argument constructor creates an empty node whose
 * properties are filled in later, while the secondary constructor sets key, name and comment.
 * Child nodes are kept in items, which starts empty.
 */
package com.jalberix.wialon.remote.item

/** A node of the profile type library: key, name, comment and its child nodes. */
class ProfileType() {
    var key: String = ""
    var name: String = ""
    var comment: String = ""
    var items: List<ProfileType> = emptyList()

    constructor(key: String, name: String, comment: String) : this() {
        this.key = key
        this.name = name
        this.comment = comment
    }
}
