/*
 * A suspend lambda that, when run, reacts to the current remote command. If the command is
 * non-null, passes KeyUtils.isValid, and onConnected is set, there are two outcomes. When
 * autoStart and forceSend are both true, it marks pendingState TRUE and calls onConnected.
 * Otherwise it clears a TRUE pendingState and calls onDisconnected. invoke runs this synchronously
 * through a fresh copy and returns Unit.
 */
package app.evtavan;

import app.functional.Unit;
import af.KeyUtils;
import bd.BlurSupport;
import fd.Continuation;
import tvremote.coroutine.CoroutineSingletons;
import hd.SuspendLambda;
import pd.BeanPredicate;
import pd.BinaryLambda;
import app.util.MutableState;
import zd.CoroutineScope;

public final class PendingActionHandler extends SuspendLambda implements BinaryLambda {
    public final RemoteCommand remote;

    public final BeanPredicate onConnected;
    /**
     * Holds the constructor's isConnected argument under this name.
     */
    public final boolean autoStart;
    public final boolean forceSend;
    public final BeanPredicate onDisconnected;
    /**
     * Must hold a non-null Boolean, because the else branch casts and unboxes its value.
     */
    public final MutableState pendingState;

    public PendingActionHandler(RemoteCommand remote, BeanPredicate onConnected, boolean isConnected, boolean forceSend, BeanPredicate onDisconnected, MutableState pendingState, Continuation cont) {
        super(2, cont);
        this.remote = remote;
        this.onConnected = onConnected;
        this.autoStart = isConnected;
        this.forceSend = forceSend;
        this.onDisconnected = onDisconnected;
        this.pendingState = pendingState;
    }

    @Override
    public final Continuation create(Object object, Continuation cont) {
        // The copy carries all six fields unchanged and only takes the new continuation.
        PendingActionHandler handler = new PendingActionHandler(this.remote, this.onConnected, this.autoStart, this.forceSend, this.onDisconnected, this.pendingState, cont);
        return ((Continuation)handler);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        PendingActionHandler handler = ((PendingActionHandler)this.create(((CoroutineScope)object), ((Continuation)object1)));
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        BlurSupport.throwOnFailure(object);
        Unit unit = Unit.INSTANCE;
        RemoteCommand remoteCommand = this.remote;
        // If any of the three checks fails, nothing changes. A null onConnected also blocks the
        // onDisconnected path below.
        if(remoteCommand != null && KeyUtils.isValid(remoteCommand) && this.onConnected != null) {
            if(this.autoStart && this.forceSend) {
                float alpha = TvRemoteUiKt.spacing;
                // The flag is set before the callback runs, so onConnected already sees
                // pendingState as TRUE.
                this.pendingState.setValue(Boolean.TRUE);
                this.onConnected.invoke(this.remote);
            }
            else {
                float mvState = TvRemoteUiKt.spacing;
                // Example: autoStart true, forceSend false, pendingState TRUE gives pendingState
                // FALSE and then onDisconnected(remote), if it is non-null. If pendingState is
                // already FALSE, nothing happens.
                if(((Boolean)this.pendingState.getValue()).booleanValue()) {
                    this.pendingState.setValue(Boolean.FALSE);
                    BeanPredicate predicate = this.onDisconnected;
                    if(predicate != null) {
                        predicate.invoke(this.remote);
                    }
                }
            }
        }

        return unit;
    }
}
