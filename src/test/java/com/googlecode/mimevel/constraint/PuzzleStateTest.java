/*
 * Loads puzzles by key from PuzzleCodec and checks them with PuzzleSolver and PuzzleState. LETTERS
 * and NAMES run in parallel: the key letter at index v maps to the ConstraintType suffix at the
 * same index, so "standard_x_2" must be STANDARD_X. The tests cover every key having one solution,
 * conflicts and solving during play, and the singles helpers.
 */
package com.googlecode.mimevel.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.googlecode.mimevel.solver.PuzzleSolver;
import com.googlecode.mimevel.solver.SolutionHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleStateTest {

    private static final String LETTERS = "nxhpcdw";
    private static final String[] NAMES = {"", "_X", "_HYPER", "_PERCENT", "_COLOR", "_DOT", "_WHEEL"};

    private static PuzzleState load(String key) {
        // The empty anonymous GameListener overrides nothing, so PuzzleState runs with the
        // interface's own methods.
        return new PuzzleState(key, PuzzleCodec.decode(PuzzleCodec.getPuzzleValues(key)), new GameListener() {});
    }

    private static SolutionMarks solutionOf(PuzzleState state) {
        SolutionHolder holder = new SolutionHolder();
        // The solver writes the solution into holder, and SolutionMarks wraps it for lookup by
        // cell.
        new PuzzleSolver().solve(state.getPuzzle(), holder);
        return new SolutionMarks(holder.getSolution());
    }

    private static CandidateSet single(int d) {
        CandidateSet c = new CandidateSet();
        c.add(d);
        return c;
    }

    @Test
    public void everyKeyHoldsAPuzzleOfItsVariantWithOneSolution() {
        for (String group : new String[] {"standard", "squiggly"}) {
            for (int v = 0; v < LETTERS.length(); v++) {
                for (int page = 1; page <= 5; page++) {
                    String key = group + "_" + LETTERS.charAt(v) + "_" + page;
                    PuzzleState state = load(key);
                    assertEquals(key, ConstraintType.valueOf(group.toUpperCase() + NAMES[v]), state.getVariant());
                    assertEquals(key, 1, new PuzzleSolver().solve(state.getPuzzle(), new SolutionHolder()));
                }
            }
        }
    }

    @Test
    public void playingAPuzzleOfEachVariantFindsConflictsAndRecognisesTheSolution() {
        for (String group : new String[] {"standard", "squiggly"}) {
            for (char letter : LETTERS.toCharArray()) {
                PuzzleState state = load(group + "_" + letter + "_1");
                assertEquals(1, (int) state.loadSolution());
                SolutionMarks solution = solutionOf(state);
                int size = state.getSize();

                // A clue's digit repeated in its row is a conflict.
                int row = 0, clueCol = 0, freeCol = 0;
                // Scans row by row for the first clue; the free cell below is then taken from that
                // same row.
                while (!state.isClue(row, clueCol)) {
                    if (++clueCol == size) {
                        clueCol = 0;
                        row++;
                    }
                }
                while (state.isClue(row, freeCol)) freeCol++;
                // nextValue(0) gives the clue's digit, and that digit goes into the free cell so
                // the row holds it twice.
                state.setValuesUpdatingMarks(row, freeCol, single(state.getCell(row, clueCol).nextValue(0)));
                assertTrue(state.checkConflicts(false));
                // The expected link puts the lower column first, whichever of the two cells that
                // is.
                assertTrue(state.getLinks().contains(new CellLink(new Cell(row, Math.min(clueCol, freeCol)),
                        new Cell(row, Math.max(clueCol, freeCol)))));

                assertFalse(state.isValid());
                for (int r = 0; r < size; r++) {
                    for (int c = 0; c < size; c++) {
                        if (!state.isClue(r, c)) {
                            // Every non-clue cell gets its solution digit, which also overwrites
                            // the conflicting digit placed above.
                            state.setValuesUpdatingMarks(r, c, single(solution.getMark(r, c)));
                        }
                    }
                }
                assertFalse(state.checkConflicts(true));
                assertTrue(state.isSolved());
                assertTrue(state.isValid());
            }
        }
    }


    @Test
    public void applyingSinglesFlagsCellsLeftWithOneCandidateAndApplyingAllKeepsThem() {
        PuzzleState state = load("standard_n_1");
        SolutionMarks solution = solutionOf(state);

        // One pass of singles fixes at least one cell; that cell matches the solution, and the
        // puzzle is not yet solved.
        state.applySingles();
        Cell fixed = state.findFixedCell();
        CandidateSet cell = state.getCell(fixed.row, fixed.col);
        assertTrue(cell.hasValue());
        assertEquals(1, cell.size());
        assertEquals(solution.getMark(fixed.row, fixed.col), cell.nextValue(0));
        assertFalse(state.isSolved());

        // After applyAllSingles, the fixed cell has lost its hasValue flag but still holds the one
        // correct candidate.
        assertTrue(state.applyAllSingles() > 0);
        cell = state.getCell(fixed.row, fixed.col);
        assertFalse(cell.hasValue());
        assertEquals(1, cell.count());
        assertTrue(cell.contains(solution.getMark(fixed.row, fixed.col)));
    }
}
