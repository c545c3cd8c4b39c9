/*
 * Builds a service proxy for an API interface against MAIN_URL, parsing JSON with Gson and
 * returning RxJava 2 types.
 */
package com.ixnoria.zighang.API

import com.ixnoria.zighang.MAIN_URL
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitCreator {
    companion object {
        /**
         * Each call builds a fresh Retrofit instance; nothing is cached between calls.
         */
        fun <T> create(service: Class<T>): T {
            return Retrofit.Builder()
                .baseUrl(MAIN_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service)
        }
    }
}
