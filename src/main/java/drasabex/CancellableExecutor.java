/*
 * Wraps another executor so that once cancelled is set, new runnables are dropped and those
 * already handed to the delegate do nothing when they run.
 */
package drasabex;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableExecutor implements Executor {
    public final Executor delegate;
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public CancellableExecutor(@NonNull Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void execute(final @NonNull Runnable runnable) {
        if (this.cancelled.get()) {
            return;
        }
        this.delegate.execute(() -> {
            // Checked again here because cancellation can happen after the runnable was posted.
            if (cancelled.get()) {
                return;
            }
            runnable.run();
        });
    }
}
