// Real-named twin of libGDX's Batch for files that call its obfuscated members. The game's SpriteBatch stand-in
// (g2d.m) is one; of() gives any other batch as one (a proxy that hands every call on).
package com.badlogic.gdx.twin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public interface Batch extends com.badlogic.gdx.graphics.g2d.a_2 {
    static Batch of(com.badlogic.gdx.graphics.g2d.Batch batch) {
        if (batch == null || batch instanceof Batch) {
            return (Batch) batch;
        }
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    if (method.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, method, args);
                    }
                    try {
                        return method.invoke(batch, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
