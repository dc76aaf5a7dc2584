/*
 * Failure variant of Result that carries an exception; data stays null.
 */
package d.a.a.result

data class ErrorResult<T: Any>(@JvmField val exception: Exception): Result<T>()
