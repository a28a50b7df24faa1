/*
 * Carries the request id, upload address, upload auth and video id strings.
 */
package com.quadania.ztas.data.model.acc

data class VodUploadInfo (
    val RequestId: String,
    val UploadAddress: String,
    val UploadAuth: String,
    val VideoId: String
)
