package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import hr.galtato.fiskalna.posservice.PosServiceCallableResultHandler;
import hr.galtato.fiskalna.posservice.PosServiceExecutor;
import hr.galtato.fiskalna.posservice.PosServiceOperationCompletedException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Semaphore;

/**
 * Host adaptation, not app behaviour: RunCallable waits for a service call in a nested
 * Looper.loop() that handleMessage leaves by throwing. Robolectric takes an exception leaving
 * Looper.loop() for a crash of the looper and never returns, so this copy of RunCallable runs the
 * waiting thread's messages with ShadowLooper.idle() instead, until the same handleMessage throws.
 * The call, the executor, the message and the result handling are the program's as they stand.
 */
@Implements(PosServiceCallableResultHandler.class)
public class ShadowPosServiceCallableResultHandler {

    @RealObject
    private PosServiceCallableResultHandler realHandler;

    @Implementation
    protected PosServiceCallableResultHandler RunCallable(final Callable<?> callable) throws IOException {
        final Semaphore semCallable = ReflectionHelpers.getField(realHandler, "semCallable");
        semCallable.acquireUninterruptibly();
        ReflectionHelpers.setField(realHandler, "ex", null);
        ReflectionHelpers.setField(realHandler, "result", null);
        PosServiceExecutor.getExecutor().execute(() -> {
            Message msg = realHandler.obtainMessage();
            try {
                msg.arg1 = 0;
                msg.obj = callable.call();
            } catch (Exception e) {
                msg.arg1 = -1;
                msg.obj = e;
            } finally {
                semCallable.release();
            }
            realHandler.sendMessage(msg);
        });
        try {
            while (true) {
                shadowOf(realHandler.getLooper()).idle();
                Thread.sleep(1);
            }
        } catch (PosServiceOperationCompletedException | InterruptedException e) {
        }
        Exception ex = ReflectionHelpers.getField(realHandler, "ex");
        if (ex instanceof IOException)
            throw (IOException) ex;
        if (ex instanceof CancellationException)
            throw (CancellationException) ex;
        if (ex != null)
            throw new RuntimeException(ex);
        return realHandler;
    }
}
