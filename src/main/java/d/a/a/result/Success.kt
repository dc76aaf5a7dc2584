package d.a.a.result

/**
 * responseModified defaults to true unless the caller passes false explicitly.
 */
data class Success<T>(

    override val data: T,

    /**
     * Флаг, показывающий, было ли содержимое ответа модифицировано.
     */
    val responseModified: Boolean = true

) : Result<T>() {
}
