package com.lanvivik.drawing.liner.calendar;

import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.screens.BaseScreen;
import com.lanvivik.drawing.liner.Prefs;

/**
 * A chapter entry. A negative index creates no counter, cover or check, and drawing skips them.
 */
public class ChapterButton extends com.badlogic.gdx.f.a.b.j {
    private com.badlogic.gdx.graphics.g2d.l coverRegion;
    private com.badlogic.gdx.graphics.g2d.l solvedRegion;
    private com.badlogic.gdx.graphics.g2d.l frameRegion;
    private float slideOffset;
    private boolean animating;
    private com.badlogic.gdx.f.a.c.d_2 clickListener;
    private com.badlogic.gdx.graphics.g2d.g.a_2 snapshot;
    private com.badlogic.gdx.f.a.b.f_2 counterLabel;
    private int index;

    public ChapterButton(GameApp game, String text, int index, com.badlogic.gdx.f.a.b.j.a_2 style) {
        super(text, style);
        this.index = index;

        i(m()/20);
        k(m()/20);

        V().e(8);

        clickListener = new com.badlogic.gdx.f.a.c.d_2() {
            @Override
            public boolean a(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                ChapterButton.this.a(ChapterButton.this.w().a(0.6f));
                ChapterButton.this.getColor().a = 1f;
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                ChapterButton.this.a(ChapterButton.this.w().a(1.0f/0.6f));
                ChapterButton.this.getColor().a = 1f;
            }
        };
        a(clickListener);


        if(index < 0) {
            j(n() * 0.55f);
        }else {
            int solved = 0;
            // Assumes 26 levels per chapter and counts them with LevelButton's preference key. 7
            // solved levels show "7/26".
            for (int i = 0; i < 26; i++) {
                if(Prefs.getBoolean("level_solved_"+index + "_"+ i)) {
                    solved++;
                }
            }

            counterLabel = new com.badlogic.gdx.f.a.b.f_2(""+ Math.max(0, solved)+"/"+26, V().B());
            d(counterLabel);

            // Covers wrap like level cells. With 4 covers, chapter 6 uses cover 2.
            int coverIndex = index >= game.serviceManager.chapterCovers.length ? index % game.serviceManager.chapterCovers.length : index;
            coverRegion = game.serviceManager.chapterCovers[coverIndex];
            solvedRegion = game.serviceManager.chapterCheck;
            frameRegion = game.serviceManager.chapterMask;
        }

    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        super.a(batch, parentAlpha);

        if(index >= 0) {
            batch.a(com.badlogic.gdx.graphics.b_2.c);
            batch.a(coverRegion, a(1) - coverRegion.d()/2, b(1) - coverRegion.e()/2, r(), s(), coverRegion.d(), coverRegion.e(), t(), u(), v());

            if(!animating && J()) {
                batch.a(solvedRegion, a(16) + slideOffset - solvedRegion.d(), b(1) - solvedRegion.e()/2, r(), s(), solvedRegion.d(), solvedRegion.e(), t(), u(), v());
            }

            // The current blend factors are read here and passed back at the end, so draws after
            // the masked check are not affected.
            if(J() && animating) {
                int src = batch.h();
                int dst = batch.g();

                // draw the mask into the alpha channel only, then blend the check mark through it
                batch.b();
                com.badlogic.gdx.f_2.g.glColorMask(false, false, false, true);

                batch.a(1, 0); // GL_ONE, GL_ZERO
                batch.a();
                batch.a(frameRegion, k(), l(), r(), s(), frameRegion.d(), frameRegion.e(), t(), u(), v());
                batch.b();

                com.badlogic.gdx.f_2.g.glColorMask(true, true, true, true);
                batch.a(772, 773); // GL_DST_ALPHA, GL_ONE_MINUS_DST_ALPHA

                batch.a();
                // The drawn width and the source width both shrink by slideOffset, and the x
                // position moves right by the same amount. A 60-wide check at offset 20 draws 40
                // wide. The source width is truncated to an int.
                batch.a(solvedRegion.m(), a(16) + slideOffset - solvedRegion.d(),
                        b(1) - solvedRegion.e()/2,
                        r(), s(), solvedRegion.d() - slideOffset, solvedRegion.e(),
                        t(), u(), v(),
                        solvedRegion.r() + 1, solvedRegion.s() - solvedRegion.u(), (int)(solvedRegion.t() - slideOffset) , solvedRegion.u(), false, true);
                batch.b();
                batch.a(dst, src);
                batch.a();
            }
            if(snapshot != null) {
                snapshot.a(batch, com.badlogic.gdx.f_2.b.f());
                if(snapshot.e()) {
                    snapshot.h();
                    snapshot = null;
                }
            }
        }

    }

    /**
     * slideOffset grows by 10 per frame, not per second, so the reveal length depends on frame
     * rate. A 60-wide check takes 6 frames.
     */
    @Override
    public void a(float delta) {
        super.a(delta);
        if(animating) {
            slideOffset += 10;
            if(slideOffset >= solvedRegion.d()) {
                slideOffset = solvedRegion.d();
                // This calls the override below, which sets slideOffset back to 0 after the clamp.
                e(false);
                animating = false;

                com.badlogic.gdx.graphics.b_2 color = w().d();
                a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.graphics.b_2.c, 0.05f), com.badlogic.gdx.f.a.a.a_2.a(color, 0.1f)));
            }
        }
    }

    public void playEffect(com.badlogic.gdx.graphics.g2d.g source) {
        snapshot = (com.badlogic.gdx.graphics.g2d.g.a_2) source.c();
        snapshot.a();
        snapshot.a(BaseScreen.worldWidth/2, b(1));
    }

    /**
     * Every call zeroes slideOffset and shows the counter only when J() is false.
     */
    @Override
    public void e(boolean predicate) {
        super.e(predicate);
        slideOffset = 0f;

        counterLabel.a(!J());
    }

    public int getIndex() {
        return index;
    }

    public void startReveal() {
        animating = true;
    }

    // A locked pack's button is a disabled one.
    public boolean isLocked() {
        return J();
    }

    public void setLocked(boolean locked) {
        e(locked);
    }

    public void setSnapshot(com.badlogic.gdx.graphics.g2d.g source) {
        playEffect(source);
    }
}
