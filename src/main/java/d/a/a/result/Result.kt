/*
 * Sealed result type whose subclasses decide what data returns.
 */
package d.a.a.result

sealed class Result<T> {
    /**
     * Null unless a subclass overrides it.
     */
    open val data: T?
        get() = null

}
