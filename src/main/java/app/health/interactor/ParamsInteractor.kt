/*
 * Marker interface with no members, implemented by AbstractParamsInteractor.
 */
package app.health.interactor

interface ParamsInteractor<P, T>
