/*
 * A two-argument suspend lambda that reads the phase ordinal of the TvRemoteState held in
 * stateSource and writes a Boolean into connectingState. invoke builds a fresh copy through
 * create, runs invokeSuspend on the calling thread with Unit, and returns Unit. No branch ever
 * returns the suspended marker, so the body finishes in one step.
 */
package app.evtavan;

import app.functional.Unit;
import bd.BlurSupport;
import fd.Continuation;
import tvremote.coroutine.CoroutineSingletons;
import hd.SuspendLambda;
import pd.BinaryLambda;
import app.util.MutableState;
import zd.CoroutineScope;

public final class ConnectionFlagUpdater extends SuspendLambda implements BinaryLambda {
    public final MutableState stateSource;
    public final MutableState connectingState;

    public ConnectionFlagUpdater(MutableState stateSource, MutableState connectingState, Continuation continuation) {
        // The arity of 2 passed to super matches the (scope, continuation) pair that invoke
        // receives.
        super(2, continuation);
        this.stateSource = stateSource;
        this.connectingState = connectingState;
    }

    @Override
    public final Continuation create(Object input, Continuation continuation) {
        // The input argument is ignored; the copy shares the same two MutableState objects, so
        // writes from any copy land in the same state.
        ConnectionFlagUpdater updater = new ConnectionFlagUpdater(stateSource, connectingState, continuation);
        return updater;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ConnectionFlagUpdater updater = ((ConnectionFlagUpdater) this.create((CoroutineScope) coroutineScope, (Continuation) continuation));
        Unit result = Unit.INSTANCE;
        updater.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure runs on the resume value before either state is read.
        BlurSupport.throwOnFailure(obj);
        float spacing = TvRemoteUiKt.spacing;
        // stateSource must hold a TvRemoteState, or the cast throws before connectingState is
        // touched.
        int phase = ((TvRemoteState) this.stateSource.getValue()).phase.ordinal();
        MutableState connectingState = this.connectingState;
        // Phases 3 and 5 set the flag, phase 4 clears it, others leave it unchanged
        if (phase != 3) {
            // Ordinals 0, 1, 2 and 6 and above fail both tests, so a state at ordinal 2 leaves the
            // flag as it was.
            if (phase == 4) {
                connectingState.setValue(Boolean.FALSE);
            } else if (phase == 5) {
                connectingState.setValue(Boolean.TRUE);
            }
        } else {
            connectingState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
