/*
 * Mutable data-layer record of an info section's type, open state and visibility.
 */
package com.jalberix.wialon.data.model

class InfoSectionItemData(val type: String,
                          var isOpen: Boolean = false,
                          var isVisible: Boolean = true)
