package com.elnefen

/**
 * This interface should be implemented by all Views to have a contract
 * for communicating with a Presenter.
 */
interface BaseView<T> {

    /**
     * Assigned by whoever wires the pair together; the View talks to its Presenter only through
     * this property.
     */
    var presenter: T
}
