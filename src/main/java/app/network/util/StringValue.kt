/*
 * Marks a type that carries a single read-only string value.
 */
package app.network.util

interface StringValue {
    val value: String
}
