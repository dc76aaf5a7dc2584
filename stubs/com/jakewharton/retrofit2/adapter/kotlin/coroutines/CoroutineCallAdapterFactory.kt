// Stand-in for jakewharton's retrofit2-kotlin-coroutines-adapter (not served here): lets Retrofit API
// methods return Deferred<T> (body; non-2xx fails with HttpException) or Deferred<Response<T>> (raw).
package com.jakewharton.retrofit2.adapter.kotlin.coroutines

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class CoroutineCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Deferred::class.java) return null
        // A bare Deferred or Response return type fails here, or at the next cast, with
        // ClassCastException, whereas the library throws IllegalStateException asking for a
        // parameterized type.
        val inner = getParameterUpperBound(0, returnType as ParameterizedType)
        val raw = getRawType(inner) == Response::class.java
        val bodyType = if (raw) getParameterUpperBound(0, inner as ParameterizedType) else inner
        return object : CallAdapter<Any, Deferred<Any?>> {
            override fun responseType() = bodyType

            override fun adapt(call: Call<Any>): Deferred<Any?> {
                val deferred = CompletableDeferred<Any?>()
                deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                call.enqueue(object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) { deferred.completeExceptionally(t) }

                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        when {
                            raw -> deferred.complete(response)
                            response.isSuccessful -> deferred.complete(response.body())
                            else -> deferred.completeExceptionally(HttpException(response))
                        }
                    }
                })
                return deferred
            }
        }
    }
}
