package com.lanvivik.drawing.liner.calendar;

import android.util.Log;

import com.badlogic.gdx.f.a.a.k;
import com.badlogic.gdx.f.a.a.l;
import com.badlogic.gdx.f.a.a.p;
import com.badlogic.gdx.f.a.b.e_2;
import com.badlogic.gdx.utils.a_2;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.HintActor;

/**
 * Moves a single image from dot to dot along a chain of hints.
 */
public class LineChainAnimator extends e_2 {

    private a_2<HintActor> items;

    public LineChainAnimator(GameApp game) {
        super(game.serviceManager.chainRegion);
        b(1, 1, 1, 0);
    }

    /**
     * items must hold at least one dot, because index 0 is read without a check. With a single dot
     * the walk loop adds no moves.
     */
    public void playChain(a_2<HintActor> items, boolean propeller) {
        this.items = items;
        float x = items.a(0).a(1);
        // Every target, including this start point, is offset by a quarter of m(), so the image
        // keeps the same offset along the whole path.
        a(x + m() / 4, items.a(0).b(1), 4);
        p sequence = new p();

        if (propeller) {
            sequence.a(com.badlogic.gdx.f.a.a.a_2.c(3f));
        } else {
            sequence.a(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
        }

        sequence.a(com.badlogic.gdx.f.a.a.a_2.b(0.5f));
        sequence.a(com.badlogic.gdx.f.a.a.a_2.c(1f));
        // walk from dot to dot along the chain
        for (int i = 1; i < items.b; i++) {
            x = items.a(i).a(1);
            sequence.a(com.badlogic.gdx.f.a.a.a_2.a(x + m() / 4, items.a(i).b(1), 4, 1f,
                    com.badlogic.gdx.math.d_2.f));
            sequence.a(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
        }
        sequence.a(com.badlogic.gdx.f.a.a.a_2.a(0.5f));
        // jump back to the first dot before the next round
        x = items.a(0).a(1);
        sequence.a(com.badlogic.gdx.f.a.a.a_2.a(x + m() / 4, items.a(0).b(1), 4));
        if (propeller) {
            sequence.a(com.badlogic.gdx.f.a.a.a_2.c(5f));
        }
        l repeat = new l();
        repeat.a(sequence);
        // With propeller set, the repeat count is -1 and no end action is added. Otherwise the
        // count is 1.
        if (propeller) {
            repeat.a(-1);
            Log.e("TAGLOG", "Lcom/topgamesforrest/liner/c/a/h;-->a(---1)");
        } else {
            repeat.a(1);
            Log.e("TAGLOG", "Lcom/topgamesforrest/liner/c/a/h;-->a(+++1)");
        }
        // The end action is appended to sequence after sequence was handed to repeat. It still
        // becomes the last step of the round, because repeat holds the same object.
        if (!propeller) {
            k endAction = new k();
            endAction.a(this);
            sequence.a(endAction);
        }
        a(repeat);
    }

    /**
     * Walks the chain with an offset of a third of m() and always repeats with -1. Each round ends
     * back at the first dot, so the next round starts from there.
     */
    public void playSolved(a_2<HintActor> items) {
        this.items = items;
        float x = items.a(0).a(1);
        a(x + m() / 3, items.a(0).b(1), 4);
        p sequence = new p();

        sequence.a(com.badlogic.gdx.f.a.a.a_2.c(1f));
        sequence.a(com.badlogic.gdx.f.a.a.a_2.b(0.5f));
        sequence.a(com.badlogic.gdx.f.a.a.a_2.c(1f));
        for (int i = 1; i < items.b; i++) {
            x = items.a(i).a(1);
            sequence.a(com.badlogic.gdx.f.a.a.a_2.a(x + m() / 3, items.a(i).b(1), 4, 1f,
                    com.badlogic.gdx.math.d_2.f));
            sequence.a(com.badlogic.gdx.f.a.a.a_2.c(0.5f));
        }
        sequence.a(com.badlogic.gdx.f.a.a.a_2.a(0.5f));
        // jump back to the first dot before the next round
        x = items.a(0).a(1);
        sequence.a(com.badlogic.gdx.f.a.a.a_2.a(x + m() / 3, items.a(0).b(1), 4));
        sequence.a(com.badlogic.gdx.f.a.a.a_2.c(2f));
        l repeat = new l();
        repeat.a(sequence);
        repeat.a(-1);
        a(repeat);
    }

    public a_2<HintActor> getItems() {
        return items;
    }

    /** Stops the walk and hides the image. */
    public void reset() {
        d();
        b(1, 1, 1, 0);
    }

    public void stop() {
        a();
    }
}
