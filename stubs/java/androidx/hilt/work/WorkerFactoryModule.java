// Stand-in for androidx.hilt:hilt-work 1.0.0-alpha (not served here): the module that makes the
// HiltWorkerFactory. The component only names it.
package androidx.hilt.work;

public final class WorkerFactoryModule {
    private WorkerFactoryModule() {
    }
}
