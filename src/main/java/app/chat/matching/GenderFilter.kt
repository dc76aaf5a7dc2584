/*
 * Lists three gender filter choices: ALL, GIRLS and BOYS.
 */
package app.chat.matching

enum class GenderFilter { ALL, GIRLS, BOYS }
