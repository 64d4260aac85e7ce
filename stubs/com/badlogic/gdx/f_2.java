// Stand-in for libGDX's Gdx under its obfuscated name: each field reads the live Gdx.* object on every call.
package com.badlogic.gdx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.graphics.GL20;

public class f_2 extends Gdx {
    public static final A a = new A();
    public static final B b = new B();
    public static final D d = new D();
    public static final E e = new E();
    public static final F f = new F();
    public static final GL20 g = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                try {
                    return method.invoke(Gdx.gl, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            });

    /** Gdx.app */
    public static final class A {
        public void a(Runnable runnable) {
            Gdx.app.postRunnable(runnable);
        }

        public void a(String tag, String message) {
            Gdx.app.log(tag, message);
        }

        public void d() {
            Gdx.app.exit();
        }
    }

    /** Gdx.graphics */
    public static final class B {
        public int b() {
            return Gdx.graphics.getWidth();
        }

        public int c() {
            return Gdx.graphics.getHeight();
        }

        public float f() {
            return Gdx.graphics.getDeltaTime();
        }

        public float g() {
            return Gdx.graphics.getPpiX();
        }

        public float h() {
            return Gdx.graphics.getPpiY();
        }
    }

    /** Gdx.input */
    public static final class D {
        public void a(InputProcessor processor) {
            // callers test Gdx.d for null to skip this when there is no input; the test moves here
            if (Gdx.input != null) {
                Gdx.input.setInputProcessor(processor);
            }
        }

        public void a(boolean catchBack) {
            Gdx.input.setCatchBackKey(catchBack);
        }

        public void c(int milliseconds) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    /** Gdx.files */
    public static final class E {
        public com.badlogic.gdx.c.a_2 b(String path) {
            return new com.badlogic.gdx.c.a_2(Gdx.files.internal(path));
        }

        public com.badlogic.gdx.c.a_2 c(String path) {
            return new com.badlogic.gdx.c.a_2(Gdx.files.local(path));
        }
    }

    /** Gdx.net */
    public static final class F {
        public boolean a(String uri) {
            return Gdx.net.openURI(uri);
        }
    }
}
