/*
 * Interactor with Unit parameters and Unit result, declaring no members of its own.
 */
package app.call

import app.health.interactor.ParamsInteractor

class CallStub : ParamsInteractor<Unit, Unit>
