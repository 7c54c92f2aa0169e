/*
 * Wraps a DefaultHeartBeatController as a Callable so its work can run on an executor, with kind
 * choosing which static method is called.
 */
package heartbeat.tasks;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final DefaultHeartBeatController defaultHeartBeatController;
    public final int kind;
    public HeartBeatCallable (DefaultHeartBeatController defaultHeartBeatController, int kind){
        this.kind = kind;
        this.defaultHeartBeatController = defaultHeartBeatController;
    }

    @Override
    public Object call() {
        // Kind 0 calls DefaultHeartBeatController.a and every other kind calls
        // DefaultHeartBeatController.b, each receiving the stored controller.
        switch (kind) {
            case 0:
                return DefaultHeartBeatController.a(defaultHeartBeatController);
            default:
                return DefaultHeartBeatController.b(defaultHeartBeatController);
        }
    }
}
