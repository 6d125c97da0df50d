package io.element.android.features.poll.impl.create

/**
 * The poll screen's presenter factory as the graph names it. The presenter itself is built by
 * [CreatePollNode] from the providers of the factory's [CreatePollPresenter.Factory.Impl].
 */
object CreatePollPresenter {
    interface Factory {
        typealias Impl = `CreatePollPresenter$Factory$Impl`
    }
}
