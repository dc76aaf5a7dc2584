package app.call

class CallStub : ParamsInteractor
