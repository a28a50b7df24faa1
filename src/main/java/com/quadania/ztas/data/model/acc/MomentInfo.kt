/*
 * Holds one moment's text content and video reference as plain strings.
 */
package com.quadania.ztas.data.model.acc

data class MomentInfo(
        val content: String,
        val video: String
)
