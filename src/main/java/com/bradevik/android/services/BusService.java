package com.bradevik.android.services;

/**
 * Event bus contract: subscribers register to receive posted events and unregister to stop
 * receiving them.
 */
public interface BusService {

    /**
     * Registers the subscriber to receive events
     *
     * @param object An object instance that implements subscriber methods events
     */
    void register(Object object);

    /**
     * Unregisters a previously registered subscriber from receiving events
     *
     * @param object An object instance that implements subscriber methods events
     */
    void unregister(Object object);

    /**
     * Posts an event to all registered subscribers
     *
     * @param event the event to post
     */
    void post(Object event);

}
