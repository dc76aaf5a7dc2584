/*
 * Wraps the next Retrofit response-body converter so that a body with a declared length of zero
 * yields null instead of reaching the delegate.
 */
package app.network2

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Convert empty response to null without error
 */
class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Passing this skips this factory, so the delegate is the next converter registered after
        // it.
        val delegate: Converter<ResponseBody, Any?> = retrofit.nextResponseBodyConverter(this, type, annotations)
        return NullOnEmptyConverter(delegate)
    }

    private class NullOnEmptyConverter(private val delegate: Converter<ResponseBody, Any?>) :
        Converter<ResponseBody, Any?> {

        override fun convert(value: ResponseBody): Any? {
            // contentLength is -1 when the length is unknown, so only an explicit 0 returns null;
            // an empty body of unknown length still goes to the delegate.
            return if (value.contentLength() == 0L) null else delegate.convert(value)
        }
    }
}
