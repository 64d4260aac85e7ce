package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.utils.ac;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.model.Colors;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

/**
 * One cell of the level grid for one level of one pack. The "locked" flag is read from the
 * level_solved_<pack>_<level> preference, so a locked button is a solved level. It draws the
 * solved mark and is the only kind that loads a cached preview.
 */
public class LevelButton extends com.badlogic.gdx.f.a.b.n implements com.badlogic.gdx.utils.g {
    private int level;
    private boolean locked;
    private boolean highlighted;
    GameApp game;
    private com.badlogic.gdx.graphics.g2d.l bgRegion;
    private com.badlogic.gdx.graphics.g2d.l cellRegion;
    private com.badlogic.gdx.graphics.g2d.l frameRegion;
    private com.badlogic.gdx.graphics.g2d.l lockRegion;
    private com.badlogic.gdx.graphics.g2d.l solvedFrame;
    private com.badlogic.gdx.f.a.b.e_2 preview;
    private int pack;
    private com.badlogic.gdx.f.a.b_2 badge;
    private com.badlogic.gdx.f.a.c.d_2 clickListener;


    public LevelButton(final GameApp game, final int pack, final int level) {
        this.level = level;
        this.game = game;
        this.pack = pack;

        bgRegion = game.serviceManager.levelBackground;
        // Cell images repeat when there are more levels than images. With 5 cells, level 7 uses
        // cell 2. An empty levelCells array throws on the modulo.
        int index = level >= game.serviceManager.levelCells.length ? level % game.serviceManager.levelCells.length : level;
        cellRegion = game.serviceManager.levelCells[index];

        lockRegion = game.serviceManager.levelSolvedMark;

        com.badlogic.gdx.f.a.b.f_2.a_2 style = new com.badlogic.gdx.f.a.b.f_2.a_2();
        style.a = game.serviceManager.levelNumberFont;
        style.b = Colors.levelNumber;

        // The label is 1-based, so level 0 shows "1".
        com.badlogic.gdx.f.a.b.f_2 label = new com.badlogic.gdx.f.a.b.f_2(""+(level+1), style);
        if(!GameApp.compactLayout) {
            label.a(label.n()*0.3f, L() - label.n()*0.1f, 10);
        }else {
            label.a(label.n()*0.3f, L() - label.n()*0.5f, 10);
        }
        b(label);

        W();
        d(m() / 2, n() / 2);
        a(com.badlogic.gdx.f.a.i.enabled);

        // The key joins pack and level, so pack 2 level 5 reads "level_solved_2_5". ChapterButton
        // counts solved levels with the same key format, so both must change together.
        setLocked(Prefs.getBoolean("level_solved_"+pack + "_"+ level));

        // The badge is built here only for unsolved levels. Solved levels get one later, from
        // setHighlighted.
        if(!isLocked()) {
            buildBadge();

            if(isHighlighted()) {
                final com.badlogic.gdx.f.a.a.l seq = new com.badlogic.gdx.f.a.a.l();

                seq.a(
                        com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1f),
                                com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(1.2083f, com.badlogic.gdx.math.d_2.b), com.badlogic.gdx.f.a.a.a_2.b(2.6f, 2.6f, 1.2083f)),
                                com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        badge.a(Colors.primary);
                                        badge.f(1);
                                    }
                                }),
                                com.badlogic.gdx.f.a.a.a_2.c(0.8f)
                        )
                );

                seq.a(-1);
                badge.a(seq);
            }
        }

        clickListener = new com.badlogic.gdx.f.a.c.d_2() {
            @Override
            public boolean a(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                LevelButton.this.a(LevelButton.this.w().a(0.6f));
                if(preview != null) {
                    preview.getColor().a = LevelButton.this.getColor().a;
                }
                LevelButton.this.getColor().a = 1f;
                return super.a(event, x, y, pointer, button);
            }

            @Override
            public void b(com.badlogic.gdx.f.a.f_2 event, float x, float y, int pointer, int button) {
                super.b(event, x, y, pointer, button);
                LevelButton.this.b(1, 1, 1, 1);
                if(preview != null) {
                    preview.getColor().a = LevelButton.this.getColor().a;
                }
                LevelButton.this.getColor().a = 1f;
            }
        };
        a(clickListener);

    }

    private void buildBadge() {
        solvedFrame = game.serviceManager.badgeBackground;
        frameRegion = game.serviceManager.badgeIcon;

        badge = new com.badlogic.gdx.f.a.b_2() {
            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                batch.a(w());

                if(badge.w().L > 0) {
                    batch.d().L = w().L;
                    batch.a(solvedFrame, k(), l(), r(), s(), m(), n(), t(), u(), v());
                }
                if(!isHighlighted()) {
                    batch.a(Colors.badgeInactive);
                }else {
                    batch.a(Colors.primary);
                }

                batch.a(solvedFrame, a(1) - solvedFrame.d() / 2, b(1) - solvedFrame.e() / 2);

                batch.a(com.badlogic.gdx.graphics.b_2.c);
                batch.a(frameRegion, a(1) - frameRegion.d() / 2, b(1) - frameRegion.e() / 2);
            }
        };
        badge.c(solvedFrame.d(), solvedFrame.e());
        badge.d(solvedFrame.d() / 2, solvedFrame.e() / 2);

        badge.b(Colors.primary.I, Colors.primary.J, Colors.primary.K, 0.4f);
        badge.a(K()/2, L()/2, 1);
        b(badge);
    }

    /**
     * Only solved levels whose cache file exists get a preview, e.g. "l2_5.cim" for pack 2, level
     * 5. The highlighted check runs inside the Runnable, so it uses the state when the job runs,
     * not when it was queued. Failures are only logged.
     */
    public void loadPreview() {
        if(isLocked()) {
            final com.badlogic.gdx.c.a_2 file = com.badlogic.gdx.f_2.e.c("l"+pack+"_"+getLevel()+".cim");
            if(file.d()) {
                com.badlogic.gdx.f_2.a.a(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!isHighlighted()) {
                                com.badlogic.gdx.graphics.k data = com.badlogic.gdx.graphics.l.a(file);
                                com.badlogic.gdx.graphics.m texture = new com.badlogic.gdx.graphics.m(data);
                                // The texture holds its own copy of the pixels.
                                data.c();
                                texture.a(com.badlogic.gdx.graphics.m.a_2.Linear, com.badlogic.gdx.graphics.m.a_2.Linear);
                                o region = new o(texture);
                                // The new preview replaces the field. An earlier one goes through
                                // c() first, because afterwards nothing refers to it.
                                if(preview != null) {
                                    c();
                                    preview.a();
                                }
                                preview = new com.badlogic.gdx.f.a.b.e_2(region);
                                // The preview is sized to 75% of the cell and centred on it. A
                                // 200x200 cell gives a 150x150 preview.
                                preview.c(K() * 0.75f, L() * 0.75f);
                                preview.d(preview.m() / 2, preview.n() / 2);
                                preview.a(ac.fit);
                                preview.e(1);
                                preview.a(K() / 2, L() / 2, 1);

                                b(preview);

                                preview.y();
                            }
                        }catch (Exception e) {
                            Logger.log("load image from cache failed " + e.getMessage());
                        }
                    }
                });
            }
        }
    }


    /**
     * The button's size always comes from its cell image, so every cell in the grid is exactly as
     * large as its region.
     */
    @Override
    public float K() {
        return cellRegion.d();
    }

    @Override
    public float L() {
        return cellRegion.e();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        batch.a(w());
        batch.a(bgRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());

        // The cell image is drawn only for levels that are neither highlighted nor solved. The
        // background is drawn for all of them.
        if(!isHighlighted() && !isLocked()) {
            batch.a(cellRegion, k(), l(), r(), s(), m(), n(), t(), u(), v());
        }

        batch.a(com.badlogic.gdx.graphics.b_2.c);
        super.a(batch, parentAlpha);

        // The solved mark is drawn after the children so it sits on top. It is offset by 1.3 times
        // its own width and height.
        if(isLocked()) {
            batch.a(lockRegion,
                    a(16) - lockRegion.d()*1.3f,
                    b(2) - lockRegion.e()*1.3f
                    );
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * The badge is created on first highlight if the constructor skipped it for a solved level.
     * Clearing the highlight when no badge exists does nothing.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if(isHighlighted()) {
            if(badge == null) {
                buildBadge();
            }
            // A badge taken off when the highlight was cleared goes back on.
            if(badge.h() == null) {
                b(badge);
            }
            badge.d();

            final com.badlogic.gdx.f.a.a.l seq = new com.badlogic.gdx.f.a.a.l();
            seq.a(
                    com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.c(0.1f),
                            com.badlogic.gdx.f.a.a.a_2.b(com.badlogic.gdx.f.a.a.a_2.a(1.2083f, com.badlogic.gdx.math.d_2.b), com.badlogic.gdx.f.a.a.a_2.b(2.6f, 2.6f, 1.2083f)),
                            com.badlogic.gdx.f.a.a.a_2.a(new Runnable() {
                                @Override
                                public void run() {
                                    badge.a(Colors.primary);
                                    badge.f(1);
                                }
                            }),
                            com.badlogic.gdx.f.a.a.a_2.c(0.8f)
                    )
            );

            seq.a(-1);
            badge.a(seq);

            if(preview != null) {
                preview.a();
            }
        }else if(badge != null) {
            badge.a();
        }
    }

    @Override
    public void c() {
        if(preview != null) {
            preview.a();
            if(preview.B() != null) {
                ((com.badlogic.gdx.f.a.c.l)preview.B()).h().m().c();
            }
        }
    }

    public void disposePreview() {
        c();
    }
}
