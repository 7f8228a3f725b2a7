// Stand-in for the editor SDK's view of the state handler given to an event table: the events of
// the current pass, the models, and calls queued for later.
package ly.img.android.pesdk.backend.model;

public interface ModelState {
    boolean hasEvent(String event);

    <T> T getStateModel(Class<T> type);

    /** Whether this pass carries the event (the tables' other name for hasEvent). */
    default boolean hasChanged(String event) {
        return hasEvent(event);
    }

    default <T> T getState(Class<T> type) {
        return getStateModel(type);
    }

    /** Runs callback with target once the events of this pass are delivered. */
    void enqueue(int delay, Object target, Callback callback);

    interface Callback {
        void call(ModelState state, Object target);
    }
}
