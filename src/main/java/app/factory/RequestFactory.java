/*
 * Builds Config objects: each call gets a new SynchronizedPool of the given size and the decoder,
 * while every Config shares one static FontRequestProvider.
 */
package app.factory;

import provider.FontRequestProvider;
import config.Config;
import app.pool.SynchronizedPool;

public abstract class RequestFactory {

    public static final FontRequestProvider sharedPool = new FontRequestProvider(13);

    public static Config createRequest(int size, Decoder decoder) {
        return new Config(
                new SynchronizedPool(size),
                decoder,
                sharedPool,
                10,
                false);
    }
}
