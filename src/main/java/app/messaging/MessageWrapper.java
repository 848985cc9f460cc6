package app.messaging;

import android.util.Log;

/* Out of the build: obfuscated names of the Compose, Glide and coroutines internals that R8 merged
   into this class (see the members put out below); none of them compiles beside the real libraries.
import app.prefs.h0_2;

*/
import com.talsarex.SoftApplication;

/*
import d1.i1_2;

import f1.n_2;

import app.tvremote.session.s_2;

import j7.h;
*/

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

/*
import m2.r_2;

import m6.g_2;

import app.model.a0_2;
import app.model.t_2;
import app.model.y_2;

import o2.c_2;

import r1.p_2;

import app.util.w0;

import w6.e_2;

import zd.w_2;
*/

/**
 * Which type payload holds depends on type: an ArrayDeque for 1, the app context for 3, an s_2 for
 * 4, a List for 5, and a ByteBuffer for other types built by the int constructor. Each method
 * casts payload, so calling one on the wrong type throws ClassCastException.
 */
public abstract class MessageWrapper /* Out of the build: interfaces of library internals R8 merged in
        (Glide model loader factory, Compose ones); nothing uses a MessageWrapper as one.
        implements t_2, i1_2, e_2 */ {
    public final Object payload;
    public final int type;

    public MessageWrapper(int type){
        this.type = type;
        switch (type) {
            /* Out of the build: Glide key-pool internals that R8 merged in; nothing in the app creates kind 1.
            case 1:
                char[] cArr = b8.p_2.a;
                this.payload = new ArrayDeque(20);
                return;
            */
            case 3:
                this.payload = SoftApplication.appContext;
                return;
            default:
                this.payload = ByteBuffer.allocate(65539);
        }
    }

    public MessageWrapper(Object obj, int i) {
        this.payload = obj;
        this.type = i;
    }

    /* Out of the build: Compose ripple-state and list internals that R8 merged in; nothing in the app
       creates kind 4 or 5 or calls these.
    public MessageWrapper(boolean z, w0 w0Var) {
        this.type = 4;
        this.payload = new s_2(z, w0Var);
    }

    @Override
    public List f() {
        return (List) this.payload;
    }

    @Override
    public boolean g() {
        List list = (List) this.payload;
        // True for an empty list, or for a single element whose c() is true.
        return list.isEmpty() || (list.size() == 1 && ((d7.a_2) list.get(0)).c());
    }
    */

    public byte[] encodeWithLength(byte[] bArr) {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        int length = bArr.length;
        Log.d("MessageManager", String.valueOf(length));
        // The prefix holds 7 bits per byte, low group first, with the high bit set on all but the
        // last byte. For example, 300 becomes 0xAC 0x02, and lengths under 128 take one byte.
        int i = length;
        // length prefix in 7-bit groups, lowest group first
        while ((i & ~0x7F) != 0) {
            byteBuffer.put((byte) ((i & 0x7F) | 0x80));
            i >>>= 7;
        }
        byteBuffer.put((byte) i);
        // The prefix plus the data must fit the 65539-byte buffer, or put throws
        // BufferOverflowException.
        byteBuffer.put(bArr);
        byte[] bArr2 = new byte[byteBuffer.position()];
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset(), bArr2, 0, byteBuffer.position());
        ((Buffer) byteBuffer).clear();
        return bArr2;
    }

    /* Out of the build: Glide key-pool, Compose ripple-drawing and Glide model-loader-factory internals
       that R8 merged in; nothing in the app creates kinds 1 or 4, or calls these members.
    public void enqueue(h hVar) {
        ArrayDeque arrayDeque = (ArrayDeque) this.payload;
        // Once 20 items are queued, new ones are dropped without notice.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(hVar);
        }
    }

    public void drawAligned(c_2 drawTarget, float alignment, long size) {
        s_2 arg0 = (s_2) this.payload;
        float fraction;
        // A NaN alignment means no explicit value, so the fraction comes from p_2.a instead of V.
        if (Float.isNaN(alignment)) {
            fraction = p_2.a(drawTarget, arg0.a_4, ((h0_2) drawTarget).a.h());
        } else {
            fraction = ((h0_2) drawTarget).V(alignment);
        }
        float alpha = ((Number) ((c1.c_2) arg0.c).d()).floatValue();
        // Nothing is drawn when alpha is zero or less.
        if (alpha > 0.0f) {
            float floatValue = alpha;
            long writeFlags = r_2.b(floatValue, size);
            if (arg0.a_4) {
                o2.b_2 state = ((h0_2) drawTarget).a;
                float centerOffset = l2.e_2.d(state.h());
                float f3 = l2.e_2.b(state.h());
                k0.a_2 snapshot = state.b;
                // The value read by z() is restored by J after the draw, and c() and m() are
                // paired around it, so the j call below does not outlast this method.
                long initState = snapshot.z();
                snapshot.u().c();
                ((k0.a_2) ((g_2) snapshot.b).b).u().j(0.0f, 0.0f, centerOffset, f3, 1);
                o2.e_2.i(drawTarget, writeFlags, fraction, 0L, 124);
                snapshot.u().m();
                snapshot.J(initState);
                return;
            }
            o2.e_2.i(drawTarget, writeFlags, fraction, 0L, 124);
        }
    }

    @Override
    public m7.s_2 w(y_2 multiFactory) {
        return new m7.c_2((a0_2) this.payload, 2);
    }
    */

    @Override
    public String toString() {
        Object payload = this.payload;
        switch (this.type) {
            case 5:
                StringBuilder sb = new StringBuilder();
                List values = (List) payload;
                // An empty list yields an empty string.
                if (!values.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(values.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /* Out of the build: abstract members of library internals R8 merged in; no class in the tree
       implements or calls them.
    public abstract void dispatch(n_2 session);

    public abstract void process(n_2 session, w_2 args);
    */
}
