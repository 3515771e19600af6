package com.belravel.wallet.core.network

import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends one request on the given client and answers on its callback thread: a GET without a body,
 * a POST of the body otherwise (JSON unless another content type is given).
 */
class OkHttpRequestUtil(private val client: OkHttpClient) {

    fun createRequest(url: String,
                      body: ByteArray?,
                      headers: Map<String, String>?,
                      contentType: String?,
                      callback: Callback) {
        val builder = Request.Builder().url(url)
        headers?.let { builder.headers(it.toHeaders()) }
        if (body != null) {
            builder.post(body.toRequestBody((contentType ?: JSON).toMediaType()))
        }
        client.newCall(builder.build()).enqueue(callback)
    }

    companion object {
        const val JSON = "application/json; charset=utf-8"
    }
}
