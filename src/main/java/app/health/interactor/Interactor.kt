/*
 * Marker interface with no members, implemented by AbstractInteractor.
 */
package app.health.interactor

interface Interactor<T>
