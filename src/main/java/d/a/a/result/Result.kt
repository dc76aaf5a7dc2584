package d.a.a.result

sealed class Result<T> {
    /**
     * The base returns null; only Success overrides this to return its data.
     */
    open fun getData(): T? {
        return null
    }

}
