package com.lanvivik.drawing.liner.calendar;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.HintActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Moves a single image from dot to dot along a chain of hints.
 */
public class LineChainAnimator extends Image {

    private Array<HintActor> items;

    public LineChainAnimator(GameApp game) {
        super(game.serviceManager.chainRegion);
        setColor(1, 1, 1, 0);
    }

    /**
     * items must hold at least one dot, because index 0 is read without a check. With a single dot
     * the walk loop adds no moves.
     */
    public void playChain(Array<HintActor> items, boolean propeller) {
        this.items = items;
        float x = items.get(0).getX(Align.center);
        // Every target, including this start point, is offset by a quarter of getWidth(), so the image
        // keeps the same offset along the whole path.
        setPosition(x + getWidth() / 4, items.get(0).getY(Align.center), Align.bottom);
        SequenceAction sequence = new SequenceAction();

        if (propeller) {
            sequence.addAction(Actions.delay(3f));
        } else {
            sequence.addAction(Actions.delay(0.5f));
        }

        sequence.addAction(Actions.fadeIn(0.5f));
        sequence.addAction(Actions.delay(1f));
        // walk from dot to dot along the chain
        for (int i = 1; i < items.size; i++) {
            x = items.get(i).getX(Align.center);
            sequence.addAction(Actions.moveToAligned(x + getWidth() / 4, items.get(i).getY(Align.center), Align.bottom, 1f,
                    Interpolation.pow3));
            sequence.addAction(Actions.delay(0.5f));
        }
        sequence.addAction(Actions.fadeOut(0.5f));
        // jump back to the first dot before the next round
        x = items.get(0).getX(Align.center);
        sequence.addAction(Actions.moveToAligned(x + getWidth() / 4, items.get(0).getY(Align.center), Align.bottom));
        if (propeller) {
            sequence.addAction(Actions.delay(5f));
        }
        RepeatAction repeat = new RepeatAction();
        repeat.setAction(sequence);
        // With propeller set, the repeat count is -1 and no end action is added. Otherwise the
        // count is 1.
        if (propeller) {
            repeat.setCount(RepeatAction.FOREVER);
            Log.e("TAGLOG", "Lcom/topgamesforrest/liner/c/a/h;-->a(---1)");
        } else {
            repeat.setCount(1);
            Log.e("TAGLOG", "Lcom/topgamesforrest/liner/c/a/h;-->a(+++1)");
        }
        // The end action is appended to sequence after sequence was handed to repeat. It still
        // becomes the last step of the round, because repeat holds the same object.
        if (!propeller) {
            RemoveActorAction endAction = new RemoveActorAction();
            endAction.setTarget(this);
            sequence.addAction(endAction);
        }
        addAction(repeat);
    }

    /**
     * Walks the chain with an offset of a third of getWidth() and always repeats with -1. Each round ends
     * back at the first dot, so the next round starts from there.
     */
    public void playSolved(Array<HintActor> items) {
        this.items = items;
        float x = items.get(0).getX(Align.center);
        setPosition(x + getWidth() / 3, items.get(0).getY(Align.center), Align.bottom);
        SequenceAction sequence = new SequenceAction();

        sequence.addAction(Actions.delay(1f));
        sequence.addAction(Actions.fadeIn(0.5f));
        sequence.addAction(Actions.delay(1f));
        for (int i = 1; i < items.size; i++) {
            x = items.get(i).getX(Align.center);
            sequence.addAction(Actions.moveToAligned(x + getWidth() / 3, items.get(i).getY(Align.center), Align.bottom, 1f,
                    Interpolation.pow3));
            sequence.addAction(Actions.delay(0.5f));
        }
        sequence.addAction(Actions.fadeOut(0.5f));
        // jump back to the first dot before the next round
        x = items.get(0).getX(Align.center);
        sequence.addAction(Actions.moveToAligned(x + getWidth() / 3, items.get(0).getY(Align.center), Align.bottom));
        sequence.addAction(Actions.delay(2f));
        RepeatAction repeat = new RepeatAction();
        repeat.setAction(sequence);
        repeat.setCount(RepeatAction.FOREVER);
        addAction(repeat);
    }

    public Array<HintActor> getItems() {
        return items;
    }

    /** Stops the walk and hides the image. */
    public void reset() {
        clearActions();
        setColor(1, 1, 1, 0);
    }

    public void stop() {
        remove();
    }
}
