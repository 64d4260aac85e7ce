package com.lanvivik.drawing.liner.calendar;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.f_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.lanvivik.drawing.liner.LaunchDates;
import com.lanvivik.drawing.liner.GameApp;
import com.lanvivik.drawing.liner.calendar.MonthView.CalendarDate;
import com.lanvivik.drawing.liner.Prefs;

import java.util.GregorianCalendar;

/**
 * Badge for today's level. today is fixed when the marker is built.
 */
public class TodayMarker extends a_2 {
    private l markerRegion;
    private b_2 highlightColor, baseColor;
    private com.badlogic.gdx.graphics.g2d.b_2 font;
    private f_2 marker;
    private CalendarDate today;

    public TodayMarker(GameApp game, b_2 base, com.badlogic.gdx.graphics.Color highlight,
            com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle style) {
        this(game, base, new b_2(highlight), TintedIcon.buttonStyle(style));
    }

    public TodayMarker(GameApp game, b_2 base, b_2 highlight, a_2.a_3 style) {
        super(style);
        GregorianCalendar calendar = new GregorianCalendar();
        today = new CalendarDate();
        today.day = calendar.get(GregorianCalendar.DATE);
        today.month = calendar.get(GregorianCalendar.MONTH);
        today.year = calendar.get(GregorianCalendar.YEAR);
        markerRegion = game.serviceManager.circle;
        highlightColor = base;
        baseColor = highlight;
        font = game.serviceManager.badgeFont;
        f_2.a_2 bstyle = new f_2.a_2(font, baseColor);
        marker = new f_2("1", bstyle) {
            float ratio = .5f;

            @Override
            public float K() {
                return markerRegion.d();
            }

            @Override
            public float L() {
                return markerRegion.e();
            }

            @Override
            public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
                float alpha = batch.e();
                batch.a(b_2.c);
                // Two circles, both halved by ratio: first scaled by scale (1.25) in b_2.c, then
                // at plain size in highlightColor. A 100-wide region with t() of 1 gives 62.5,
                // then 50.
                batch.a(markerRegion, a(1) - markerRegion.d() * scale * t() / 2 * ratio, b(1) - markerRegion.e() * scale * u() / 2 * ratio, markerRegion.d() * scale * t() * ratio, markerRegion.e() * scale * u() * ratio);
                batch.a(highlightColor);
                batch.a(markerRegion, a(1) - markerRegion.d() * t() / 2 * ratio, b(1) - markerRegion.e() * u() / 2 * ratio, markerRegion.d() * t() * ratio, markerRegion.e() * u() * ratio);
                // Passes back the value read from batch.e() before super.a runs.
                batch.a(alpha);
                super.a(batch, parentAlpha);
            }
        };
        marker.i(.6f);
        marker.e(1);
    }

    private float scale = 1.25f;

    public void refreshMarker() {
        // Must build the same key as MonthView: level_solved_<1000 + months since
        // cutoff>_<today.day - 1>.
        boolean selected = Prefs.getBoolean("level_solved_"
                + ((today.year - LaunchDates.cutoffDate.year) * 12 + 1000 + (today.month - LaunchDates.cutoffDate.month))
                + "_" + (today.day - 1));
        if(selected) {
            marker.a();
        } else {
            b(marker);
            marker.f(.5f);
            marker.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.b(1.1f, 1.1f, .125f),
                    com.badlogic.gdx.f.a.a.a_2.b(1f, 1f, .0833f)));
            marker.a(m() * .7f, n() * .3f, 1);
        }
    }
}
