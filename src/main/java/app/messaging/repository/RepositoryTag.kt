/*
 * Declares RepositoryTag, an empty interface with no members to implement.
 */
package app.messaging.repository

interface RepositoryTag {
}
