package app.support;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.functions.Function0;

/**
 * Builds the TLS socket factory the TV remotes connect with: it checks certificates with
 * SharedHolder.sharedOptions, the TVs' self-signed certificates included.
 */
public final class SharedRequestInitializer implements Function0<Object> {
    public static final SharedRequestInitializer INSTANCE = new SharedRequestInitializer();

    private SharedRequestInitializer() {
    }

    @Override
    public Object invoke() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{(X509TrustManager) SharedHolder.sharedOptions}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }
}
