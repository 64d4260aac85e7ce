// Real-named twin of libGDX's Actor for files that call obfuscated members on it: every actor stand-in is one.
package com.badlogic.gdx.twin;

public interface Actor extends com.badlogic.gdx.f.a.ActorOps {
}
