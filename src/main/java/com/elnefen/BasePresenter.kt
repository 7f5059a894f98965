package com.elnefen

/**
 * This interface should be implemented by all Presenters to have a
 * contract for communicating with Views.
 */
interface BasePresenter {

    /**
     * Called by the View once it is ready, so the Presenter can begin loading data into it.
     */
    fun start()
}
